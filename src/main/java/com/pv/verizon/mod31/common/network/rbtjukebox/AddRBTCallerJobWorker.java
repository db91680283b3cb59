/*
 * Builds an "Add" caller-mapping request; the parent writes one entry per caller MDN, each with a
 * null caller ID.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class AddRBTCallerJobWorker extends MapRBTCallerJobWorker {

	public AddRBTCallerJobWorker(CommonJob job, String[] callerName,
			String[] callerMDN, String rbtItemID, String rbtContentID) {
		super(job);

		setAction("Add");
		setCallerName(callerName);
		// MDNs are required in Add mode.
		setCallerMDN(callerMDN);
		setItemID(rbtItemID);
		setContentID(rbtContentID);

	}
}
