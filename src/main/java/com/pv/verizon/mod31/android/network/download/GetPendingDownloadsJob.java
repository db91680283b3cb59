package com.pv.verizon.mod31.android.network.download;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.download.GetPendingDownloadsJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetPendingDownloadsJob extends NativeJob
{

   private GetPendingDownloadsJobWorker worker;
   
   public GetPendingDownloadsJob(JobListener listener,
         String username, int status)
   {
      super(listener, "getPendingDownloads", "http://" 
            + ApplicationSettings.getInstance().getBaseUrl(), true);
      // The worker is built and initialized before enqueueThis, so the job already holds a ready
      // worker by the time it is queued.
      worker = new GetPendingDownloadsJobWorker(this, username, status);
      worker.initJob();
      enqueueThis();
   }

   protected JobWorker getJobWorker()
   {
      return worker;
   }

}
