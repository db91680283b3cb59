/*
 * Buys value paks over HTTPS POST by giving the ids, source, prepaid flag, names and descriptions
 * to a BuyValuePakJobWorker, then initializing it and enqueuing the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.BuyValuePakJobWorker;

public class BuyValuePakJob extends GetContentByGroupJob {
	private BuyValuePakJobWorker worker;

	/**
	 * Purchases value paks
	 * @param _contentListener - gets passed back error information or success
	 */
	
	public BuyValuePakJob(JobListener _contentListener, String[] ids,
			String source, boolean prepaid, String[] names, String[] desc) {
		super(_contentListener, "buyValuePak", "https://"
				+ ApplicationSettings.getInstance().getBaseUrl(), false);
		
		worker = new BuyValuePakJobWorker(this, ids, source, prepaid, names, desc);
		
		// initJob runs between construction and enqueueThis, so the worker is initialized before
		// the job is queued.
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
