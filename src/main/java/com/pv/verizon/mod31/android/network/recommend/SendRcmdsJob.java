/*
 * Sends recommendations as a queued native job over https. The recipient mdns, recipient names and
 * item ids arrive as parallel arrays and go to the worker unchanged, together with the message.
 */
package com.pv.verizon.mod31.android.network.recommend;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.SendRcmdsJobWorker;

public class SendRcmdsJob extends NativeJob{

	SendRcmdsJobWorker worker;

	public SendRcmdsJob(JobListener jl,
			String jobname, String[] toMdn, String[] toName, String[] itemId, String message){

		// create and initialize worker
		super(jl, jobname, "https://"+ApplicationSettings.getInstance().getBaseUrl(), 
				false);

		// The arrays are handed over as the caller built them, so their lengths and their
		// alignment by index are not checked here.
		worker = new SendRcmdsJobWorker(this, 
				toMdn, toName, itemId, message);
		worker.initJob();
		this.enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {	
		return worker;
	}
}
