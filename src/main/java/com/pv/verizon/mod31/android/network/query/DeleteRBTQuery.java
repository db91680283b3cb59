/*
 * Deletes one ringback tone, given by item ID and content ID, through a DeleteRBTJob and keeps the
 * ModifyMyContentData reply. The three fields have package access rather than private, so other
 * classes in this package can read or set them directly.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.DeleteRBTJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyMyContentData;

public class DeleteRBTQuery extends RequestWithinActivity {

    ModifyMyContentData returnData;
    String rbtItemID;
    String rbtContentID;

    public DeleteRBTQuery(BaseMODActivity activity, String rbtItemID, String rbtContentID) {
        super(activity);
        this.rbtItemID = rbtItemID;
        this.rbtContentID = rbtContentID;
    }

    public ModifyMyContentData getResult() {
        return returnData;
    }

    /**
     * Counts a non-empty RBT info list in the reply as deleted, so one entry gives true and zero
     * gives false. A stored reply is required, because a null returnData throws
     * NullPointerException.
     */
    public boolean isRBTDeleted() {
        return returnData.getRBTInfoList().size() > 0;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new DeleteRBTJob(jobListener, rbtItemID, rbtContentID);
    }

    @Override
    protected void onJobComplete(Object resultData) {
        returnData = (ModifyMyContentData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(boolean isRBTDeleted);
    }

}
