/*
 * Removes one ring-back-tone caller through a queued native job named deleteRBTCaller, sent over
 * https to the configured base URL.
 */
package com.pv.verizon.mod31.android.network.rbtjukebox;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.DeleteRBTCallerJobWorker;

public class DeleteRBTCallerJob extends NativeJob {

	DeleteRBTCallerJobWorker worker;		
	
	public DeleteRBTCallerJob(JobListener jl, String callerId, String callerName) {
		super(jl, "deleteRBTCaller", "https://"+ApplicationSettings.getInstance().getBaseUrl(), false);
		
		// The id and name go into one-element arrays at index 0 because the worker expects arrays,
		// which keeps the name aligned with its id.
		String[] callerIds = new String[1]; 
		callerIds[0] = callerId;
		
		String[] callerNames = new String[1];
		callerNames[0] = callerName;
		
		worker = new DeleteRBTCallerJobWorker(this, callerIds, callerNames);
		worker.initJob();
		this.enqueueThis();
	}
	
	
	@Override
	protected JobWorker getJobWorker(){
		return worker;
	}
}
