/*
 * Builds a DeleteFriendRcmdlMDNListJob for the single friendMDN given to the constructor. Nothing
 * is stored from the reply, because the class only supplies the job and does not override
 * onJobComplete.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.recommend.DeleteFriendRcmdlMDNListJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class DeleteFriendRcmdsMDNListRequest extends RequestWithinActivity {

    private String friendMDN;

    public DeleteFriendRcmdsMDNListRequest(BaseMODActivity activity, String friendMDN) {
        super(activity);
        this.friendMDN = friendMDN;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new DeleteFriendRcmdlMDNListJob(jobListener, friendMDN);
    }
}
