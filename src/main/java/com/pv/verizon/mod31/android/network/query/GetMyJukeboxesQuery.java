/*
 * Requests the jukebox list by running ViewMyContentJob with the view name
 * "viewMyJukeboxWithoutRBT" and keeps the ViewMyContentData reply. It differs from GetMyRBTsQuery
 * only in that view name. getResult stays null until onJobComplete casts and stores the reply.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.ViewMyContentJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;

public class GetMyJukeboxesQuery extends RequestWithinActivity {

    private ViewMyContentData returnData;

    public GetMyJukeboxesQuery(BaseMODActivity activity) {
        super(activity);
    }

    public ViewMyContentData getResult() {
        return returnData;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new ViewMyContentJob(jobListener, 1, "viewMyJukeboxWithoutRBT");
    }

    @Override
    protected void onJobComplete(Object resultData) {
        returnData = (ViewMyContentData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(ViewMyContentData data);
    }

}
