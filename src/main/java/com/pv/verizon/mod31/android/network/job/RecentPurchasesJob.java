/*
 * Requests recent purchases over plain HTTP with the session cookie flag set. The constructor
 * builds a ViewPurchasesJobWorker with viewCredits false and numItems as the limit, initializes it
 * and queues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.ViewPurchasesJobWorker;

public class RecentPurchasesJob extends NativeJob {
	
	ViewPurchasesJobWorker worker; 

	public RecentPurchasesJob(JobListener listener, int numItems) {
		super(listener, "viewPurchases", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);		
		boolean viewCredits=false;
		worker = new ViewPurchasesJobWorker(this, viewCredits, numItems);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
