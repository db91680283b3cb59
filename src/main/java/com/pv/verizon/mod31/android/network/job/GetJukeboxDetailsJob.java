/*
 * Fetches the details of one jukebox by id through a GetJukeboxDetailsJobWorker over HTTP GET, and
 * the constructor initializes the worker and enqueues the job, which getJobWorker then returns.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.GetJukeboxDetailsJobWorker;

public class GetJukeboxDetailsJob extends NativeJob
{
	/**
	 * Set before enqueueThis runs.
	 */
	GetJukeboxDetailsJobWorker worker;
	
	public GetJukeboxDetailsJob(JobListener listener, String jukeId)
	{
		super(listener, "getJukeboxDetails", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		
		worker = new GetJukeboxDetailsJobWorker(this, jukeId);
		worker.initJob();
		
		enqueueThis();
	}
	
	@Override
	protected JobWorker getJobWorker()
	{
		return worker;
	}
}
