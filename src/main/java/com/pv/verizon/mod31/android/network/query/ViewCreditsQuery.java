/*
 * Fetches credit information inside an owning activity. makeJob creates a ViewCreditsJob on the
 * supplied listener, and onJobComplete keeps the listener's result as ViewCreditsData for
 * getResult.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.ViewCreditsJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCreditsData;

public class ViewCreditsQuery extends RequestWithinActivity {
	
	private ViewCreditsData returnData;
	/**
	 * Stays null until the job has completed and onJobComplete has cast and stored its result.
	 */
	public ViewCreditsData getResult() {
		return returnData;
	}
	
	
	public ViewCreditsQuery(BaseMODActivity ownerActivity,
			ConnectingDialogState cd) {
		super(ownerActivity, cd);
	}

	@Override
	protected CommonJob makeJob(JobListener jl) {
		ViewCreditsJob vcj = new ViewCreditsJob(jl, 1);
		return vcj;
	}

	@Override
	protected void onJobComplete(Object resultFromListener) {
		returnData = (ViewCreditsData) resultFromListener;
	}

}
