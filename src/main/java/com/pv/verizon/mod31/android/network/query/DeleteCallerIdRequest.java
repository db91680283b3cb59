/*
 * Builds a DeleteRBTCallerJob from the callerId and callerName and keeps the reply as a DataList.
 * getData returns null until onJobComplete has stored the reply. onJobComplete casts without a
 * check, so a reply of another type throws ClassCastException.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.rbtjukebox.DeleteRBTCallerJob;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class DeleteCallerIdRequest extends RequestWithinActivity {
    private String callerId;
    private String callerName;
    private DataList data;

    public DeleteCallerIdRequest(BaseMODActivity activity, String callerId, String callerName) {
        super(activity);
        this.callerId = callerId;
        this.callerName = callerName;
    }


    public DataList getData() {
        return data;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new DeleteRBTCallerJob(jobListener,callerId,callerName);
    }

    protected void onJobComplete(Object object) {
        this.data = (DataList) object;
    }
}
