/*
 * Builds a job that sets the default ring back tone from an item id and a content id. There is no
 * onJobComplete override, so the result is not kept, and the outcome reaches the caller only
 * through the completion listener.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.SetRBTDefaultJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyMyContentData;

/**
 * Sets the default ring back tone.
 */
public class SetRBTDefaultQuery extends RequestWithinActivity {
    
	String rbtContentID;
	String rbtItemID;
	ModifyMyContentData returnData;

    public SetRBTDefaultQuery(BaseMODActivity currentActivity, String rbtItemID, String rbtContentID) {
        super(currentActivity);
        this.rbtContentID = rbtContentID;
        this.rbtItemID = rbtItemID;
    }

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        // The constructor takes the item id first, and the job also receives the item id before
        // the content id.
        return new SetRBTDefaultJob(listener, rbtItemID, rbtContentID);
    }

}
