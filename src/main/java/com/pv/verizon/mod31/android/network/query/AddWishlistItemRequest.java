/*
 * Adds one item to the wishlist through an AddToWishlistJob. makeJob wraps the single item ID and
 * name into one-element arrays aligned at index 0 and passes the caller's job name through. No
 * onJobComplete override is present, so this request stores no result.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.wishlist.AddToWishlistJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class AddWishlistItemRequest extends RequestWithinActivity {
    private String jobName;
    private String itemName;
    private String itemID;

    public AddWishlistItemRequest(BaseMODActivity activity, String jobName, String itemName, String itemID) {
        super(activity);
        this.jobName = jobName;
        this.itemName = itemName;
        this.itemID = itemID;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        String[] ids = new String[1];
        ids[0] = itemID;

        String[] names = new String[1];
        names[0] = itemName;

        return new AddToWishlistJob(jobListener, ids, names, jobName);
    }
}
