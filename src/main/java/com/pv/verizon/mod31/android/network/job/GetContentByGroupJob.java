package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Abstract extension of {@link NativeJob} which needs subclassed be 
 * productive.
 */

public abstract class GetContentByGroupJob extends NativeJob {

	/**
	 * Constructor - Creates a job that extends this class. 
	 * Automatically makes use of the default url over HTTP.
	 * 
	 * @param _contentListener
	 *            The job listener that will have callbacks called on success or
	 *            failure, depending on the return status from the service.
	 * @param jobName
	 *            The name with which the transaction should be logged.
	 */
	
	protected GetContentByGroupJob(JobListener _contentListener, String jobName) {
		this(_contentListener, jobName,
				"http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
	}

	/**
	 * Constructor - takes in relevant parameters for subclassing
	 * 
	 * @param listener - the content handler
	 * @param jobName - the name associated with logging
	 * @param baseUrl - the URL to use when posting
	 * @param isGet - determines whether to use HTTP GET or HTTP POST
	 */
	
	protected GetContentByGroupJob(JobListener listener, String jobName,
			String baseUrl, boolean isGet) {
		// Subclasses that need https or POST call this form directly, as the purchase jobs do.
		super(listener, jobName, baseUrl, isGet);
	}

}
