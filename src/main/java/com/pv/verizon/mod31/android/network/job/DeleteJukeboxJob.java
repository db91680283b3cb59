/*
 * Deletes a jukebox over plain HTTP GET: the constructor gives the mdn, jukebox id, content ids
 * and ringback delete ids to a DeleteJukeboxListJobWorker, initializes it and enqueues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.DeleteJukeboxListJobWorker;

public class DeleteJukeboxJob extends NativeJob
{
	/**
	 * Set once in the constructor and returned by getJobWorker.
	 */
	DeleteJukeboxListJobWorker worker;
	
	public DeleteJukeboxJob(JobListener listener, String mdn, String jukeId, String[] contentIds, String[] ringbackDeleteIds)
	{
		super(listener, "deleteJukebox", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		
		worker = new DeleteJukeboxListJobWorker(this, mdn, jukeId, contentIds, ringbackDeleteIds);
		worker.initJob();
		
		enqueueThis();
	}
	
	@Override
	protected JobWorker getJobWorker()
	{
		return worker;
	}
}
