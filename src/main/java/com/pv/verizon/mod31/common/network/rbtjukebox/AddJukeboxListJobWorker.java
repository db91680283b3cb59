/*
 * Builds an "Add" jukebox-list request; the parent writes the jukebox ID, name and item/content ID
 * pairs.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class AddJukeboxListJobWorker extends ModifyJukeboxListJobWorker {

	
	public AddJukeboxListJobWorker(CommonJob job, String jukeBoxID,
			String jukeBoxName, String[] rbtItemID, String[] rbtCotnentID) {
		super(job);
		
		setAction("Add");
		setJukeboxID(jukeBoxID);
		setJukeboxName(jukeBoxName);
		setRbtItemID(rbtItemID);
		// This array's length sets the pair count.
		setRbtContentID(rbtCotnentID);
		
	}
}
