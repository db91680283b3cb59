/*
 * Builds a job that clears the whole wishlist in one request. It keeps no result and relies on the
 * base class's empty onJobComplete, so callers learn the outcome only through the completion
 * listener.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.wishlist.DeleteWishlistJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Class to remove all items from wishlist.
 */
public class RemoveAllWishlistItemsRequest extends RequestWithinActivity {
	
    /**
     * Construct a request object.
     * 
     * @param currentActivity current activity
     */
    public RemoveAllWishlistItemsRequest(BaseMODActivity currentActivity) {
        super(currentActivity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CommonJob makeJob(final JobListener listener) {
        // No item ids or names are passed; the job name alone selects the delete-all action.
        return new DeleteWishlistJob(listener, null, null, 
        		                     "deleteAllWishlist");
    }
}
