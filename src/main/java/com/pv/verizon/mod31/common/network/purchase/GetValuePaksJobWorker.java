package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePack;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePaksData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * GetValuePaksJobWorker.java
 * Constructs the off line job to get value paks from the server.
 * extends JobWorker
 */
public class GetValuePaksJobWorker extends JobWorker {

	/**
	 * GetValuePaksJobWorker
	 * Creates the GetValuePaksJobWorker and sets the page indices.
	 * @param job
	 * @param pageIndex
	 */
	public GetValuePaksJobWorker(CommonJob job, int pageIndex) {
		super(job);

		// Set the page request parameters
		calculatePageIndices(pageIndex, true);
	}


	/**
	 * createPostData
	 * Creates the off line post for getting the value paks from the server.
	 */
	protected void createPostData() {
		// Content type 4 marks this request, where checkout uses 6. The body is three header bytes
		// followed by the start and end index fields.
		ByteArrayOutputStream postData = new ByteArrayOutputStream();
		try{
			// Content type
			postData.write(4);
			// request flag
			postData.write(1);
			// response flag
			postData.write(0);

			// Send the start index
			int start = this.getStartIndex();
			// -1 means no index and is sent as a null field, not as "-1".
			if(start == -1) {
				addPostData(postData, null);
			} else {
				addPostData(postData, Integer.toString(start));
			}
			
			// Send the end index
			int end= this.getEndIndex();
			if (end == -1) {
				addPostData(postData, null);
			} else {
				addPostData(postData, Integer.toString(end));
			}
			
			// Final Post Data
			this.setPostData(postData.toByteArray());
		}catch (Exception ex) {
			// Errors are only logged, and the post data is then left unset.
			debugError("Exception " + ex);
		} finally {
			try {if (postData != null) postData.close();} catch(IOException e) {}
		}
	}


	/**
	 * initJob
	 * Initializes the job for getting value paks.
	 */
	@Override
	public void initJob() {
		// Initialize the post data
		createPostData();
	}


	/**
	 * readData
	 * Read the data for get value paks and create a value pak list for the response.
	 */
	@Override
	public Object readData(DataInputStream dis) throws IOException {
		ValuePaksData vpd = null;
		ValuePack vp = null;
		DataFactory dFactory = DataFactory.getInstance();

		// Returns null without reading the stream when the job is cancelling.
		if (!jobIsCancelling()) {			
			DataList valuePaks = dFactory.newDataList();
			vpd = dFactory.newValuePaksData();
			String countStr = getFieldValue(dis);
			int count = 0;
			if (countStr != null) {
				// A missing count yields an empty list. A non-numeric count throws
				// NumberFormatException.
				count = Integer.parseInt(countStr.trim());
			}

			for (int x = 0; x < count; x++) {
				vp = dFactory.newValuePak();
				// Each pack reads six fields in this fixed order.
				vp.setID(getFieldValue(dis));
				vp.setName(getFieldValue(dis));
				vp.setDescription(getFieldValue(dis));
				vp.setPurchasePrice(getFieldValue(dis));
				vp.setRecordCredits(getFieldValue(dis));
				vp.setRecordContentType(getFieldValue(dis));
				valuePaks.addData(vp);
			}

			vpd.setValuePackData(valuePaks);
			// The total count follows the last pack. The segment size comes from this worker's
			// paging, not from the response.
			vpd.setTotalCount(getFieldValue(dis));
			vpd.setSegmentSize(getSegmentSize());
		}

		// Return the value paks data
		return vpd;
	}
}
