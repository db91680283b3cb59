package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.GroupContentJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

/**
 * Uses the {@link GroupContentJobWorker} to access a group of the type provided
 */

public class GetGroupContentJob extends NativeJob {
	
	/**
	 * Package-private, so classes in this package can read the worker directly.
	 */
	GroupContentJobWorker worker;

	/**
	 * Constructor - creates this job using the passed-in contentListener and
	 * job name.
	 * 
	 * @param _contentListener
	 *            The job listener that will have callbacks called on success or
	 *            failure, depending on the return status from the service.
	 * @param jobName
	 *            The name with which the transaction should be logged.
	 */
	
	public GetGroupContentJob(JobListener _contentListener, int startingIndex, String jobName, String groupType) {
		// Extends NativeJob directly but uses the same http GET setup as the GetContentByGroupJob
		// default.
		super(_contentListener, jobName, "http://"
				+ ApplicationSettings.getInstance().getBaseUrl(), true);
		
		// groupType selects the group the worker accesses; startingIndex is passed on as given.
		worker = new GroupContentJobWorker(this, groupType, startingIndex);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
