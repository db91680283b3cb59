/*
 * Builds a job named deleteMyRBT that hands an mdn and ringback id to a ModifyMyContentJobWorker
 * over HTTP GET, and the constructor initializes the worker and enqueues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.ModifyMyContentJobWorker;

public class DeleteRBTJob extends NativeJob
{
	ModifyMyContentJobWorker worker;
	
	public DeleteRBTJob(JobListener listener, String mdn, String ringbackId)
	{
		super(listener, "deleteMyRBT", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		
		worker = new ModifyMyContentJobWorker(this, mdn, ringbackId);
		worker.initJob();
		
		// Queued only after initJob, so the worker is ready first.
		enqueueThis();
	}
	
	@Override
	protected JobWorker getJobWorker()
	{
		return worker;
	}
}
