/*
 * Builds and queues a delete-alert request, either for one artist ID or, when the service name is
 * "deleteAllAlert", with no IDs at all; the worker is initialised and then enqueued.
 */
package com.pv.verizon.mod31.android.network.alerts;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.alerts.DeleteAlertJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class DeleteArtistAlertJob extends NativeJob {
    
    DeleteAlertJobWorker worker;

    public DeleteArtistAlertJob(JobListener listener,String name,String artistID) {
        super(listener, name, "http://"+ApplicationSettings.getInstance().getBaseUrl(),false);

        // name must be non-null here because equals is called on it, and the delete-all path skips
        // the artistID check.
        if(name.equals("deleteAllAlert")) {
            worker = new DeleteAlertJobWorker(this,null, null);	
        } else {
            if( artistID == null &&
            	cancel == false &&
        		kill == false  ) {
            	listener.update("Invalid argument", "artistID cannot be null");
            	// Returning early keeps the still-null worker from reaching initJob below.
            	return;
            } else {
        	    worker = new DeleteAlertJobWorker(this,null, new String[]{artistID});
            }
        }
        worker.initJob();
        enqueueThis();
    }
    
    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }

}
