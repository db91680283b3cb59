/*
 * Requests a playlist's contents: the constructor builds a PlaylistContentJobWorker for the id and
 * result limit, initializes it and queues the job, so creating the object starts the request. The
 * four-argument constructor lets a caller use a job name other than "playlistContent".
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.PlaylistContentJobWorker;

public class PlaylistContentJob extends GetContentByGroupJob {

	private PlaylistContentJobWorker worker;
	
	public PlaylistContentJob(JobListener listener, int maxResults, String id) {
		this(listener, maxResults, "playlistContent", id);
	}

	public PlaylistContentJob(JobListener listener, int maxResults, String jobName, String id) {
		super(listener, jobName);
		worker = new PlaylistContentJobWorker(this, id, maxResults);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
