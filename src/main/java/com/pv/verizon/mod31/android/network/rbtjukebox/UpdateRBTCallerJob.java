/*
 * Updates ring-back-tone callers as a queued native job over https. Unlike the add and delete
 * jobs, it passes the caller id, name and mdn arrays through as given, so their lengths and order
 * are whatever the caller supplied.
 */
package com.pv.verizon.mod31.android.network.rbtjukebox;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.UpdateRBTCallerJobWorker;

public class UpdateRBTCallerJob extends NativeJob {

	UpdateRBTCallerJobWorker worker;		
	
	public UpdateRBTCallerJob(JobListener jl, String[] callerIds, String[] callerNames, String[] callerMdns, String itemId, String contentId) {
		super(jl, "updateRBTCaller", "https://"+ApplicationSettings.getInstance().getBaseUrl(), false);
		
		worker = new UpdateRBTCallerJobWorker(this, 
				callerIds, callerNames, callerMdns, itemId, contentId);
		// initJob runs before enqueueThis, so the worker is ready by the time the job is queued.
		worker.initJob();
		this.enqueueThis();
	}
	
	
	@Override
	protected JobWorker getJobWorker(){
		return worker;
	}
}
