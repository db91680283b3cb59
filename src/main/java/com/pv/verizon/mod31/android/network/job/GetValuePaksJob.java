package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.GetValuePaksJobWorker;

public class GetValuePaksJob extends GetContentByGroupJob {

	private GetValuePaksJobWorker worker;

	/**
	 * Constructor - Creates a MODJob instance, initializes the job worker and enqueues itself.
	 * 
	 * @param _contentListener
	 */
	
	public GetValuePaksJob(JobListener _contentListener,
			int startingIndex) {
		// Uses the fixed name "getValuePaks"; startingIndex is the only request input and goes to
		// the worker.
		super(_contentListener, "getValuePaks");
		worker = new GetValuePaksJobWorker(this, startingIndex);
		worker.initJob();
		// Enqueued after the worker is assigned and initialised.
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
