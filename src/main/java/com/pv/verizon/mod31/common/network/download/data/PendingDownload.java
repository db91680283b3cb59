/*
 * A pending-download record made of the inherited item details plus an artist name.
 */
package com.pv.verizon.mod31.common.network.download.data;

import com.pv.verizon.mod31.common.network.purchase.data.ItemDetails;

public class PendingDownload extends ItemDetails {
	private String artistName = null;

	public String getArtistName() {
		return artistName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	
}
