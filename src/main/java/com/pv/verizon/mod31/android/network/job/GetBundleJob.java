/*
 * Loads a bundle's contents from a given starting index through a BundleJobWorker, using the
 * parent's default HTTP GET base URL, and the constructor initializes the worker and enqueues the
 * job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.BundleJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetBundleJob extends GetContentByGroupJob {

	private BundleJobWorker worker;

	/**
	 * Constructor.
	 * @param _contentListener
	 */
	
	public GetBundleJob(JobListener _contentListener, String bundleId,
			int startingIndex, String jobName) {
		super(_contentListener, jobName);
		worker = new BundleJobWorker(this, bundleId, startingIndex);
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
