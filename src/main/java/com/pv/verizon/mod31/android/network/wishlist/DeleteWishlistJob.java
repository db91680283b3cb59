package com.pv.verizon.mod31.android.network.wishlist;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.wishlist.DeleteWishlistJobWorker;

/**
 * An implementation of a {@link NativeJob} that is responsible for removing items
 * from the wishlist.
 */
public class DeleteWishlistJob extends NativeJob
{
    private DeleteWishlistJobWorker worker = null;
    
    /**
     * Constructs a new <tt>DeleteWishlistJob</tt>.
     * 
     * @param listener The <tt>Listener</tt> that gets notified when the job is done.
     * @param itemIds An array of item IDs.
     * @param itemTypes An array of item types.
     * @param name The name to give this job.
     */
    public DeleteWishlistJob(JobListener listener, String[] itemIds, String[] itemTypes, String name)
    {
        super(listener, name, "https://" + ApplicationSettings.getInstance().getBaseUrl(), true);
        // The worker must exist and be initialised before enqueueThis, since getJobWorker returns
        // this field and it is null until assigned.
        worker = new DeleteWishlistJobWorker(this, itemIds, itemTypes);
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
