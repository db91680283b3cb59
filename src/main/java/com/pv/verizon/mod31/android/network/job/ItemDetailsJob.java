package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GetItemDetailsJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class ItemDetailsJob extends GetContentByGroupJob {

	private GetItemDetailsJobWorker worker;

	/** Takes in an item listener, the job name, the item id and the mdn
	 * @param _contentListener
	 * @param itemId
	 */
	
	public ItemDetailsJob(JobListener _contentListener, int startingIndex,
			String jobName, String itemId, String mdn) {
		super(_contentListener, jobName);
		// The worker gets itemId and mdn with its flag fixed to true, as in AlbumContentJob and
		// JukeBoxContentJob.
		worker = new GetItemDetailsJobWorker(this, itemId, mdn, true);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
