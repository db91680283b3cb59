/*
 * Builds a refreshPSearchList job over HTTP GET with a GetPSearchListJobWorker that takes no
 * arguments beyond the job itself, and the constructor initializes the worker and enqueues the
 * job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.GetPSearchListJobWorker;

public class GetPSearchListJob extends NativeJob {
	/**
	 * Set once in the constructor.
	 */
	GetPSearchListJobWorker worker;

	public GetPSearchListJob(JobListener _contentListener) {
		super(_contentListener, "refreshPSearchList", "http://"
				+ ApplicationSettings.getInstance().getBaseUrl(), true);
		worker = new GetPSearchListJobWorker(this);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
