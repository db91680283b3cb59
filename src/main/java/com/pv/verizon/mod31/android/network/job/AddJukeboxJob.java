package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.AddJukeboxListJobWorker;

public class AddJukeboxJob extends NativeJob {

	private AddJukeboxListJobWorker worker;

	/**
	 * Creates the job with an {@link AddJukeboxListJobWorker} and enqueues it.
	 * @param listener - gets passed back error information or success
	 * @param jobName - the name associated with logging
	 */
	
	public AddJukeboxJob(JobListener listener, String jobName, String jukeboxName,
			String jukeBoxId, String[] contentNames, String[] prices) {
		// The base URL is read once, here, so later changes to ApplicationSettings do not affect
		// this job. It is sent as a GET over plain http.
		super(listener, jobName, "http://"
				+ ApplicationSettings.getInstance().getBaseUrl(), true);

		worker = new AddJukeboxListJobWorker(this, jukeboxName
				, jukeBoxId, contentNames, prices);
		worker.initJob();
		
		// This must follow the worker assignment, because getJobWorker returns the field, which is
		// null until then.
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
