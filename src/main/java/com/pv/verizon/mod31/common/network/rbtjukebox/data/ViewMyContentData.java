/*
 * Holds the parsed content reply: the RBT list and the jukebox list, each with a server-side
 * total, plus a segment size that readData derives from those totals.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class ViewMyContentData {
	private DataList rbtList = null;
	/**
	 * The totals are read separately from the lists and can exceed the number of records held in
	 * them.
	 */
	private long totalRBTCount = 0;
	private DataList jukeboxList = null;
	private long totalJukeboxCount = 0;
	/**
	 * The value is -1 until set; readData sets it on every object it builds, before caching.
	 */
	private int segmentSize = -1;

	public DataList getJukeboxList() { return jukeboxList; }
	public DataList getRBTList() { return rbtList; }
	public int getSegmentSize() { return segmentSize; }
	public long getTotalJukeboxCount() { return totalJukeboxCount; }
	public long getTotalRBTCount() { return totalRBTCount; }

	public void setJukeboxList(DataList jukeboxList) { this.jukeboxList = jukeboxList; }
	public void setRBTList(DataList rbtList) { this.rbtList = rbtList; }
	public void setSegmentSize(int segmentSize) { this.segmentSize = segmentSize; }
	public void setTotalJukeboxCount(long totalJukeboxCount) { this.totalJukeboxCount = totalJukeboxCount; }
	public void setTotalRBTCount(long totalRBTCount) { this.totalRBTCount = totalRBTCount; }	
}
