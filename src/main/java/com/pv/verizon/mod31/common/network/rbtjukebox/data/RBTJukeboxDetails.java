/*
 * Holds one RBT entry with the same fields as ItemDetails, except that a name field takes the
 * place of artist. Each value is kept as given, with no parsing or checks, and every field starts
 * null.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class RBTJukeboxDetails {
	private String itemID = null;
	private String contentID = null;
	private String title = null;
	private String name = null; 
	private String previewURL = null;
	private String previewMimeType = null;
	/**
	 * With no initializer this field still starts null; the default flag stays text.
	 */
	private String isDefault;
	/**
	 * Holds the price list as the DataList passed to setPPID, stored by reference.
	 */
	private DataList ppID = null;
	private String releaseYear = null;

	public String getContentID() { return contentID; }
	public String getIsDefault() { return isDefault; }
	public String getItemID() { return itemID; }
	public String getName() { return name; }
	public DataList getPPID() { return ppID=ppID; }
	public String getPreviewMimeType() { return previewMimeType; }
	public String getPreviewURL() { return previewURL; }
	public String getReleaseYear() { return releaseYear; }
	public String getTitle() { return title; }

	public void setContentID(String contentID) { this.contentID = contentID; }
	public void setIsDefault(String isDefault) { this.isDefault = isDefault; }
	public void setItemID(String itemID) { this.itemID = itemID; }
	public void setName(String name) { this.name = name; }
	public void setPPID(DataList ppID) { this.ppID = ppID; }
	public void setPreviewMimeType(String previewMimeType) { this.previewMimeType = previewMimeType; }
	public void setPreviewURL(String previewURL) { this.previewURL = previewURL; }
	public void setReleaseYear(String releaseYear) { this.releaseYear = releaseYear; }
	public void setTitle(String title) { this.title = title; }
}
