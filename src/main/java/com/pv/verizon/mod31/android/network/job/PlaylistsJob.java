/*
 * Requests playlists for an id under the job name "playlist". The constructor builds a
 * PlaylistJobWorker, initializes it and queues the job, so creating the object starts the request.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.PlaylistJobWorker;

public class PlaylistsJob extends GetContentByGroupJob {
	
	private PlaylistJobWorker worker;

	public PlaylistsJob(JobListener listener, int maxResults, String id) {
		super(listener, "playlist");
		worker = new PlaylistJobWorker(this, id, maxResults);
		worker.initJob();
		enqueueThis();
	}
	
	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
