package com.pv.verizon.mod31.android.network.findsimilar;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.findSimilar.FindOtherItemJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class FindOtherItemJob extends NativeJob
{
   private FindOtherItemJobWorker worker;

   public FindOtherItemJob(JobListener listener, String command,
         String additionalParams, boolean shouldSearchMedia, int offset)
   {
      super(listener, "findOtherItem", "http://" 
            + ApplicationSettings.getInstance().getBaseUrl(), true);

      worker = new FindOtherItemJobWorker(this, command, additionalParams,
            shouldSearchMedia, offset);
      worker.initJob();
      // Queued only after initJob, so the worker is set up before the job enters the queue.
      enqueueThis();
   }
   
   protected JobWorker getJobWorker()
   {
      return worker;
   }
   
}
