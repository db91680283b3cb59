/*
 * Two strings with getters and setters. The id accessors are spelled getArtistID and setArtistID,
 * and AlertArtist, unlike this class, has no id at all.
 */
package com.pv.verizon.mod31.common.network.settings.data;

/**
 * An artist of the subscriber's artist alert settings; fields stay null until set.
 */
public class Artist {
	private String artistName = null;
	private String artistID = null;

	public String getArtistName() { return artistName; }
	public String getArtistID() { return artistID; }

	public void setArtistName(String artistName) { this.artistName = artistName; }
	public void setArtistID(String artistID) { this.artistID = artistID; }
}
