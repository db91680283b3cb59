/*
 * Builds a "Delete" jukebox-list request; the parent writes the jukebox ID, name and item/content
 * ID pairs.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class DeleteJukeboxListJobWorker extends ModifyJukeboxListJobWorker {
	
	public DeleteJukeboxListJobWorker(CommonJob job, String jukeBoxID,
			String jukeBoxName, String[] rbtItemID, String[] rbtCotnentID) {
		super(job);
		
		setAction("Delete");
		setJukeboxID(jukeBoxID);
		setJukeboxName(jukeBoxName);
		// Item IDs may be null, as a whole array or per entry.
		setRbtItemID(rbtItemID);
		setRbtContentID(rbtCotnentID);
		
	}

}
