/*
 * Builds an "Update" caller-mapping request; the parent writes one entry per caller ID, sending
 * null names or MDNs as null fields, then the item and content IDs.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class UpdateRBTCallerJobWorker extends MapRBTCallerJobWorker {

	public UpdateRBTCallerJobWorker(CommonJob job, String[] callerID,
			String[] callerName, String[] callerMDN, String rbtItemID, String rbtContentID) {
		super(job);

		setAction("Update");
		setCallerID(callerID);
		setCallerName(callerName);
		setCallerMDN(callerMDN);
		setItemID(rbtItemID);
		setContentID(rbtContentID);

	}
}
