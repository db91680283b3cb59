/*
 * Renames a jukebox: the constructor passes the old and new names to a RenameJukeboxJobWorker,
 * initializes it and queues the job over HTTP with the session cookie flag set. The request is
 * under way once the object exists.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.RenameJukeboxJobWorker;

public class RenameJukeboxJob extends NativeJob {
			
	private RenameJukeboxJobWorker worker;
	
	public RenameJukeboxJob(JobListener listener, String oldName, String newName){
		super(listener, "renameJukebox", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
		worker = new RenameJukeboxJobWorker(this, oldName, newName);
		worker.initJob();
		enqueueThis();	
	}
	
	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
	
	
}
