/*
 * Holds the pending-downloads reply: the record list (null when there are none), the server's
 * total count as raw text, and the segment size.
 */
package com.pv.verizon.mod31.common.network.download.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class PendingDownloadsData {
	private DataList pendingDownloads = null;
	private String totalCount = null;
	/**
	 * Stays -1 until setSegmentSize is called.
	 */
	private int segmentSize = -1;

	public DataList getPendingDownloadsData() {
		return pendingDownloads;
	}

	public int getSegmentSize() {
		return segmentSize;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setPendingDownloadsData(DataList list) {
		this.pendingDownloads = list;
	}
	
	public void setSegmentSize(int segmentSize) {
		this.segmentSize = segmentSize;
	}
	
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
