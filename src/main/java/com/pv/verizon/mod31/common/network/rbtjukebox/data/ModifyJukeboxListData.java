/*
 * Holds a jukebox ID and name as strings that start null.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

public class ModifyJukeboxListData {
	private String jukeboxID = null;
	private String jukeboxName = null;

	public String getJukeboxID() { return jukeboxID; }
	public String getJukeboxName() { return jukeboxName; }	

	public void setJukeboxID(String jukeboxID) { this.jukeboxID = jukeboxID; }	
	public void setJukeboxName(String jukeboxName) { this.jukeboxName = jukeboxName; }
}
