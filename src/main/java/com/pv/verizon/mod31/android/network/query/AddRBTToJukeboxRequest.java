/*
 * Adds one ringback tone to an existing jukebox by building an AddJukeboxJob under the job name
 * "addRBTToJukebox". makeJob turns the RBTItem into one-element item ID and content ID arrays and
 * passes the jukebox's ID and name alongside them. onJobComplete keeps the reply as
 * ModifyJukeboxListData for getResult, which returns null until then.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.network.job.AddJukeboxJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;

public class AddRBTToJukeboxRequest extends RequestWithinActivity {

    private ModifyJukeboxListData returnData;
    private MyJukeboxItem jukeboxItem;
    private RBTItem rbtItem;

    public AddRBTToJukeboxRequest(BaseMODActivity activity, RBTItem rbtItem, MyJukeboxItem jukeboxItem) {
        super(activity);
        this.rbtItem = rbtItem;
        this.jukeboxItem = jukeboxItem;
    }

    public ModifyJukeboxListData getResult() {
        return returnData;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        String jobName = "addRBTToJukebox";

        //1 item & content ID
        String[] itemIDs = new String[1];
        // The item ID goes through String.valueOf, while the content ID is passed as it is. Both
        // arrays hold their one entry at index 0, so the two stay aligned for the job.
        itemIDs[0] = String.valueOf(rbtItem.getItemID());

        String[] contentIDs = new String[1];
        contentIDs[0] = rbtItem.getContentID();

        return new AddJukeboxJob(jobListener, jobName, String.valueOf(jukeboxItem.getID()), jukeboxItem.getName(), itemIDs, contentIDs);
    }

    @Override
    protected void onJobComplete(Object resultData) {
        returnData = (ModifyJukeboxListData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(ModifyJukeboxListData data);
    }
}
