package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GetServiceDetailsJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetServiceDetailsJob extends GetContentByGroupJob {
	/**
	 * The worker instance responsible for all functionality contained in this
	 * job.
	 */
	
	private GetServiceDetailsJobWorker worker;

	/*
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public GetServiceDetailsJob(JobListener _contentListener, String serviceId) {
		// Uses the fixed name "getServiceDetails" with the default http GET transport.
		super(_contentListener, "getServiceDetails");
		// This job always passes true for the worker's flag; callers cannot change it.
		worker = new GetServiceDetailsJobWorker(this, serviceId, true);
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
