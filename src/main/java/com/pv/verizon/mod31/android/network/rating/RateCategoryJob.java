/*
 * Submits a category rating as a queued native job named rateCategory, sent over plain http to the
 * configured base URL.
 */
package com.pv.verizon.mod31.android.network.rating;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.RateCategoryJobWorker;

public class RateCategoryJob extends NativeJob {
	
	 RateCategoryJobWorker worker;		
	
	public RateCategoryJob(JobListener jl, String categoryId, String categoryName, int rating) {
		super(jl, "rateCategory", "http://"+ApplicationSettings.getInstance().getBaseUrl(), false);
		
		worker = new RateCategoryJobWorker(this, categoryId, categoryName, rating);
		// initJob runs on the fully built worker before enqueueThis, so the worker is already set
		// up and assigned when the job enters the queue.
		worker.initJob();
		this.enqueueThis();
	}
	
	
	@Override
	protected JobWorker getJobWorker(){
		return worker;
	}

}
