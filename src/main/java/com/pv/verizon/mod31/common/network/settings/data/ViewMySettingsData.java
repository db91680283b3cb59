/*
 * Gathers what one settings reply carries: two DataLists, the default ringback tone's five strings
 * and a flag, and five counts. Lists and strings start null, the flag false and the counts zero.
 * Only the two lists, alertCount, callerListCount and segmentSize have getters; the other fields
 * are written through setters alone.
 */
package com.pv.verizon.mod31.common.network.settings.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * The subscriber's settings: alerted artists, callers and the default ringback tone; lists stay
 * null when the server sends none.
 */
public class ViewMySettingsData {
	/**
	 * The getters return the stored list objects themselves and the setters keep the reference
	 * passed in, so a change made through either side shows in this object.
	 */
	private DataList artistList = null;
	private DataList callerList = null;
	private String defaultRBTItemID = null;
	private String defaultRBTContentID = null;
	private String defaultRBTTitle = null;
	private String defaultRBTPreviewURL = null;
	private String defaultRBTPreviewURLMIME = null;
	private boolean isDefault = false;
	/**
	 * The counts are set apart from the lists. Nothing here keeps callerListCount equal to the
	 * number of entries in callerList, so code that reads both must not assume they agree.
	 */
	private int alertCount = 0;
	private int dayOfWeekCount = 0;
	private int callerListCount = 0;
	private int callerGroupCount = 0;
	private int segmentSize = 0;

	public DataList getArtistList() { return artistList; }
	public DataList getCallerList() { return callerList; }
	public int getAlertCount() { return alertCount; }
	public int getCallerListCount() { return callerListCount; }
	public int getSegmentSize() { return segmentSize; }

	public void setArtistList(DataList artistList) { this.artistList = artistList; }
	public void setCallerList(DataList callerList) { this.callerList = callerList; }
	public void setDefaultRBTItemID(String defaultRBTItemID) { this.defaultRBTItemID = defaultRBTItemID; }
	public void setDefaultRBTContentID(String defaultRBTContentID) { this.defaultRBTContentID = defaultRBTContentID; }
	public void setDefaultRBTTitle(String defaultRBTTitle) { this.defaultRBTTitle = defaultRBTTitle; }
	public void setDefaultRBTPreviewURL(String defaultRBTPreviewURL) { this.defaultRBTPreviewURL = defaultRBTPreviewURL; }
	public void setDefaultRBTPreviewURLMIME(String defaultRBTPreviewURLMIME) { this.defaultRBTPreviewURLMIME = defaultRBTPreviewURLMIME; }
	public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
	public void setAlertCount(int alertCount) { this.alertCount = alertCount; }
	public void setDayOfWeekCount(int dayOfWeekCount) { this.dayOfWeekCount = dayOfWeekCount; }
	public void setCallerListCount(int callerListCount) { this.callerListCount = callerListCount; }
	public void setCallerGroupCount(int callerGroupCount) { this.callerGroupCount = callerGroupCount; }
	public void setSegmentSize(int segmentSize) { this.segmentSize = segmentSize; }
}
