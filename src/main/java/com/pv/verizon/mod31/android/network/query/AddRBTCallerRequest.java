/*
 * Sends an AddRBTCallerJob that ties a caller name and callerMdn to a ringback tone item ID and
 * content ID, then keeps the reply as a DataList. The four constructor values pass unchanged into
 * the job in makeJob. onJobComplete casts the reply, so a result of another type throws
 * ClassCastException, and getData returns null before completion.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.rbtjukebox.AddRBTCallerJob;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class AddRBTCallerRequest extends RequestWithinActivity {
    private String callerName;
    private String callerMdn;
    private String itemId;
    private String contentId;
    private DataList data;

    public AddRBTCallerRequest(BaseMODActivity activity, String callerName, String callerMdn, String itemId, String contentId) {
        super(activity);
        this.callerName = callerName;
        this.callerMdn = callerMdn;
        this.itemId = itemId;
        this.contentId = contentId;
    }

    public DataList getData() {
        return data;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new AddRBTCallerJob(jobListener, callerName, callerMdn, itemId, contentId);
    }

    @Override
    protected void onJobComplete(Object object) {
        this.data = (DataList) object;
    }

}
