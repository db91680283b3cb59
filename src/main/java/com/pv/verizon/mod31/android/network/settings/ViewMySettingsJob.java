package com.pv.verizon.mod31.android.network.settings;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.settings.ViewMySettingsJobWorker;

/**
 * A <tt>Job</tt> that retrieves the customer settings.
 */
public class ViewMySettingsJob extends NativeJob
{
    ViewMySettingsJobWorker worker = null;
    
    /**
     * Constructs a new <tt>ViewMySettingsJob</tt>.
     * 
     * @param listener The <tt>JobListener</tt> which will be notified when the job completes.
     * @param name The name to give this job.
     * @param notification The value handed to the job worker.
     */
    public ViewMySettingsJob(JobListener listener, String name, int notification)
    {
        super(listener, name, "https://" + ApplicationSettings.getInstance().getBaseUrl(), true);
        
        // The worker must be built and initialised before enqueueThis, because getJobWorker hands
        // back this field and it is null until assigned here.
        worker = new ViewMySettingsJobWorker(this, notification);
        
        worker.initJob();
        
        enqueueThis();
    }
    
    @Override
    protected JobWorker getJobWorker()
    {
        // Always the worker created in the constructor, never null once construction has finished.
        return worker;
    }
}
