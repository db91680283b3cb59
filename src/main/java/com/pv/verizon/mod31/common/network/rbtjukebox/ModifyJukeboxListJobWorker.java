package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Job Worker for the Modify Jukebox List (Add/Update/Delete songs in jukebox).
 */
public class ModifyJukeboxListJobWorker extends JobWorker {
	protected String jukeboxID = null;
	protected String jukeboxName = null;
	protected String[] rbtItemID = null;
	protected String[] rbtContentID = null;
	
	/**
	 * Private, unlike the other fields; subclasses set it through setAction.
	 */
	private String action = null;
	
	/**
	 * @param job
	 */
	public ModifyJukeboxListJobWorker(CommonJob job) {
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
			// Write the Job ID and version number
			out.write(0x1F);
			out.write(0x01);
			out.write(0x00);
			
			// After the header the body is: action, jukebox ID, name, entry count, then one item
			// ID and content ID pair per entry.
			addPostData(out, action);
			addPostData(out, jukeboxID);
			addPostData(out, jukeboxName);
			
			// Add the number of RBT content
			addPostData(out, Integer.toString(rbtContentID.length));
			
			// rbtContentID is required and sets the count; when rbtItemID is given, it must be at
			// least as long.
			for(int i=0;i<rbtContentID.length;i++)
			{
				// The item id is optional
				if(rbtItemID == null || rbtItemID[i] == null)
					addPostData(out, null);
				else
					addPostData(out, rbtItemID[i]);
				
				addPostData(out, rbtContentID[i]);
			}
			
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
	 * @return the jukeboxID
	 */
	public String getJukeboxID() {
		return jukeboxID;
	}
	/**
	 * @return the jukeboxName
	 */
	public String getJukeboxName() {
		return jukeboxName;
	}
	/**
	 * @return the rbtContentID
	 */
	public String[] getRbtContentID() {
		return rbtContentID;
	}
	/**
	 * @return the rbtItemID
	 */
	public String[] getRbtItemID() {
		return rbtItemID;
	}
	/**
	 * Create the job's POST body in accordance with the Modify Jukebox List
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
		ModifyJukeboxListData modifyJukeboxListData = null;

		DataFactory factory = DataFactory.getInstance();

		// Check if the job has been cancelled
		if (!jobIsCancelling()) {
			// Read the modified jukebox from the response
			modifyJukeboxListData = factory.newModifyJukeboxListData();
			
			// ID and name are read in this order to match the response's field order; both cached
			// jukebox and RBT views are then dropped.
			modifyJukeboxListData.setJukeboxID(getFieldValue(stream));
			modifyJukeboxListData.setJukeboxName(getFieldValue(stream));
			
			//Remove the previous jukebox details such as view my rbt, view my jukebox etc.
			Cache.getInstance().removeFromCache("getJukeboxDetails");
			Cache.getInstance().removeFromCache("viewMyJukebox");
			Cache.getInstance().removeFromCache("viewMyRBT");
			Cache.getInstance().removeFromCache("viewMyJukeboxWithoutRBT");
			Cache.getInstance().removeFromCache("viewMyRBTAndJukebox");
		}
		// Return object storing required data
		return modifyJukeboxListData;
	}
	/**
	 * @param action the action to set
	 */
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * @param jukeboxID the jukeboxID to set
	 */
	public void setJukeboxID(String jukeboxID) {
		this.jukeboxID = jukeboxID;
	}
	/**
	 * @param jukeboxName the jukeboxName to set
	 */
	public void setJukeboxName(String jukeboxName) {
		this.jukeboxName = jukeboxName;
	}
	/**
	 * @param rbtContentID the rbtContentID to set
	 */
	public void setRbtContentID(String[] rbtContentID) {
		this.rbtContentID = rbtContentID;
	}
	/**
	 * @param rbtItemID the rbtItemID to set
	 */
	public void setRbtItemID(String[] rbtItemID) {
		this.rbtItemID = rbtItemID;
	}
}
