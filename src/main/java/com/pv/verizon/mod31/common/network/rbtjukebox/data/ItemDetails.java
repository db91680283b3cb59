/*
 * Holds one ringback item: its IDs, title, artist, preview link and MIME type, default flag, a
 * price list and release year. ViewMyContentJobWorker fills one for each RBT nested in a jukebox,
 * storing every field as read, with no parsing.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class ItemDetails {
	private String itemID = null;
	private String contentID = null;
	private String title = null;
	private String artist = null;
	private String previewURL = null;
	private String previewMimeType = null;
	/**
	 * Without an initializer this field still starts as null, the same as the others; the default
	 * flag is kept as text and not converted to a boolean.
	 */
	private String isDefault;
	/**
	 * In ViewMyContentJobWorker this list holds NodePPP entries, each an ID and a trimmed price;
	 * the setter stores the reference it is given.
	 */
	private DataList ppID = null;	
	private String releaseYear = null;

	public String getArtist() { return artist; }
	public String getContentID() { return contentID; }
	public String getIsDefault() { return isDefault; }
	public String getItemID() { return itemID; }
	public DataList getPPID() { return ppID; }
	public String getPreviewMimeType() { return previewMimeType; }
	public String getPreviewURL() { return previewURL; }
	public String getReleaseYear() { return releaseYear; }
	public String getTitle() { return title; }	

	public void setArtist(String artist) { this.artist = artist; }
	public void setContentID(String contentID) { this.contentID = contentID; }
	public void setIsDefault(String isDefault) { this.isDefault = isDefault; }
	public void setItemID(String itemID) { this.itemID = itemID; }
	public void setPPID(DataList ppID) { this.ppID = ppID; }
	public void setPreviewMimeType(String previewMimeType) { this.previewMimeType = previewMimeType; }
	public void setPreviewURL(String previewURL) { this.previewURL = previewURL; }
	public void setReleaseYear(String releaseYear) { this.releaseYear = releaseYear; }
	public void setTitle(String title) { this.title = title; }	
}
