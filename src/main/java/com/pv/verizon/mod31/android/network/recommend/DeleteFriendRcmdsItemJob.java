/*
 * Cancels one recommended item for one mdn as a queued native job over https, with the job name
 * chosen by the caller rather than fixed.
 */
package com.pv.verizon.mod31.android.network.recommend;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.CancelRcmdsJobWorker;

public class DeleteFriendRcmdsItemJob extends NativeJob{

	CancelRcmdsJobWorker worker;

	public DeleteFriendRcmdsItemJob(JobListener jl,
			String jobname, String mdn, String itemId){

		// create and initialize worker
		super(jl, jobname, "https://"+ApplicationSettings.getInstance().getBaseUrl(), 
				false);

		// The item id fills the worker's first array and the mdn its second, each as a one-element
		// array, while the last two arguments stay null.
		worker = new CancelRcmdsJobWorker(this, 
				new String[]{itemId}, new String[]{mdn}, null, null);
		worker.initJob();
		this.enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {	
		return worker;
	}

}
