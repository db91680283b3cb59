/*
 * Builds and queues a request that deletes one alert by its ID under a service name the caller
 * gives, wrapping the ID in a DeleteAlertJobWorker that is initialised before enqueueThis.
 */
package com.pv.verizon.mod31.android.network.alerts;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.alerts.DeleteAlertJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class DeleteAlertJob extends NativeJob {

    DeleteAlertJobWorker worker;

    public DeleteAlertJob(JobListener listener,String name,String alertID) {
        super(listener, name, "http://"+ApplicationSettings.getInstance().getBaseUrl(),false);

        // A null alertID while neither cancel nor kill is set is reported to the listener, and no
        // worker is built or queued, so getJobWorker returns null.
        if( alertID == null &&
        	cancel == false &&
        	kill == false  ) {
        	listener.update("Invalid argument", "itemID cannot be null");
        } else {
            worker = new DeleteAlertJobWorker(this, null, new String[]{alertID});
            worker.initJob();
            enqueueThis();
        }
    }
    
    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }
}
