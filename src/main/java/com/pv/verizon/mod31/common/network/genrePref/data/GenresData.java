/*
 * Wraps one genre list together with its counts; GetGenresJobWorker.readData sets totalCount and
 * segmentSize from the same trailing stream field.
 */
package com.pv.verizon.mod31.common.network.genrePref.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class GenresData {
	private int totalCount = 0;
	
	// a list of genres
	private DataList genres = null;
	
	/**
	 * Stays -1 until setSegmentSize is called, so -1 means no size was set.
	 */
	private int segmentSize = -1;
	
	public DataList getGenresData() {
		return genres;
	}
	
	public int getSegmentSize() {
		return segmentSize;
	}
		
	public int getTotalCount(){
		return totalCount;
	}

	public void setGenresData(DataList genres) {
		this.genres = genres;
	}
	
	public void setSegmentSize(int segmentSize) {
		this.segmentSize = segmentSize;
	}
	
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
