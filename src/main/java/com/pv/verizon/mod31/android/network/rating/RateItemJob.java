/*
 * Submits an item rating as a queued native job named rateItem, sent over plain http to the
 * configured base URL.
 */
package com.pv.verizon.mod31.android.network.rating;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.RateItemJobWorker;

public class RateItemJob extends NativeJob {
	
	 RateItemJobWorker worker;		
	
	public RateItemJob(JobListener jl, String itemId, String itemName, int rating) {
		super(jl, "rateItem", "http://"+ApplicationSettings.getInstance().getBaseUrl(), false);
		
		worker = new RateItemJobWorker(this, itemId, itemName, rating);
		// The worker is assigned and initialised before enqueueThis, so getJobWorker has a ready
		// worker to return once the job is queued.
		worker.initJob();
		this.enqueueThis();
	}
	
	
	@Override
	protected JobWorker getJobWorker(){
		return worker;
	}

}
