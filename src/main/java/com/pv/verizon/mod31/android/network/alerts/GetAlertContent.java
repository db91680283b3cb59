/*
 * Builds and queues the "getAlertContent" request, passing the refresh flag and the day offset
 * straight to its worker.
 */
package com.pv.verizon.mod31.android.network.alerts;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.alerts.GetAlertContentJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetAlertContent extends NativeJob {

    GetAlertContentJobWorker worker;

    public GetAlertContent(JobListener listener, boolean refresh,int addDays) {
        super(listener, "getAlertContent", "http://"+ApplicationSettings.getInstance().getBaseUrl(),true);
        // The worker is created and initialised before enqueueThis, so it already exists by the
        // time the queued job can ask getJobWorker for it.
        worker = new GetAlertContentJobWorker(this, refresh,addDays);
        worker.initJob();
        enqueueThis();
    }

    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }

}
