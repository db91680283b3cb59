package com.pv.verizon.mod31.common.network.rbtjukebox.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * Holds one jukebox from the content reply: its ID, name, default flag as read, and the RBTs it
 * contains.
 */
public class MyJukeboxDetails {
	private String jukeboxID = null;
	private String jukeboxName = null;
	private String isDefault = null;
	/**
	 * Stays null when the reply lists no RBTs for this jukebox, because ViewMyContentJobWorker
	 * calls setRBTList only when the count is above zero; callers must check for null.
	 */
	private DataList rbtList = null;

	public String getIsDefault() { return isDefault; }
	public String getJukeboxID() { return jukeboxID; }
	public String getJukeboxName() { return jukeboxName; }
	public DataList getRBTList() { return rbtList; }

	public void setIsDefault(String isDefault) { this.isDefault = isDefault; }
	public void setJukeboxID(String jukeboxID) { this.jukeboxID = jukeboxID; }
	public void setJukeboxName(String jukeboxName) { this.jukeboxName = jukeboxName; }
	public void setRBTList(DataList rbtList) { this.rbtList = rbtList; }
}
