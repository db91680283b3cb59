/*
 * Builds a job that requests checkout-cart data for buying one value pack, and keeps that data for
 * the caller. The base class's execute() passes an error-filtering listener to makeJob. A
 * successful update hands the job's result to onJobComplete before any completion listener's
 * onSuccess, so getResult can be read from onSuccess onward.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.BuyValuePakJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartData;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePack;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Queries for value-pack confirmation data.
 */
public class GetValuePakConfirmationQuery extends RequestWithinActivity {
	
	private static boolean DEBUG = RequestWithinActivity.DEBUG;
  
    private ValuePack valuePack;
    private CheckoutCartData checkoutCartData;

    public GetValuePakConfirmationQuery(final BaseMODActivity currentActivity, final ValuePack valuePack) {
        super(currentActivity);
        this.valuePack = valuePack;
    }
    
    public CheckoutCartData getResult() {
    	return checkoutCartData;
    }

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        // The pack id goes in as a one-element array; "1", false and the two nulls are fixed
        // values passed to the job unchanged.
        return new BuyValuePakJob(listener, new String[]{valuePack.getID()}, "1", false, null, null);
    }

    @Override
    protected void onJobComplete(final Object result) {
        // Any other result type is only logged, and checkoutCartData keeps its previous value,
        // which is null if no cart data has arrived yet.
        if(result instanceof CheckoutCartData) {
            checkoutCartData = (CheckoutCartData)result;
        if (DEBUG) {
        	Logger.logInfo("GetValuePakConfirmationQuery:onJobComplete(): resp message: " + checkoutCartData.getResponseMessage() + ", resp code " +  checkoutCartData.getResponseCode());
        	Logger.logInfo("GetValuePakConfirmationQuery:onJobComplete(): Conf id " + checkoutCartData.getConfirmationId() +", total price " + checkoutCartData.getTotalPrice());
        }	} else {
            Logger.logError("GetValuePakConfirmationQuery:onJobComplete" +
                    ", returned data not CheckoutCartData: " + result.getClass().getName());
        }
    }
}
