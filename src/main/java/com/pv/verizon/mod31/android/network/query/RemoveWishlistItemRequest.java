package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.wishlist.DeleteWishlistJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Class to remove items from wishlist.
 */
public class RemoveWishlistItemRequest extends RequestWithinActivity {

    private String jobName;
    private String itemID;
    private String itemName;

    /**
     * Construct a request object.
     *
     * @param currentActivity 	current activity
     * @param jobName			job name
     * @param itemName			name of item to remove
     * @param itemID			id of item to remove
     */
    public RemoveWishlistItemRequest(BaseMODActivity currentActivity, String jobName,
    		                         String itemName, String itemID) {
        // The caller chooses jobName, so the same class serves whichever delete job the caller
        // names.
        super(currentActivity);
        this.jobName = jobName;
        this.itemName = itemName;
        this.itemID = itemID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CommonJob makeJob(final JobListener listener) {
    	
        // Removes exactly one item: the id and name each sit at index 0 of single-element arrays.
        // No result is kept.
        return new DeleteWishlistJob(listener, new String[]{itemID}, new String[]{itemName}, jobName);
    }
}
