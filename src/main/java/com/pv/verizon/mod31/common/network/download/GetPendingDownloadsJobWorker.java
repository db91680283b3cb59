/*
 * Builds a paged request for the pending downloads of an item and turns the reply into a
 * PendingDownloadsData. The constructor stores the item id and page window, and initJob then
 * encodes them through createPostData. The request is a three-byte header followed by the item id,
 * start index and end index as fields. readData reads a record count, then that many eleven-field
 * PendingDownload records, then a total count, and finally records the segment size.
 */
package com.pv.verizon.mod31.common.network.download;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.download.data.PendingDownload;
import com.pv.verizon.mod31.common.network.download.data.PendingDownloadsData;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/*
 * This job class makes a request to get the pending downloads.
 */
public class GetPendingDownloadsJobWorker extends JobWorker {
	/**
	 * Written as the first field after the header, so it must be set before initJob runs; null
	 * until setItemId is called.
	 */
	String itemId = null;

	/**
	 * Creates a new job worker.
	 * 
	 * @param thisJob
	 *            The job that is using this worker.
	 */
	public GetPendingDownloadsJobWorker(CommonJob thisJob, String itemID,
			int maxCount) {
		super(thisJob);

		setItemId(itemID);
		// A maxCount of zero means no page size was asked for, so a fixed window of 1 to 100 is
		// used; otherwise calculatePageIndices derives the window without artwork.
		if (maxCount != 0)  {
			calculatePageIndices(maxCount, false);
		} else { 
			setStartIndex(1);
			setEndIndex(100);
		}
		setCacheTime(2 * 60000l); // two minutes
	}

	protected void createPostData() {
		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();

			// request code
			baos.write(43);
			baos.write(1);// version
			baos.write(0);

			addPostData(baos, itemId);

			int startIndex = getStartIndex();
			// -1 marks an unset index and is sent as a null field rather than the text "-1".
			if (startIndex == -1) {
				addPostData(baos, null);
			} else {
				addPostData(baos, Integer.toString(startIndex));
			}

			int endIndex = getEndIndex();
			if (endIndex == -1) {
				addPostData(baos, null);
			} else {
				addPostData(baos, Integer.toString(endIndex));
			}

			// Reached only if every write succeeded; on an exception the error is logged and no
			// post data is set.
			setPostData(baos.toByteArray());

		} catch (Exception e) {
			debugError("Exception " + e);
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	public String getItemId() {
		return itemId;
	}

	public void initJob() {
		createPostData();
	}

	public Object readData(DataInputStream dataStream) throws IOException {
		String s;

		DataList list = null;
		PendingDownloadsData pendingDownloadsData = null;

		DataFactory dataFactory = DataFactory.getInstance();

		// While the job is cancelling nothing is read and null is returned.
		if (!jobIsCancelling()) {
			pendingDownloadsData = dataFactory.newPendingDownloadsData();
			s = getFieldValue(dataStream);
			int count = 0;

			// A missing count field counts as zero; non-numeric text makes parseInt throw
			// NumberFormatException, which propagates to the caller.
			if (s != null) {
				count = Integer.parseInt(s.trim());
			}

			// The list is created only for a positive count, so an empty reply stores a null list,
			// not an empty one.
			if (count > 0) {
				list = dataFactory.newDataList();
			}

			// Each record is exactly eleven fields in this fixed order, so reordering any setter
			// misaligns every later field.
			for (int i = 0; i < count; i++) {
				PendingDownload itemDetails = dataFactory.newPendingDownload();
				itemDetails.setItemID(getFieldValue(dataStream));
				itemDetails.setItemName(getFieldValue(dataStream));
				itemDetails.setArtistName(getFieldValue(dataStream));
				itemDetails.setContentType(getFieldValue(dataStream));
				itemDetails.setFulfilmentID(getFieldValue(dataStream));
				itemDetails.setDownloadURL(getFieldValue(dataStream));
				itemDetails.setContentMIMEType(getFieldValue(dataStream));
				itemDetails.setContentSize(getFieldValue(dataStream));
				itemDetails.setLicenseURL(getFieldValue(dataStream));
				itemDetails.setCode(getFieldValue(dataStream));
				itemDetails.setDesc(getFieldValue(dataStream));
				list.addData(itemDetails);
			}
			pendingDownloadsData.setPendingDownloadsData(list);
			// The total count follows the records and is kept as the raw string.
			pendingDownloadsData.setTotalCount(getFieldValue(dataStream));
			// When no segment size is set (-1), the number of records read is used instead; for
			// example, 5 records with no segment size give 5.
			int segmentSize = getSegmentSize();
			pendingDownloadsData
					.setSegmentSize(segmentSize == -1 ? count : segmentSize);
		}
		return pendingDownloadsData;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

}
