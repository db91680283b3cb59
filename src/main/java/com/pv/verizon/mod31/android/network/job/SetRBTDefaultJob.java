/*
 * Updates the default with either a content id, sent with type RINGBACK, or, when contentId is
 * null, the item id alone. The worker field is initialized after the super constructor; the body
 * then configures it, initializes it and queues the job.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.ModifyDefaultJobWorker;

public class SetRBTDefaultJob extends NativeJob {
	
	ModifyDefaultJobWorker worker = new ModifyDefaultJobWorker(this);
	
	public SetRBTDefaultJob(JobListener listener, String itemId, String contentId) {
		super(listener, "modifyDefault", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		worker.setAction("Update");
		if (contentId != null) {
			worker.setContentId(contentId);
			worker.setContentType("RINGBACK");
		}
		else {
			worker.setItemId(itemId);
		}
		worker.initJob();
		enqueueThis();
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}

}
