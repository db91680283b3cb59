package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GetRelatedItemJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetRelatedJob extends GetContentByGroupJob {

	/**
	 * The worker instance responsible for all functionality contained in this
	 * job.
	 */
	
	private GetRelatedItemJobWorker worker;

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public GetRelatedJob(JobListener _contentListener, String itemId,
			int startingIndex) {
		// Defaults the logged name to "getRelatedItem".
		this(_contentListener, itemId, startingIndex, "getRelatedItem");
	}

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public GetRelatedJob(JobListener _contentListener, String itemId,
			int startingIndex, String jobName) {
		super(_contentListener, jobName);
		// The worker is created with this job while the constructor is still running, so the
		// worker field stays null until this assignment completes.
		worker = new GetRelatedItemJobWorker(this, itemId, startingIndex);
		worker.initJob();
		enqueueThis();
	}

	/**
	 * {@inheritDoc}
	 */
	
	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
