/*
 * Cancels recommendations for one mdn as a queued native job named cancelAllRcmds, sent over
 * https.
 */
package com.pv.verizon.mod31.android.network.recommend;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.CancelRcmdsJobWorker;

public class DeleteFriendRcmdlMDNListJob extends NativeJob{

	CancelRcmdsJobWorker worker;

	public DeleteFriendRcmdlMDNListJob(JobListener jl, String mdn) {
		super(jl, "cancelAllRcmds", "https://"+ApplicationSettings.getInstance().getBaseUrl(), 
				false);

		// The mdn goes in the worker's first array argument and the remaining three arguments are
		// null, whereas the item-level delete job puts an item id first and the mdn second.
		worker = new CancelRcmdsJobWorker(this, new String[] {mdn}, null, null, null);
		
		worker.initJob();
		this.enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {	
		return worker;
	}

}
