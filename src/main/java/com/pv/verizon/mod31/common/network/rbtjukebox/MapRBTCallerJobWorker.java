package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.CallerInfo;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Job Worker for the Map RBT Caller network call.
 */
public class MapRBTCallerJobWorker extends JobWorker {

	/**
	 * Decides which array drives the request: "Add" loops over callerMDN, anything else over
	 * callerID. It must be set before initJob, since equals is called on it.
	 */
	protected String action = null;

	protected String[] callerID = null;

	protected String[] callerName = null;

	protected String[] callerMDN = null;

	protected String itemID = null;
	
	protected String contentID = null;

	public MapRBTCallerJobWorker(CommonJob job) {
		super(job);
	}

	/**
	 * Build the POST data to be sent to the server with this request.
	 * 
	 */
	protected void createPostData() {
		// Create ByteArrayOutputStream to build up the POST data
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Write Message 5 (05), version no. = 1, linkedTo = 0
			out.write(0x05);
			out.write(0x01);
			out.write(0x00);

			// Each caller sends four fields in order: action, callerID, callerName, callerMDN. A
			// missing array or a null entry is sent as null so the slots stay aligned.
			if (action.equals("Add")) {
				// Add the caller details for which customer want to map music files
				// Amount of callers to send
				addPostData(out, Integer.toString(this.callerMDN.length));
				
				// When callerID and callerName are given, they must be at least as long as
				// callerMDN, because index j reads all three.
				for (int j = 0; j < this.callerMDN.length; j++) {
					addPostData(out, action); //ADD

					// Add the callerID
					if (this.callerID == null)
						addPostData(out, null);
					else if (this.callerID[j] == null)
						addPostData(out, null);
					else
						addPostData(out, this.callerID[j]);

					// Add the callerName for Add
					if (this.callerName == null)
						addPostData(out, null);
					else if (this.callerName[j] == null)
						addPostData(out, null);
					else
						addPostData(out, this.callerName[j]);

					// Add the callerMDN for Add
					addPostData(out, this.callerMDN[j]);
				}
			} else {
				// Delete or update existing caller details
				// Amount of callers to send
				addPostData(out, Integer.toString(this.callerID.length));
				
				// callerID is required here; when callerName and callerMDN are given, they must be
				// at least as long as callerID.
				for (int i = 0; i < this.callerID.length; i++) {
					addPostData(out, action);

					// Add the callerID
					addPostData(out, this.callerID[i]);

					// Add the callerName
					if (this.callerName == null)
						addPostData(out, null);
					else if (this.callerName[i] == null)
						addPostData(out, null);
					else
						addPostData(out, this.callerName[i]);

					// Add the callerMDN
					if (this.callerMDN == null)
						addPostData(out, null);
					else if (this.callerMDN[i] == null)
						addPostData(out, null);
					else
						addPostData(out, this.callerMDN[i]);
				}
			}

			// Add caller item id
			addPostData(out, this.itemID);

			// Add caller content id
			addPostData(out, this.contentID);

			// Set the post data for this JobWorker
			setPostData(out.toByteArray());

		} catch (Exception e) {
			// On any failure the post data is never set; the exception is only logged.
			debugError("Exception " + e);
		} finally {
			// Close the output stream
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * @return the action
	 */
	public String getAction() {
		return action;
	}

	/**
	 * @return the callerID
	 */
	public String[] getCallerID() {
		return callerID;
	}

	/**
	 * @return the callerMDN
	 */
	public String[] getCallerMDN() {
		return callerMDN;
	}

	/**
	 * @return the callerName
	 */
	public String[] getCallerName() {
		return callerName;
	}

	/**
	 * @return the contentID
	 */
	public String getContentID() {
		return contentID;
	}

	/**
	 * @return the itemID
	 */
	public String getItemID() {
		return itemID;
	}

	/**
	 * Create the job's POST body in accordance with the Message 5 network
	 * architecture.
	 */
	public void initJob() {
		// Construct POST data
		createPostData();
	}

	/**
	 * Read the data returned in the response from the server.
	 * 
	 */
	public Object readData(DataInputStream stream) throws IOException {
		// Create an object to hold the data that is returned from the server
		DataList callerInfoData = null;

		DataFactory factory = DataFactory.getInstance();

		// Check if the job has been cancelled
		if (!jobIsCancelling()) {
			// Get the number of caller data contained in the response
			int numOfCallerData = Integer.parseInt(getFieldValue(stream).trim());

			// With zero callers no list is created, and readData returns null.
			if (numOfCallerData > 0)
				callerInfoData = factory.newDataList();

			for (int i = 0; i < numOfCallerData; i++) {
				CallerInfo callerInfo = factory.newCallerInfo();
				callerInfo.setCallerID(getFieldValue(stream));
				callerInfo.setCallerResponseCode(getFieldValue(stream));
				callerInfo.setCallerResponseMessage(getFieldValue(stream));
				callerInfoData.addData(callerInfo);
			}
			
			// Any completed response that was not cancelled drops the cached caller list, so a
			// later read has to fetch it again.
			Cache.getInstance().removeFromCache("viewCallerListSettings");
		}
		// Return object storing required data
		return callerInfoData;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * @param callerID
	 *            the callerID to set
	 */
	public void setCallerID(String[] callerID) {
		this.callerID = callerID;
	}

	/**
	 * @param callerMDN
	 *            the callerMDN to set
	 */
	public void setCallerMDN(String[] callerMDN) {
		this.callerMDN = callerMDN;
	}

	/**
	 * @param callerName
	 *            the callerName to set
	 */
	public void setCallerName(String[] callerName) {
		this.callerName = callerName;
	}

	/**
	 * @param contentID
	 *            the contentID to set
	 */
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	/**
	 * @param itemID
	 *            the itemID to set
	 */
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

}
