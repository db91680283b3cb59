package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.startup.AcceptTsAndCsJobWorker;

/**
 * Job subclass responsible for calling acceptTsAndCs.
 */
public class AcceptTsAndCsJob extends GetContentByGroupJob {
	/**
	 * The worker instance responsible for all functionality contained in this
	 * job.
	 */
	
	private AcceptTsAndCsJobWorker worker;

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public AcceptTsAndCsJob(JobListener _contentListener, String id, String csId) {
		super(_contentListener, "acceptTsAndCs");
		worker = new AcceptTsAndCsJobWorker(this, id, csId);
		worker.initJob();
		// Enqueued last, after the worker is assigned and initialised, because getJobWorker hands
		// out this field.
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
