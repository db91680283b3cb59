/*
 * Holds one caller list entry as eight strings and two flags. The strings cover the caller (name,
 * number, caller id) and the ringback tone set for that caller (item id, content id, title,
 * preview URL and its MIME type). Getters return exactly what was set, with no checks or
 * conversion.
 */
package com.pv.verizon.mod31.common.network.settings.data;

/**
 * A caller of the subscriber's caller list with the ringback tone assigned to it; fields stay
 * null (or false) until set.
 */
public class CallerInfo {
	private String callerListName = null;
	private String callerListNumber = null;
	/**
	 * Kept apart from the number; nothing here ties the two together or checks that either is
	 * present.
	 */
	private String callerListCallerID = null;
	private String callerListRBTItemID = null;
	private String callerListRBTContentID = null;
	private String callerListRBTTitle = null;
	/**
	 * The preview URL and its MIME type are set separately, so one can be present while the other
	 * is still null.
	 */
	private String callerListRBTPreviewURL = null;
	private String callerListRBTPreviewURLMIME = null;
	/**
	 * Starts false, so an entry whose setter never runs reads as not the default tone.
	 */
	private boolean callerListRBTIsDefault = false;
	private boolean callerListSelect = false;

	public String getCallerListName() { return callerListName; }
	public String getCallerListNumber() { return callerListNumber; }
	public String getCallerListCallerID() { return callerListCallerID; }
	public String getCallerListRBTItemID() { return callerListRBTItemID; }
	public String getCallerListRBTContentID() { return callerListRBTContentID; }
	public String getCallerListRBTTitle() { return callerListRBTTitle; }
	public String getCallerListRBTPreviewURL() { return callerListRBTPreviewURL; }
	public String getCallerListRBTPreviewURLMIME() { return callerListRBTPreviewURLMIME; }
	public boolean getCallerListRBTIsDefault() { return callerListRBTIsDefault; }
	public boolean getCallerListSelect() { return callerListSelect; }

	public void setCallerListName(String callerListName) { this.callerListName = callerListName; }
	public void setCallerListNumber(String callerListNumber) { this.callerListNumber = callerListNumber; }
	public void setCallerListCallerID(String callerListCallerID) { this.callerListCallerID = callerListCallerID; }
	public void setCallerListRBTItemID(String callerListRBTItemID) { this.callerListRBTItemID = callerListRBTItemID; }
	public void setCallerListRBTContentID(String callerListRBTContentID) { this.callerListRBTContentID = callerListRBTContentID; }
	public void setCallerListRBTTitle(String callerListRBTTitle) { this.callerListRBTTitle = callerListRBTTitle; }
	public void setCallerListRBTPreviewURL(String callerListRBTPreviewURL) { this.callerListRBTPreviewURL = callerListRBTPreviewURL; }
	public void setCallerListRBTPreviewURLMIME(String callerListRBTPreviewURLMIME) { this.callerListRBTPreviewURLMIME = callerListRBTPreviewURLMIME; }
	public void setCallerListRBTIsDefault(boolean callerListRBTIsDefault) { this.callerListRBTIsDefault = callerListRBTIsDefault; }
}
