package com.pv.verizon.mod31.android.network.findsimilar;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.findSimilar.FindOtherArtistJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class FindOtherArtistJob extends NativeJob
{
   private FindOtherArtistJobWorker worker;
   
   public FindOtherArtistJob(JobListener listener, String artistName,
         boolean shouldSearchMedia, int offset)
   {
      super(listener, "findOtherArtist", "http://" + ApplicationSettings.getInstance().getBaseUrl(), true);
      worker = new FindOtherArtistJobWorker(this, artistName, shouldSearchMedia, offset);
      worker.initJob();
      // Enqueued last, only after the worker field is set and initJob has run.
      enqueueThis();
   }
   
   protected JobWorker getJobWorker()
   {
      return worker;
   }
   
}
