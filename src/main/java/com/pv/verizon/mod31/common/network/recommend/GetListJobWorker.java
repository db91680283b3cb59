/*
 * Builds and parses a list search request. Subclass constructors set the search type, search
 * value, category, filter count and page range. initJob then serializes these fields with
 * createPostData, and readData parses the reply into a ListData, which is cached unless the job is
 * cancelling. Both the request and the reply are positional field sequences, so their order must
 * stay in step with the expected layout.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class GetListJobWorker
	extends JobWorker {

	private static final String FILTER_GENRE = "GENREPREFERENCE";

	private static final String SEARCH_COUNT = "1";

	protected static final String TYPE_FRIENDS_MDN = "FriendsMdn";
	protected static final String TYPE_ARTIST = "Artist";
	protected static final String TYPE_PSEARCH = "PSearch";

	/**
	 * Zero or negative sends a single null filter field. A positive value sends the count, the
	 * genre filter name, and then a null field.
	 */
	protected int filterCount;

	protected String categoryId = null;
	protected String searchType = null;
	protected String searchValue = null;

	public GetListJobWorker(
			CommonJob job) {

		super(job);

		setCacheTime(120000L);
	}

	/**
	 * Writes three header bytes, then the search count, type, value and category, the filter
	 * block, and the start and end indices. An index of -1 is sent as a null field. Any exception
	 * is only logged, which leaves the post data unset.
	 */
	protected void createPostData() {
		ByteArrayOutputStream bai = null;

		byte array[] = null;

		try {
			bai = new ByteArrayOutputStream();
			bai.write(11);
			bai.write(1);
			bai.write(0);

			addPostData(bai, SEARCH_COUNT);
			addPostData(bai, searchType);
			addPostData(bai, searchValue);
			addPostData(bai, categoryId);

			if (filterCount <= 0) {
				addPostData(bai, (String)null);
			}
			else {
				addPostData(bai, filterCount);
				addPostData(bai, FILTER_GENRE);
				addPostData(bai, (String)null);
			}
			int startIndex = getStartIndex();
			if (startIndex != -1)
				addPostData(bai, startIndex);
			else
				addPostData(bai, (String)null);
			int endIndex = getEndIndex();
			if (endIndex != -1)
				addPostData(bai, endIndex);
			else
				addPostData(bai, (String)null);

			array = bai.toByteArray();

			setPostData(array);
		}
		catch (Exception e) {
			debugError("Exception " + e);
		} finally {
			try {
				if (bai != null) {
					bai.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public String getCategoryId() {
		return categoryId;
	}
	public int getFilterCount() {
		return filterCount;
	}
	public String getSearchType() {
		return searchType;
	}
	public String getSearchValue() {
		return searchValue;
	}

	public void initJob()
	{
		createPostData();
	}

	/**
	 * Reads the list type, the search value, an entry count, that many name/id pairs, and then the
	 * total count. Returns null without reading when the job is cancelling. A non-numeric count
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public Object readData(DataInputStream dis) throws IOException{

		ListData listData = null;

		DataFactory factory = DataFactory.getInstance();

		if (!jobIsCancelling()) {

			listData = factory.newListData();

			listData.setListType(getFieldValue(dis));
			listData.setSearchValue(getFieldValue(dis));

			String n = getFieldValue(dis);
			// A missing count field means zero entries, so no pairs are read.
			int entryCount = (n != null)? Integer.parseInt(n.trim()): 0;

			DataList entryNames = factory.newDataList();
			DataList entryIds = factory.newDataList();

			for (int i = 0; i < entryCount; i++) {

				entryNames.addData(getFieldValue(dis));
				entryIds.addData(getFieldValue(dis));
			}

			// Empty lists are left unset on the ListData rather than attached.
			if (entryNames.size() > 0)
				listData.setListEntryNames(entryNames);
			if (entryIds.size() > 0)
				listData.setListEntryIds(entryIds);

			// Total count
			String totalCnt = getFieldValue(dis);

			listData.setTotalCount(totalCnt);

			// Segment size
			int segmentSize = getSegmentSize();
			String jobName = getJobName();
			// PSearch jobs use the total count as the segment size, so a total of "42" gives a
			// segment size of 42. A null total keeps the inherited segment size.
			if ((jobName.equals("getPSearchList") || jobName.equals("refreshPSearchList"))) {
				
				if (totalCnt != null)
					segmentSize = Integer.parseInt(totalCnt);
			}
			listData.setSegmentSize(segmentSize);

			saveToCache(listData);
		}

		return listData;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public void setFilterCount(int filterCount) {
		this.filterCount = filterCount;
	}
	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
	public void setSearchValue(String searchValue) {
		this.searchValue = searchValue;
	}

}
