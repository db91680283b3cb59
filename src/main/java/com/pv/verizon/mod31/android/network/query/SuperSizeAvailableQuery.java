package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.GetRelatedJob;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Query for supersize availability.
 */
public class SuperSizeAvailableQuery extends RequestWithinActivity {

    private String itemId;
    private ContentByGroup returnData = null;

    public SuperSizeAvailableQuery(final BaseMODActivity currentActivity,
                                   final String itemId, ConnectingDialogState connectingDialogState) {
        // The caller picks the dialog mode, for example SHOW_ONLY when this query is part of a
        // chain of requests.
        super(currentActivity, connectingDialogState);
        this.itemId = itemId;
    }

    /**
     * Get the result.
     * @return the result
     */
    public ContentByGroup getResult() {
        return returnData;
    }

    /**
     * Handy function to query whether supersize is available or not.
     *
     * @return boolean
     */
    public boolean isSuperSizeAvailable() {
        // No result yet gives false.
        if (returnData != null) {
            // totalCount is parsed as a decimal: "3" gives true and "0" gives false. A null or
            // non-numeric count throws NumberFormatException.
            return (Integer.parseInt(returnData.getTotalCount()) > 0);
        }
        return false;
    }

    /**
     * Create a supersize-related job.
     * @see GetRelatedJob
     * @param listener the activity job listener
     * @return the new job
     */
    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new GetRelatedJob(listener, itemId, 1, "supersize");
    }

    @Override
    protected void onJobComplete(final Object objData) {
        // Any other result type is only logged and leaves returnData unchanged.
        if (objData instanceof ContentByGroup) {
            returnData = (ContentByGroup)objData;
        } else {
            Logger.logError("SuperSizeAvailableQuery, returned data not ContentByGroup: " + objData.getClass().getName());
        }
    }
}
