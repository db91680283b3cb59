package com.pv.verizon.mod31.common.network.alerts.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * Carries only an artist list, which stays null until setArtistList is called.
 */
public class ModifyAlertData {
	private DataList artistList;
	
	
	/**
	 * @return the artistList
	 */
	public DataList getArtistList() {
		return artistList;
	}
	/**
	 * @param artistList the artistList to set
	 */
	public void setArtistList(DataList artistList) {
		this.artistList = artistList;
	}
	
}
