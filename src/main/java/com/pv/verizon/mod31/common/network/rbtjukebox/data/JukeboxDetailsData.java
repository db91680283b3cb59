/*
 * Holds a jukebox's ID, display name, collection name and a list of its RBTs, all null until set.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class JukeboxDetailsData {
	private String jukeboxID = null;
	private String jukeboxName = null;
	private String collectionName = null;
	/**
	 * getRBTs returns the same list object that was passed to setRBTs, so changes made through
	 * either reference are shared.
	 */
	private DataList rbts = null;

	public String getCollectionName() { return collectionName; }
	public String getJukeboxID() { return jukeboxID; }
	public String getJukeboxName() { return jukeboxName; }
	public DataList getRBTs() { return rbts; }

	public void setCollectionName(String collectionName) { this.collectionName = collectionName; }
	public void setJukeboxID(String jukeboxID) { this.jukeboxID = jukeboxID; }
	public void setJukeboxName(String jukeboxName) { this.jukeboxName = jukeboxName; }
	public void setRBTs(DataList rbts) { this.rbts = rbts; }
}
