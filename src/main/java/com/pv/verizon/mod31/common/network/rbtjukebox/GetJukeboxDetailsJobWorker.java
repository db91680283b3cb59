package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.JukeboxDetailsData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.RBTJukeboxDetails;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Job Worker for the Get Jukebox Details network call.
 */
public class GetJukeboxDetailsJobWorker extends JobWorker {
	protected String jukeboxID = null;

	public GetJukeboxDetailsJobWorker(CommonJob job, String jukeboxID) {
		super(job);
		this.jukeboxID = jukeboxID;
		// Responses are cached for two minutes: 2*60*1000 = 120000 ms.
		setCacheTime(2*60*1000);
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
			out.write(0x1E);
			out.write(0x01);
			out.write(0x00);

			addPostData(out, this.jukeboxID);
			
			// Set the post data for this JobWorker
			setPostData(out.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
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
	 * Create the job's POST body.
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
		JukeboxDetailsData jukeboxDetailsData = null;

		DataFactory factory = DataFactory.getInstance();

		// Check if the job has been cancelled
		if (!jobIsCancelling()) {
			// Read the jukebox details from the response
			jukeboxDetailsData = factory.newJukeboxDetailsData();
			DataList rbtListData = factory.newDataList();
			// Fields must be read in exactly the order the server writes them; moving any
			// getFieldValue call shifts every later field.
			jukeboxDetailsData.setJukeboxID(getFieldValue(stream));

			jukeboxDetailsData.setJukeboxName(getFieldValue(stream));

			jukeboxDetailsData.setCollectionName(getFieldValue(stream));

			int numOfRBTs = 0;
			// A missing count field yields zero RBTs; a non-numeric count makes Integer.parseInt
			// throw NumberFormatException.
			String numberOfRBTs = getFieldValue(stream);

			// Get the number of RBTs contained in the response
			if (numberOfRBTs != null)
				numOfRBTs = Integer.parseInt(numberOfRBTs.trim());
			
			for (int i = 0; i < numOfRBTs; i++) {
				RBTJukeboxDetails rbtJukeboxDetails = factory.newRBTJukeboxDetails();
				DataList pppData = factory.newDataList();
				rbtJukeboxDetails.setItemID(getFieldValue(stream));
				
				rbtJukeboxDetails.setContentID(getFieldValue(stream));
				
				rbtJukeboxDetails.setTitle(getFieldValue(stream));
				
				rbtJukeboxDetails.setName(getFieldValue(stream));
				
				rbtJukeboxDetails.setPreviewURL(getFieldValue(stream));
				
				rbtJukeboxDetails.setPreviewMimeType(getFieldValue(stream));
				
				rbtJukeboxDetails.setIsDefault(getFieldValue(stream));
				
				int ppp = 0;
				// Count of NodePPP entries for this RBT, where null means none; each entry is read
				// as id, then price.
				String ppID = getFieldValue(stream);
				
				if(ppID != null)
					ppp = Integer.parseInt(ppID.trim());
				
					// Populate all NodePPP details
					for(int j=0;j<ppp;j++)
					{
						NodePPP nodePPP = factory.newNodePPP();
						
						nodePPP.setId(getFieldValue(stream));
						nodePPP.setPrice(getFieldValue(stream));
						pppData.addData(nodePPP);
						
					}
				
				rbtJukeboxDetails.setPPID(pppData);
					
				// The release year follows the NodePPP entries, so it has to be read after the
				// inner loop.
				rbtJukeboxDetails.setReleaseYear(getFieldValue(stream));
				
				rbtListData.addData(rbtJukeboxDetails);
			}
			jukeboxDetailsData.setRBTs(rbtListData);
			// Only a fully parsed response from a job that was not cancelled is cached; a
			// cancelled job returns null.
			saveToCache(jukeboxDetailsData);
		}
		// Return object storing required data
		return jukeboxDetailsData;
	}
}
