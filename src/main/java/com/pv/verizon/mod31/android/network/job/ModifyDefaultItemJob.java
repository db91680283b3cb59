package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.ModifyDefaultItemJobWorker;

/**
 * Job subclass responsible for calling modifyDefault.
 */
public class ModifyDefaultItemJob extends GetContentByGroupJob {
	/**
	 * The worker instance responsible for all functionality contained in this
	 * job.
	 */
	private ModifyDefaultItemJobWorker worker;

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	public ModifyDefaultItemJob(JobListener _contentListener, String contentId) {
		// Uses the fixed name "modifyDefault" and is sent with the default http GET transport.
		super(_contentListener, "modifyDefault");
		worker = new ModifyDefaultItemJobWorker(this, contentId);
		worker.initJob();
		// Enqueued last, after the worker is assigned and initialised, because getJobWorker
		// returns this field.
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
