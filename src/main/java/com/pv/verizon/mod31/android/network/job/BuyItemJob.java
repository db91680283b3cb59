/*
 * Buys a list of items: the constructor passes the id, name, price and type arrays plus the
 * source, prepaid flag, device ids and keys to a BuyItemJobWorker, initializes it and enqueues the
 * job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.BuyItemJobWorker;

public class BuyItemJob extends GetContentByGroupJob {
	private BuyItemJobWorker worker;

	/**
	 * Purchases a list of items
	 * @param _contentListener - gets passed back error information or success
	 */
	
	public BuyItemJob(JobListener _contentListener, String[] ids,
			String[] names, String[] prices, String[] types, String source,
			boolean prepaid, String[] deviceIds, String[] keys) {
		// Same https POST setup as the other purchase jobs, where false selects POST.
		super(_contentListener, "buyItem", "https://"
				+ ApplicationSettings.getInstance().getBaseUrl(), false);

		worker = new BuyItemJobWorker(this, ids, names, prices, types, source, prepaid, deviceIds, keys);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
