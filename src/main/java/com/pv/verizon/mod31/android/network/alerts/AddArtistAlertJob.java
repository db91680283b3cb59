/*
 * Builds and queues a request that adds one alert, choosing the service name and the single ID to
 * send from the first non-null of artist, item and category ID. The constructor sets up the
 * worker, runs its initJob and then calls enqueueThis, and getJobWorker hands that worker to the
 * base job.
 */
package com.pv.verizon.mod31.android.network.alerts;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.alerts.AddAlertJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class AddArtistAlertJob extends NativeJob {

    AddAlertJobWorker worker;

    public AddArtistAlertJob(JobListener listener,String artistID,String itemID,String categoryID) {
        // With artistID null and itemID "42", the name is "addItemAlert" and the worker below gets
        // only {"42"}, even when categoryID is also set.
        super(listener, artistID!=null?"addArtistAlert":itemID!=null?"addItemAlert":"addCategoryAlert",
        		"http://"+ApplicationSettings.getInstance().getBaseUrl(),false);
        

        if( artistID == null &&
        	itemID == null &&
        	categoryID == null &&
        	cancel == false &&
        	kill == false ) {
        	listener.update("Invalid argument", "artistID, itemID and categoryID cannot be all null");
        } else {
            if(artistID != null) {
    	        worker = new AddAlertJobWorker(this,null, new String[]{artistID});
            } else if(itemID != null) {
    	        worker = new AddAlertJobWorker(this,null, new String[]{itemID});
            } else {
        	    worker = new AddAlertJobWorker(this,null, new String[]{categoryID});
            }
            worker.initJob();
            enqueueThis();
        }
    }

    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }

}
