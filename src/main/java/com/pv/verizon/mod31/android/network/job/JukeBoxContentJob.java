/*
 * Loads a jukebox's contents by passing its id and mdn to a GetItemDetailsJobWorker, the same
 * worker and arguments AlbumContentJob uses, over the parent's default HTTP GET.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GetItemDetailsJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class JukeBoxContentJob extends GetContentByGroupJob {

	private GetItemDetailsJobWorker worker;

	public JukeBoxContentJob(JobListener _contentListener, int pageNumber,
							 String jobName, String j_id, String mdn) {
		super(_contentListener, jobName);
		worker = new GetItemDetailsJobWorker(this, j_id, mdn, true);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
