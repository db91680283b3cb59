/*
 * Requests recommendations under the job name getVZWRcmds over HTTP GET, passing the template flag
 * and start index to a GetVerizonRcmdsJobWorker, and the constructor initializes the worker and
 * enqueues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.GetVerizonRcmdsJobWorker;

public class GetVerizonRcmdsJob extends NativeJob {
	private GetVerizonRcmdsJobWorker worker;

	public GetVerizonRcmdsJob(JobListener _contentListener, boolean useTemplate, int startingIndex) {
		// Plain http here, unlike the https friend recommendation jobs.
		super(_contentListener, "getVZWRcmds", "http://"
				+ ApplicationSettings.getInstance().getBaseUrl(), true);

		worker = new GetVerizonRcmdsJobWorker(this, useTemplate, startingIndex);

		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
