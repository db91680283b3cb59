/*
 * Builds a job that makes one item the default, using the item id given to the constructor. It
 * keeps no job result of its own, so callers learn the outcome through the base class's completion
 * listener.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.ModifyDefaultItemJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyMyContentData;

/**
 * Sets default item.
 */
public class SetDefaultItemQuery extends RequestWithinActivity {

    ModifyMyContentData returnData;
    String itemId;

    public SetDefaultItemQuery(BaseMODActivity currentActivity, String itemId) {
        super(currentActivity);
        this.itemId = itemId;
    }

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new ModifyDefaultItemJob(listener, itemId);
    }
}
