/*
 * Holds the result of an alert-contents request: a list of groups, a total count kept as text and
 * a segment size, each set and read through plain accessors.
 */
package com.pv.verizon.mod31.common.network.alerts.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class AlertContentData {
	private DataList groups = null;
	
	private String totalCount = null;
	
	/**
	 * Stays -1 until setSegmentSize is called.
	 */
	private int segmentSize = -1;
	
	public DataList getGroups() {
		return groups;
	}

	public int getSegmentSize() {
		return segmentSize;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setGroups(DataList groups) {
		this.groups = groups;
	}

	public void setSegmentSize(int segmentSize) {
		this.segmentSize = segmentSize;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}


}
