package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.SubmitContentPurchaseJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.purchase.data.SubmitPurchaseData;

/**
 * Submits a purchase.
 */
public class SubmitPurchaseQuery extends RequestWithinActivity {

    private String confId;
    private SubmitPurchaseData returnData;

    /**
     * Constructor.
     * @param currentActivity the current activity post purchasing
     * @param confId the confirmation id
     */
    public SubmitPurchaseQuery(final BaseMODActivity currentActivity, final String confId) {
        // false shows the connecting dialog without a cancel button, so the purchase submission
        // cannot be cancelled from the dialog.
        super(currentActivity, false);
        this.confId = confId;
    }

    /**
     * Gets the result.
     * @return the result
     */
    public SubmitPurchaseData getResult() {
        // Null until the job completes successfully.
        return returnData;
    }

    /**
     * Creates a new job.
     * @see SubmitContentPurchaseJob
     * @param listener the activity job listener
     * @return the new job
     */
    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new SubmitContentPurchaseJob(listener, confId);
    }

    /**
     * Handles a job result when it comes in.
     * @param result the result of the job
     */
    @Override
    protected void onJobComplete(final Object result) {
        // The cast expects SubmitPurchaseData; any other type throws ClassCastException.
        returnData = (SubmitPurchaseData)result;
    }
}
