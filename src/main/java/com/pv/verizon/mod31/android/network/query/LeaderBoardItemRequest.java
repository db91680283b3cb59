/*
 * Fetches leaderboard data for a single item id and keeps whatever object the job returns,
 * untyped, for getData.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.LeaderBoardItemJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Requests leaderboard data for an item.
 */
public class LeaderBoardItemRequest extends RequestWithinActivity {
    private Object data;

    private String itemID;

    public LeaderBoardItemRequest(final BaseMODActivity currentActivity, final String artistID) {
        super(currentActivity);
        // The constructor's artistID argument becomes the item id that makeJob passes to
        // LeaderBoardItemJob.
        this.itemID = artistID;
    }

    public Object getData() {
        return data;
    }

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new LeaderBoardItemJob(listener, itemID);
    }

    @Override
    protected void onJobComplete(final Object objData) {
        // There is no type check, so callers of getData must cast the value themselves, and it
        // stays null until the job reports a result.
        this.data = objData;
    }
}
