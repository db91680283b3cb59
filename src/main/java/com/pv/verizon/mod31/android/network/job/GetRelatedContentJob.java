package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GetRelatedContentJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetRelatedContentJob extends GetContentByGroupJob {

	/**
	 * The worker instance responsible for all functionality contained in this
	 * job.
	 */
	
	private GetRelatedContentJobWorker worker;

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public GetRelatedContentJob(JobListener _contentListener, String contentId, String basketCount,
			int startingIndex) {
		// Uses "getRelatedContent" as the logged name; call the five-argument form to log under
		// another name.
		this(_contentListener, contentId, basketCount, startingIndex, "getRelatedContent");
	}

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public GetRelatedContentJob(JobListener _contentListener, String contentId, String basketCount,
			int startingIndex, String jobName) {
		super(_contentListener, jobName);
		// basketCount arrives as a String and goes to the worker unparsed; this class does not
		// check that it is numeric.
		worker = new GetRelatedContentJobWorker(this, contentId, basketCount, startingIndex);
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
