/*
 * Requests a bundle through a BundleJobWorker for the given id and result limit. The short
 * constructor uses the job name "bundle", and both constructors end by initializing the worker and
 * queuing the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.BundleJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class SuperSizeItemJob extends GetContentByGroupJob {
	
	private BundleJobWorker worker;

	public SuperSizeItemJob(JobListener listener, int maxResults, String id) {
		this(listener, maxResults, "bundle", id);
	}

	public SuperSizeItemJob(JobListener listener, int maxResults, String jobName, String id) {
		super(listener, jobName);
		worker = new BundleJobWorker(this, id, maxResults);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
