/*
 * Fetches details for one item through an ItemDetailsJob named "getItemDetails", passing the item
 * ID and content name, and keeps the GetDetailsData reply for getResult. The reply is cast without
 * a type check, so another type throws ClassCastException. getResult returns null until
 * onJobComplete has run.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.ItemDetailsJob;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class GetItemDetailsForPlayerQuery extends RequestWithinActivity {
    private String itemId;
    private GetDetailsData returnData;
    /**
     * Holds the constructor's contentName argument, which makeJob passes to the job.
     */
    private String itemName;

    public GetItemDetailsForPlayerQuery(BaseMODActivity activity, String itemId, String contentName) {
        super(activity);
        this.itemId = itemId;
        this.itemName = contentName;
    }

    public GetDetailsData getResult() {
        return returnData;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new ItemDetailsJob(jobListener, 0, "getItemDetails", itemId, itemName);
    }

    @Override
    protected void onJobComplete(Object resultData) {

        returnData = (GetDetailsData) resultData;
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(GetDetailsData getDetailsData);
    }
}
