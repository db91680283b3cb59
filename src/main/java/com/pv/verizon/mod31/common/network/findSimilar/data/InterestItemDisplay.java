/*
 * Adds two strings to the fields of NodeDisplay, each with a getter and a setter; both getters
 * return null until the matching setter runs.
 */
package com.pv.verizon.mod31.common.network.findSimilar.data;

import com.pv.verizon.mod31.common.network.data.NodeDisplay;

/**
 * A node the server finds similar to another; an artist id makes it an artist.
 */
public class InterestItemDisplay extends NodeDisplay {
	private String artistId = null;
	private String artistName = null;

	public String getArtistId() { return artistId; }
	public String getArtistName() { return artistName; }

	public void setArtistId(String artistId) { this.artistId = artistId; }
	public void setArtistName(String artistName) { this.artistName = artistName; }
}
