package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyMyContentData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.RBTInfo;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Job Worker for accessing Delete/Delete All call.
 */
public class ModifyMyContentJobWorker extends JobWorker {

	protected String itemID = null;

	protected String contentID = null;

	private String action = null;

	/**
	 * The action comes from the job name. For "deleteAllMyRBT" the IDs are ignored and stay null,
	 * and any other name leaves the action null.
	 */
	public ModifyMyContentJobWorker(CommonJob job, String itemID, String contentID) {
		super(job);

		String jobName = job.name;
		if (jobName.equals("deleteAllMyRBT")) {
			action = "DeleteAll";
			
		} else if (jobName.equals("deleteMyRBT")) {
			action = "Delete";
			this.itemID = itemID;
			this.contentID = contentID;
		}
	}

	/**
	 * Build the POST data to be sent to the server with this request.
	 * 
	 */
	protected void createPostData() {
		// Create ByteArrayOutputStream to build up the POST data
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Write Message (32) header, version no. = 1, linkedTo = 0
			out.write(0x20);
			out.write(0x01);
			out.write(0x00);

			addPostData(out, this.action); // Delete/Delete All

			// The count is always 1; only one item and content pair is ever sent.
			addPostData(out, "1"); // No. of User Ring Back Tone for delete

			addPostData(out, this.itemID); // Item ID

			addPostData(out, this.contentID); // Content ID

			// Set the post data for this JobWorker
			setPostData(out.toByteArray());

		} catch (Exception e) {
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
	 * Create the job's POST body in accordance with the Delete/Delete All
	 * network architecture.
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
		ModifyMyContentData modifyMyContentData = null;

		DataFactory factory = DataFactory.getInstance();

		// Check if the job has been cancelled
		if (!jobIsCancelling()) {
			boolean hasErrorFound = false;

			modifyMyContentData = factory.newModifyMyContentData();
			DataList rbtInfoList = null;

			// Get Action
			modifyMyContentData.setAction(getFieldValue(stream));

			// Get the number of Item and Content ID contained in the response
			int numOfRbtDetails = 0;
			String num = getFieldValue(stream);
			if (num != null)
				numOfRbtDetails = Integer.parseInt(num.trim());

			// With zero entries the list stays null, and a successful response carries a null RBT
			// info list.
			if (numOfRbtDetails > 0)
				rbtInfoList = factory.newDataList();
			
			String errorMessage = "";
			String errorCode = "";
			
			// Stops at the first entry whose code is not 200; the entries after it are left
			// unread.
			for (int i = 0; i < numOfRbtDetails && hasErrorFound == false; i++) {
				String tempItemID = getFieldValue(stream);
				String tempContentID = getFieldValue(stream);
				errorCode = getFieldValue(stream);
				errorMessage = getFieldValue(stream);
				
				// A null code counts as a failure.
				if (errorCode != null && Integer.parseInt(errorCode.trim()) == 200) {
					RBTInfo rbtInfo = factory.newRBTInfo();
					rbtInfo.setItemID(tempItemID);
					rbtInfo.setContentID(tempContentID);
					rbtInfo.setResponseCode(errorCode);
					rbtInfo.setResponseMessage(errorMessage);
					rbtInfoList.addData(rbtInfo);
				} else {
					hasErrorFound = true;
				}
			}

			// Response Successful
			if (hasErrorFound == false) {
				modifyMyContentData.setRBTInfoList(rbtInfoList);
				// Remove the cached RBT and jukebox views.
				Cache.getInstance().removeFromCache("viewMyRBT");
				Cache.getInstance().removeFromCache("viewMyJukebox");
				Cache.getInstance().removeFromCache(
						"viewMyJukeboxWithoutRBT");
				Cache.getInstance().removeFromCache(
						"viewMyRBTAndJukebox");
				// Return object storing required data
				return modifyMyContentData;
			} else {
				// Reports the first failing entry's code and message.
				handleConnectError(Integer.parseInt(errorCode.trim()), errorMessage);
			}
		}
		// Reached when the job is cancelled or an entry fails; callers get NO_DATA_RETURNED rather
		// than null.
		return CommonJob.NO_DATA_RETURNED;
	}

}
