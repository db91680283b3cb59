/*
 * Deletes a jukebox through a DeleteJukeboxJob, passing the jukebox's ID and name along with the
 * ringback tone item and content ID arrays, and keeps the ModifyJukeboxListData reply. getResult
 * returns that reply, or null before onJobComplete has run. isJukeboxDeleted reads the same stored
 * reply.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.DeleteJukeboxJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;

public class DeleteJukeboxQuery extends RequestWithinActivity {

    private ModifyJukeboxListData returnData;
    private String jukeboxID;
    private String jukeboxName;
    private String[] rbtItemID;
    private String[] rbtContentID;

    public DeleteJukeboxQuery(BaseMODActivity activity, String jukeboxID, String jukeboxName, String[] rbtItemID, String[] rbtContentID) {
        super(activity);
        this.jukeboxID = jukeboxID;
        this.jukeboxName = jukeboxName;
        this.rbtItemID = rbtItemID;
        this.rbtContentID = rbtContentID;
    }

    public ModifyJukeboxListData getResult() {
        return returnData;
    }

    /**
     * Reports success when the reply carries a non-null jukebox name. It reads returnData
     * directly, so it may only be called after a reply has been stored; otherwise it throws
     * NullPointerException.
     */
    public boolean isJukeboxDeleted() {
        return returnData.getJukeboxName() != null;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new DeleteJukeboxJob(jobListener, jukeboxID, jukeboxName, rbtItemID, rbtContentID);
    }

    @Override
    protected void onJobComplete(Object resultData) {
        returnData = (ModifyJukeboxListData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(boolean isJukeboxDeleted);
    }
}
