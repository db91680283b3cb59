/*
 * Requests the ringback tone list by running ViewMyContentJob with the view name "viewMyRBT" and
 * keeps the ViewMyContentData reply. It shares the job class, the literal 1 and the result type
 * with GetMyJukeboxesQuery. getResult returns null until onJobComplete casts and stores the reply.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.ViewMyContentJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;

public class GetMyRBTsQuery extends RequestWithinActivity {

    private ViewMyContentData returnData;

    public GetMyRBTsQuery(BaseMODActivity activity) {
        super(activity);
    }

    public ViewMyContentData getResult() {
        return returnData;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new ViewMyContentJob(jobListener, 1, "viewMyRBT");
    }

    @Override
    protected void onJobComplete(Object resultData) {
        returnData = (ViewMyContentData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(ViewMyContentData data);
    }

}
