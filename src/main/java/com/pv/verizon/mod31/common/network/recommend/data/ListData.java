/*
 * Holds one list's type, search value, entry names and ids, total count (as text) and segment
 * size; it has no logic of its own.
 */
package com.pv.verizon.mod31.common.network.recommend.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class ListData {

	private String listType = null;

	private String searchValue = null;

	private DataList listEntryNames = null;

	private DataList listEntryIds = null;

	private String totalCount = null;

	/**
	 * Stays -1 until setSegmentSize is called, which keeps an unset size apart from a size of
	 * zero.
	 */
	private int segmentSize = -1;
	
	public DataList getListEntryIDs() {
		return listEntryIds;
	}

	public DataList getListEntryNames() {
		return listEntryNames;
	}

	public String getListType() {
		return listType;
	}

	public String getSearchValue() {
		return searchValue;
	}

	public int getSegmentSize() {
		return segmentSize;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setListEntryIds(DataList listEntryIds) {
		this.listEntryIds = listEntryIds;
	}

	public void setListEntryNames(DataList listEntryNames) {
		this.listEntryNames = listEntryNames;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

	public void setSegmentSize(int segmentSize) {
		this.segmentSize = segmentSize;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
}
