package com.pv.verizon.mod31.android.network.startup;

import com.pv.verizon.mod31.android.data.CountsData;
import com.pv.verizon.mod31.android.network.data.ServerPSearchList;
import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.StartupJobWorker;
import com.pv.verizon.mod31.common.network.startup.data.Counts;
import com.pv.verizon.mod31.common.network.startup.data.StartupData;

/**
 * <tt>StartupJob</tt> retrieves various bits of data that needs to be cached at application
 * startup from the server. It also acts a {@link JobListener} to process the startup data 
 * returned from the server.
 */
public class StartupJob extends NativeJob
{
    /**
     * Both flags are static, so they are shared by every StartupJob. hasSuccessfullyExecuted is
     * only ever set to true, never reset.
     */
    private static boolean hasSuccessfullyExecuted = false;
    private static boolean isExecuting = false;
    
    private StartupJobWorker worker = new StartupJobWorker(this);
    
    /**
     * Constructs a new <tt>StartupJob</tt> and enqueues it. The passed in {@link JobListener}
     * is not notified until after data returned from the server is processed.
     * 
     * @param listener The <tt>JobListener</tt> that will be notified one the startup data is 
     * processed.
     */
    public StartupJob(JobListener listener)
    {
        // The caller's listener is wrapped so that the startup data is saved before the caller is
        // notified.
        super(new InternalStartupJobListener(listener), "startup", "https://" + ApplicationSettings.getInstance().getBaseUrl(), false);
        
        worker.initJob();
        // Set before enqueueThis so that a fast completion, which clears the flag in update,
        // cannot have that cleared flag overwritten with true afterwards.
        isExecuting = true;
        enqueueThis();
    }
    
    /**
     * Indicates whether the <tt>StartupJob</tt> has completed executing and storing its 
     * data.
     * 
     * @return Returns <tt>true</tt> if the <tt>StartupJob</tt> successfully executed, otherwise 
     * returns <tt>false</tt>.
     */
    public static boolean hasSuccessfullyExecuted()
    {
        return hasSuccessfullyExecuted;
    }
    
    public static boolean isExecuting()
    {
        return isExecuting;
    }
    
    @Override
    protected JobWorker getJobWorker()
    {
        return worker;
    }
    
    private static class InternalStartupJobListener implements JobListener
    {
        JobListener externalListener;
        
        public InternalStartupJobListener(JobListener listener)
        {
            externalListener = listener;
        }
        
        /**
         * Names are matched ignoring case and other names are ignored. A count that is missing is
         * stored as "", and when a name repeats, the last value wins.
         */
        private void saveCounts(DataList counts)
        {
            int numCounts = counts.size();
            String artistAlertCount = "";
            String friendRecCount = "";
            
            for (int i = 0; i < numCounts; i++)
            {
                Counts countsData = (Counts)counts.elementAt(i);
                String name = countsData.getCountsName();
                String value = countsData.getCountsValue();
                
                if (name.equalsIgnoreCase("ArtistAlertCount"))
                {
                    artistAlertCount = value;
                }
                else if (name.equalsIgnoreCase("FriendRecommendationCount"))
                {
                    friendRecCount = value;
                }
            }
            
            CountsData.getInstance().set(artistAlertCount, friendRecCount);
        }
        
        private void savePSearchDate(String dateStr)
        {
            long dateMillis = StartupData.pSearchListDateToLong(dateStr);
            ServerPSearchList.getInstance().setServerListTimestamp(dateMillis);
        }
            
        private void saveStartupData(StartupData data)
        {
            saveCounts(data.getCountsList());
            savePSearchDate(data.getPSearchListDate());
        }
        
        @Override
        public void update(String jobName, Object data)
        {
            // Cleared for every result, including errors, so isExecuting false does not imply
            // success.
            isExecuting = false;
            
            // Data that is not StartupData, such as an error, is neither saved nor counted as
            // success, but is still forwarded to the caller.
            if (data instanceof StartupData)
            {
                saveStartupData((StartupData)data);
                
                hasSuccessfullyExecuted = true;
            }
            
            if (externalListener != null)
            {
                externalListener.update(jobName, data);
            }
        }
    }
}
