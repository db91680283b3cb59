/*
 * Purchases a category of items as an HTTPS POST: the constructor hands every purchase argument to
 * a BuyCategoryJobWorker, initializes it and enqueues the job, and getJobWorker hands that worker
 * back.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.BuyCategoryJobWorker;

/**
 * Purchases a category of items
 */

public class BuyCategoryJob extends GetContentByGroupJob {
	private BuyCategoryJobWorker worker;

	/**
	 * Purchases a list of items
	 * @param listener - gets passed back error information or success
	 */
	
	public BuyCategoryJob(JobListener listener, 
			String[] ids, String[] names, String[] prices, String[] types,
			String categoryId, boolean isPersonal, String[] autoIds, String[] autoPrices) {
		// Uses the four-argument parent constructor to switch to https and POST (isGet false)
		// instead of the default http GET.
		super(listener, "buyCategory", "https://"
				+ ApplicationSettings.getInstance().getBaseUrl(), false);
		
		worker = new BuyCategoryJobWorker(this, ids, names, prices, types, categoryId, isPersonal, autoIds, autoPrices);
		worker.initJob();

		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
