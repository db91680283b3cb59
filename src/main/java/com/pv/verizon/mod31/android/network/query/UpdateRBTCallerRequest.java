/*
 * Wraps an update of ring-back-tone callers in an activity-bound request. makeJob builds an
 * UpdateRBTCallerJob from the caller arrays and the item and content ids captured at construction.
 * When the job finishes, onJobComplete stores the listener's result as a DataList, which getData
 * then returns.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.rbtjukebox.UpdateRBTCallerJob;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class UpdateRBTCallerRequest extends RequestWithinActivity {

	private DataList data;
	private String[] callerIds;
	private String[] callerNames;
	private String[] callerMdns;
	private String itemId;
	private String contentId;
	
	public UpdateRBTCallerRequest(BaseMODActivity ownerActivity,
			String[] callerIds, String[] callerNames, String[] callerMdns, String itemId, String contentId) {
		super(ownerActivity);
		
		this.callerIds = callerIds;
		this.callerNames = callerNames;
		this.callerMdns = callerMdns;
		this.itemId = itemId;
		this.contentId = contentId;		
	}

	/**
	 * Returns null until onJobComplete has run.
	 */
	public DataList getData() {
		return data;
	}
	
	@Override
	protected CommonJob makeJob(JobListener jl) {
		UpdateRBTCallerJob job = new UpdateRBTCallerJob(jl, callerIds, callerNames, callerMdns, this.itemId, this.contentId);		
		return job;
	}

	@Override
	protected void onJobComplete(Object resultFromListener) {
		// A result that is not a DataList throws ClassCastException here, while a null result is
		// stored as null.
		this.data = (DataList) resultFromListener;		
	}		
}
