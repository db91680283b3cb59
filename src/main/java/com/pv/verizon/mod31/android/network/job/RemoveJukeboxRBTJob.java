/*
 * Removes items from a jukebox over HTTP with the session cookie flag set. It hands the jukebox,
 * the default item id and the arrays of item ids and grid ids to an UpdateJukeboxListJobWorker,
 * then initializes the worker and queues the job under "removeRBTFromJukebox".
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.UpdateJukeboxListJobWorker;

public class RemoveJukeboxRBTJob extends NativeJob {

	UpdateJukeboxListJobWorker worker;
	
	public RemoveJukeboxRBTJob(JobListener listener, String jukebox, String defaultItemID, String[] itemsToRemoveItemIDs, String[] itemsToRemoveGridIDs) {
		super(listener, "removeRBTFromJukebox", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		worker = new UpdateJukeboxListJobWorker(this, jukebox, defaultItemID,itemsToRemoveItemIDs,itemsToRemoveGridIDs);
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
