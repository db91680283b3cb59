package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.GetFriendRcmdsJobWorker;

public class GetFriendRcmdsJob extends NativeJob {
	private GetFriendRcmdsJobWorker worker;

	/**
	 * @param _contentListener job listener to handle the completion 
	 * @param useTemplate -- passed on to the job worker
	 * @param friendMdn -- the friend whose recommendations are requested
	 * @param startingIndex -- the starting index into the collection. 
	 * 			Used for paging.
	 */
	
	public GetFriendRcmdsJob(JobListener _contentListener, boolean useTemplate, String friendMdn, int startingIndex) {
		// Unlike most read jobs, this one uses https while still sending a GET.
		super(_contentListener, "getFriendRcmds", "https://"
				+ ApplicationSettings.getInstance().getBaseUrl(), true);
		
		worker = new GetFriendRcmdsJobWorker(this, useTemplate, friendMdn, startingIndex);
		worker.initJob();
		// Enqueued only after the worker is assigned and initialised, since getJobWorker returns
		// this field.
		enqueueThis();
		
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
