/*
 * Lists the jukeboxes for an mdn from a starting index through a JukeboxJobWorker, under the fixed
 * job name jukebox and the parent's default HTTP GET base URL.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.JukeboxJobWorker;

public class JukeBoxesJob extends GetContentByGroupJob {
	private JukeboxJobWorker worker;

	public JukeBoxesJob(JobListener _contentListener, int startingIndex, String mdn) {
		super(_contentListener, "jukebox");
		worker = new JukeboxJobWorker(this, mdn, startingIndex);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
