/*
 * Runs a ViewMyContentJobWorker with numItems over HTTP with the session cookie flag set, using
 * the caller's command as the job name so the caller chooses what the job is named. The job is
 * queued from the constructor.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.ViewMyContentJobWorker;

public class ViewMyContentJob extends NativeJob {
	
	ViewMyContentJobWorker worker; 

	public ViewMyContentJob(JobListener listener, int numItems, String command) {
		super(listener, command, "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		worker = new ViewMyContentJobWorker(this, numItems);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
