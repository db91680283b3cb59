/*
 * Checks whether other items can be offered for a given item by running a FindOtherItemJob and
 * keeping its ContentByGroup reply. onJobComplete stores the reply only when it is a
 * ContentByGroup. Any other reply has its class name logged and leaves returnData null.
 * isCrossSellAvailable then reads the stored total count.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.findsimilar.FindOtherItemJob;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

public class CrossSellAvailableQuery extends RequestWithinActivity {
    private ContentByGroup returnData = null;
    private String itemId;

    public CrossSellAvailableQuery(BaseMODActivity activity, String itemId) {
        super(activity);
        this.itemId = itemId;
    }

    public ContentByGroup getResult() {
        return returnData;
    }

    /**
     * Returns false while no ContentByGroup is stored. Otherwise the total count string is parsed,
     * so "0" gives false and "3" gives true, and a non-numeric count throws NumberFormatException.
     */
    public boolean isCrossSellAvailable() {
        //Total count maybe one or more, so make sure it's more than 0
        return returnData != null ? (Integer.parseInt(returnData.getTotalCount()) > 0) : false;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new FindOtherItemJob(jobListener, itemId, null, true, 1);
    }

    @Override
    protected void onJobComplete(Object resultData) {
        if (resultData instanceof ContentByGroup) {
            returnData = (ContentByGroup) resultData;
        } else {
            Logger.logError("CrossSellAvailable, returned data not ContentByGroup: " + resultData.getClass().getName());
        }
    }

    public interface OnQueryCompleteListener {
        void onQueryComplete(boolean isCrossSellAvailable);
    }
}
