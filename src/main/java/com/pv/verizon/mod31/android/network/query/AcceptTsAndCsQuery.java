/*
 * Sends the user's action on a terms-and-conditions entry as an AcceptTsAndCsJob and keeps the
 * job's string result. makeJob builds the job from the stored termsID and userAction.
 * onJobComplete casts the reply to String, so getResult returns null until that has run, and a
 * reply of another type throws ClassCastException.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.AcceptTsAndCsJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class AcceptTsAndCsQuery extends RequestWithinActivity {

    private String result;
    private String termsID;
    private String userAction;

    public AcceptTsAndCsQuery(BaseMODActivity activity, String termsID, String userAction) {
        super(activity);
        this.termsID = termsID;
        this.userAction = userAction;
    }

    public String getResult() {
        return result;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new AcceptTsAndCsJob(jobListener, termsID, userAction);
    }

    @Override
    protected void onJobComplete(Object resultData) {
        result = (String) resultData;
    }

    /**
     * Callback shape for handing on the same String that getResult returns.
     */
    public interface OnQueryCompleteListener {
        void onQueryComplete(String result);
    }
}
