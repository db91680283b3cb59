/*
 * Requests data under the job name "viewCredits" by passing maxResults to a ViewCreditsJobWorker.
 * The constructor initializes the worker and queues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.ViewCreditsJobWorker;

public class ViewCreditsJob extends GetContentByGroupJob {
	
	private ViewCreditsJobWorker worker;

	public ViewCreditsJob(JobListener listener, int maxResults) {
		super(listener, "viewCredits");
		worker = new ViewCreditsJobWorker(this, maxResults);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
