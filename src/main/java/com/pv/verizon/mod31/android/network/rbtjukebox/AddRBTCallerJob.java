/*
 * Adds one ring-back-tone caller for an item and content id as a queued native job, sent over
 * https to the configured base URL.
 */
package com.pv.verizon.mod31.android.network.rbtjukebox;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.AddRBTCallerJobWorker;

public class AddRBTCallerJob extends NativeJob {

	AddRBTCallerJobWorker worker;		
	
	public AddRBTCallerJob(JobListener jl, String callerId, String callerName, String itemId, String contentId) {
		super(jl, "addRBTCaller", "https://"+ApplicationSettings.getInstance().getBaseUrl(), false);
		
		// The worker takes caller ids and names as arrays, so the single caller is wrapped into
		// two one-element arrays, keeping the id and name together at index 0.
		String[] callerIds = new String[1];
		callerIds[0] = callerId;
		String[] callerNames = new String[1];
		callerNames[0] = callerName;
		
		worker = new AddRBTCallerJobWorker(this, 
				callerIds, callerNames, itemId, contentId);
		worker.initJob();
		this.enqueueThis();
	}
	
	
	@Override
	protected JobWorker getJobWorker(){
		return worker;
	}
}
