/*
 * Requests one item's details through a GetItemDetailsJobWorker, using the parent's default http
 * base URL and GET, then enqueues itself.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GetItemDetailsJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class AlbumContentJob extends GetContentByGroupJob {

	private GetItemDetailsJobWorker worker;

	public AlbumContentJob(JobListener _contentListener, int startingIndex,
			String jobName, String itemId, String mdn) {
		super(_contentListener, jobName);
		worker = new GetItemDetailsJobWorker(this, itemId, mdn, true);
		worker.initJob();
		// Enqueuing comes last, after the worker is set and initialized, so getJobWorker returns
		// that worker once the job is queued.
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
