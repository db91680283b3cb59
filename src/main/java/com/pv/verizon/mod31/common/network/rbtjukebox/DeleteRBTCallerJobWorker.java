/*
 * Builds a "Delete" caller-mapping request; the parent writes one entry per caller ID, with null
 * MDN, item and content fields.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class DeleteRBTCallerJobWorker extends MapRBTCallerJobWorker {

	public DeleteRBTCallerJobWorker(CommonJob job, String[] callerID, String[] callerName) {
		super(job);

		setAction("Delete");
		setCallerID(callerID);
		setCallerName(callerName);
	}
}
