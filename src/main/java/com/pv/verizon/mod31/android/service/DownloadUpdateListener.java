package com.pv.verizon.mod31.android.service;

/**
 * Interface to notify users when download status has changed.
 */
public interface DownloadUpdateListener
{
	/**
	 * Method to notify the user when progress with the download has been updated. 
	 * @param jobID - string representing the job ID used to create the job.
	 * @param data - the data object containing the result of the job.  The data type, if any, depends
	 * on the job itself
	 */
	public void update(String jobID, Object data);
}
