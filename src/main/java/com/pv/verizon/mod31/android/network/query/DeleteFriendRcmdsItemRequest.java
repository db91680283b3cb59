/*
 * Builds a DeleteFriendRcmdsItemJob from the caller's job name, an item ID and a friendMDN. The
 * constructor's itemID parameter is stored in the itemId field. No reply is kept, because
 * onJobComplete is not overridden.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.recommend.DeleteFriendRcmdsItemJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class DeleteFriendRcmdsItemRequest extends RequestWithinActivity {

    private String itemId;
    private String friendMDN;
    private String jobName;

    public DeleteFriendRcmdsItemRequest(BaseMODActivity activity, String jobName, String itemID, String friendMDN) {
        super(activity);
        this.itemId = itemID;
        this.friendMDN = friendMDN;
        this.jobName = jobName;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new DeleteFriendRcmdsItemJob(jobListener, jobName, itemId, friendMDN);
    }

}
