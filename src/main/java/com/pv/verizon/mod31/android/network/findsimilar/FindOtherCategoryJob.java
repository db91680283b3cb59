package com.pv.verizon.mod31.android.network.findsimilar;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.findSimilar.FindOtherCategoryJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class FindOtherCategoryJob extends NativeJob
{
   private FindOtherCategoryJobWorker worker;
   
   public FindOtherCategoryJob(JobListener listener, String name, String category,
         boolean shouldSearchMedia, int offset)
   {
      super(listener, "findOtherCategory", "http://" 
            + ApplicationSettings.getInstance().getBaseUrl(), true);
      // All four arguments go to the worker unchanged, and the job itself is passed so the worker
      // can reach it.
      worker = new FindOtherCategoryJobWorker(this, name, category, shouldSearchMedia,
            offset);
      worker.initJob();
      enqueueThis();
   }

   protected JobWorker getJobWorker()
   {
      return worker;
   }

}
