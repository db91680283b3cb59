/*
 * Submits the purchase of one product. Unlike the http jobs beside it, this job uses https and
 * passes false for the session cookie flag. It builds a SubmitContentPurchaseJobWorker for the
 * product id, initializes it and queues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.SubmitContentPurchaseJobWorker;

public class SubmitContentPurchaseJob extends NativeJob {

	private SubmitContentPurchaseJobWorker worker;
	
	public SubmitContentPurchaseJob(JobListener listener, String productId) {
		super(listener, "submitPurchase", "https://" + ApplicationSettings.getInstance().getBaseUrl(), false);
		worker = new SubmitContentPurchaseJobWorker(this, productId);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
