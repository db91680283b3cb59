/*
 * Requests one settings view, chosen by the job's name, and parses the reply into a
 * ViewMySettingsData. The constructor fixes the page range and the filter string, and initJob
 * writes them into the post body. readData reads fields strictly in sequence: artist list, default
 * ringback block, alert and day-of-week counts, caller list, caller list count, caller group
 * count. It then caches the result. Adding or skipping one read shifts every later field. All
 * parse steps share the value field, and readData depends on the last value it holds.
 */
package com.pv.verizon.mod31.common.network.settings;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.settings.data.Artist;
import com.pv.verizon.mod31.common.network.settings.data.CallerInfo;
import com.pv.verizon.mod31.common.network.settings.data.ViewMySettingsData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ViewMySettingsJobWorker extends JobWorker {

	/**
	 * Set only for the three known job names; for any other name it stays null and is posted that
	 * way.
	 */
	protected String filterByCriterion = null;
	
	private String value = "";
	
	DataFactory df = DataFactory.getInstance();
	
	public ViewMySettingsJobWorker(CommonJob job, int pageSize) {
		
		super(job);
		
		String jobName = job.name;
		
		// The caller list view always asks for entries 1 to 100; other views take their indices
		// from pageSize.
		if (jobName.equals("viewCallerListSettings")) {
			setStartIndex(1);
			setEndIndex(100);
		}
		else {
			calculatePageIndices(pageSize, false);
		}
		
		if (jobName.equals("viewArtistAlertSettings")) {
			
			filterByCriterion = "Alerts";

		} else if (jobName.equals("viewCallerListSettings")) {
			
			filterByCriterion = "CallerList";

		} else if (jobName.equals("viewRBTSettings")) {
			
			filterByCriterion = "RBTSettings";

		}
		
		// The same cache time applies to every settings view.
		setCacheTime(120000L);
	}

	private void parseArtist(DataInputStream is, ViewMySettingsData data) throws IOException {

		DataList al = null;
		
		value = getFieldValue(is);

		int listSize = 0;

		if (value != null) {
			// A missing count means an empty list; a count that is not a number makes
			// Integer.parseInt throw NumberFormatException. For example, "3" reads three name/id
			// pairs.
			listSize = Integer.parseInt(value.trim());
		} else {
			listSize = 0;
		}
		
		// The list is created only for a positive count, so an empty or absent list is stored as
		// null.
		if (listSize > 0) {
			al = df.newDataList();
		}
		
		for (int i = 0; i < listSize; i++) {

			Artist artist = df.newArtist();

			// Each artist is sent as its name first, then its id.
			value = getFieldValue(is);
			artist.setArtistName(value);

			value = getFieldValue(is);
			artist.setArtistID(value);

			al.addData(artist);
		}

		data.setArtistList(al);
	}

	private void parseCallerList(DataInputStream is, ViewMySettingsData data) throws IOException {
	
		DataList al = null;
		
		value = getFieldValue(is);

		int listSize = 0;

		if (value != null) {
			listSize = Integer.parseInt(value.trim());
		} else {
			listSize = 0;
		}
		
		if (listSize > 0) {
			al = df.newDataList();
		}
		
		// Each caller takes nine fields in a fixed order; only the last one is turned into a
		// boolean.
		for (int i = 0; i < listSize; i++) {

			CallerInfo callerInfo = df.newSettingsCallerInfo();

			value = getFieldValue(is);
			callerInfo.setCallerListName(value);

			value = getFieldValue(is);
			callerInfo.setCallerListNumber(value);

			value = getFieldValue(is);
			callerInfo.setCallerListCallerID(value);

			value = getFieldValue(is);
			callerInfo.setCallerListRBTItemID(value);

			value = getFieldValue(is);
			callerInfo.setCallerListRBTContentID(value);

			value = getFieldValue(is);
			callerInfo.setCallerListRBTTitle(value);

			value = getFieldValue(is);
			callerInfo.setCallerListRBTPreviewURL(value);

			value = getFieldValue(is);
			callerInfo.setCallerListRBTPreviewURLMIME(value);

			value = getFieldValue(is);
			callerInfo.setCallerListRBTIsDefault(getBoolean(value));

			al.addData(callerInfo);
		}

		data.setCallerList(al);
	}

	/**
	 * The default ringback block has no count: it is always six fields, the last one read as a
	 * boolean.
	 */
	private void parseRBT(DataInputStream is, ViewMySettingsData data) throws IOException {
	
		value = getFieldValue(is);
		data.setDefaultRBTItemID(value);

		value = getFieldValue(is);
		data.setDefaultRBTContentID(value);

		value = getFieldValue(is);
		data.setDefaultRBTTitle(value);

		value = getFieldValue(is);
		data.setDefaultRBTPreviewURL(value);

		value = getFieldValue(is);
		data.setDefaultRBTPreviewURLMIME(value);

		value = getFieldValue(is);
		data.setIsDefault(getBoolean(value));
	}

	protected void createPostData() {
		
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		 try {
			
			// After the three header bytes come the filter, then the start index and the end
			// index.
			baos.write(36);
			baos.write(1);
			baos.write(0);
	
			// Command Specific Parameters Here ...	
			addPostData(baos, filterByCriterion);
			addPostData(baos, getStartIndex());
			addPostData(baos, getEndIndex());
			
			setPostData(baos.toByteArray());
		
		} catch (Exception e) {
			debugError("Exception " + e);
		} finally {
			try {
				if (baos != null) {
					baos.close();
					baos = null;
				}
			} catch (IOException e) {
				// Ignore.
			}
		}
	}
	
	@Override
	public void initJob() { 
		createPostData();
	}
	
	
	
	@Override
	public Object readData(DataInputStream is) throws IOException {

		ViewMySettingsData data = null;
		
		// While the job is cancelling, nothing is read or cached and null is returned.
		if (!jobIsCancelling()) {

			data = df.newViewMySettingsData();

			parseArtist(is, data);
			parseRBT(is, data);

			value = getFieldValue(is);
			data.setAlertCount(getInteger(value));

			value = getFieldValue(is);
			data.setDayOfWeekCount(getInteger(value));

			parseCallerList(is, data);

			value = getFieldValue(is);
			data.setCallerListCount(getInteger(value));

			// Starts from the worker's segment size. For the caller list view it is replaced by
			// the caller list count just read: "7" makes the segment size 7.
			int segmentSize = getSegmentSize();
			
			if(getJobName().equals("viewCallerListSettings")) {
				if(value != null) {
					segmentSize = Integer.parseInt(value);
				}
			}
			
			// value is overwritten only after the segment size has been taken from it, so these
			// steps must stay in this order.
			value = getFieldValue(is);			
			data.setCallerGroupCount(getInteger(value));

			data.setSegmentSize(segmentSize);

			saveToCache(data);
		}

		return data;
	}
}
