package com.pv.verizon.mod31.android.network.genrePref;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.genrePref.GetGenresJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GetGenresJob extends NativeJob
{
   /**
    * The field has package access; the constructor fills it and getJobWorker returns it.
    */
   GetGenresJobWorker worker;

   public GetGenresJob(JobListener listener, String jobName, int genreCount,
         String genres)
   {
      super(listener, jobName, 
            "http://" + ApplicationSettings.getInstance().getBaseUrl(), false);

      worker = new GetGenresJobWorker(this, genreCount, genres);
      worker.initJob();
      enqueueThis();
   }

   protected JobWorker getJobWorker()
   {
      return worker;
   }

}
