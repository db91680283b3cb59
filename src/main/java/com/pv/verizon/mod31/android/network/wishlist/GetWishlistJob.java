package com.pv.verizon.mod31.android.network.wishlist;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.wishlist.GetWishlistJobWorker;

/**
 * An implementation of a {@link NativeJob} that is responsible for loading
 * and returning the user's wishlist to the caller.
 */
public class GetWishlistJob extends NativeJob
{
    private GetWishlistJobWorker worker = null;
    
    /**
     * Constructs a new <tt>GetWishlistJob</tt>.
     * 
     * @param listener The <tt>Listener</tt> that gets notified when the job is done.
     * @param allRecords Indicates whether all records should be retrieved.
     * @param parentID The parent ID handed to the job worker.
     */
    public GetWishlistJob(JobListener listener, boolean allRecords, int parentID)
    {
        // The job name is always "getWishlist", so listeners can tell this result apart by that
        // name.
        super(listener, "getWishlist", "https://" + ApplicationSettings.getInstance().getBaseUrl(), true);
        // The worker must exist and be initialised before enqueueThis, since getJobWorker returns
        // this field and it is null until assigned.
        worker = new GetWishlistJobWorker(this, allRecords, parentID);
        worker.initJob();
        
        enqueueThis();
    }
    
    @Override
    protected JobWorker getJobWorker()
    {
        return worker;
    }
}
