/*
 * Creates a new jukebox holding a given set of ringback tones by building an AddJukeboxJob under
 * the job name "createNewJukebox". The item ID and content ID arrays pass through exactly as the
 * caller built them, so they must line up index for index. The reply is kept as
 * ModifyJukeboxListData for getResult, which returns null until onJobComplete has run.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.AddJukeboxJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;

public class CreateJukeboxQuery extends RequestWithinActivity {

    private ModifyJukeboxListData returnData;
    private String jukeboxID;
    private String jukeboxName;
    private String[] rbtItemID;
    private String[] rbtContentID;

    public CreateJukeboxQuery(BaseMODActivity activity, String jukeboxID, String jukeboxName, String[] rbtItemID, String[] rbtContentID) {
        super(activity);
        this.jukeboxID = jukeboxID;
        this.jukeboxName = jukeboxName;
        this.rbtItemID = rbtItemID;
        this.rbtContentID = rbtContentID;
    }

    public ModifyJukeboxListData getResult() {
        return returnData;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        // AddRBTToJukeboxRequest uses the same AddJukeboxJob with "addRBTToJukebox", so this job
        // name alone marks the call as a creation.
        String jobName = "createNewJukebox";
        return new AddJukeboxJob(jobListener, jobName, jukeboxID, jukeboxName, rbtItemID, rbtContentID);
    }

    @Override
    protected void onJobComplete(Object resultData) {
        returnData = (ModifyJukeboxListData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(ModifyJukeboxListData data);
    }
}
