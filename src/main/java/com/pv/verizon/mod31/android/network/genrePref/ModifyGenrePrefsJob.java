package com.pv.verizon.mod31.android.network.genrePref;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.genrePref.ModifyGenrePrefsJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class ModifyGenrePrefsJob extends NativeJob
{

   ModifyGenrePrefsJobWorker worker;
   
   public ModifyGenrePrefsJob(JobListener listener, String[] names,
         boolean[] activates)
   {
      super(listener, "modifyGenrePrefs", 
            "http://" + ApplicationSettings.getInstance().getBaseUrl(), false);
      // The two arrays are passed as given, with no length check here, so any pairing of names to
      // flags is left to the worker.
      worker = new ModifyGenrePrefsJobWorker(this, names, activates);
      worker.initJob();
      enqueueThis();
   }
   
   protected JobWorker getJobWorker()
   {
      return worker;
   }

}
