/*
 * Builds an "Update" jukebox-list request; the parent writes the jukebox ID, name and item/content
 * ID pairs.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class UpdateJukeboxListJobWorker extends ModifyJukeboxListJobWorker {

	
	public UpdateJukeboxListJobWorker(CommonJob job, String jukeBoxID,
			String jukeBoxName, String[] rbtItemID, String[] rbtCotnentID) {
		super(job);
		
		setAction("Update");
		setJukeboxID(jukeBoxID);
		setJukeboxName(jukeBoxName);
		setRbtItemID(rbtItemID);
		// Its length sets the pair count.
		setRbtContentID(rbtCotnentID);
		
	}
}
