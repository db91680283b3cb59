/*
 * Builds the request for a user's ringback and jukebox content and parses the reply into a
 * ViewMyContentData. The constructor picks a filter string and an item range from the job name and
 * sets a cache time. initJob then writes the request body through createPostData. readData walks
 * the reply in one fixed order: the RBT records, then the total RBT count, then the jukebox
 * records with their nested RBTs, then the total jukebox count. It then sets the segment size and
 * caches the result.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ItemDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyJukeboxDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyRBTDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ViewMyContentJobWorker extends JobWorker{

	/**
	 * contentType is always "RINGBACK"; filterByCriterion stays null for any job name other than
	 * the four matched in the constructor.
	 */
	protected String contentType = null,filterByCriterion = null;

	public ViewMyContentJobWorker(CommonJob job,int pageNumber) {
		super(job);
		contentType = "RINGBACK";
		filterByCriterion = null;

		String jobName = job.name;
		// Each of the four job names maps to exactly one filter string, and the same string is
		// sent later as the sub-filter field.
		if(jobName.equals("viewMyRBT"))
			filterByCriterion = "RBT";
		else if(jobName.equals("viewMyJukebox"))
			filterByCriterion = "Jukebox";
		else if(jobName.equals("viewMyJukeboxWithoutRBT"))
			filterByCriterion = "Jukebox_NoRBT";
		else if(jobName.equals("viewMyRBTAndJukebox"))
			filterByCriterion = "RBT_Jukebox_NoRBT";

		/* Calculate pagination indices */
		if(jobName.equals("viewMyRBTAndJukebox")){
			// The combined RBT-and-jukebox job asks for items 1 to 500 in a single request,
			// whatever pageNumber was passed.
			setStartIndex(1);
			setEndIndex(500);
		}
		else if(jobName.equals("viewMyRBT")){
			// viewMyRBT also ignores pageNumber and always requests items 1 to 102.
			setStartIndex(1);
			setEndIndex(102);
		} else {
		// Only the other job names use pageNumber, and calculatePageIndices sets the start and end
		// indices from it.
		calculatePageIndices(pageNumber, false);
		}
		
		// 1000*60*30 gives 1,800,000 milliseconds.
		setCacheTime(1000*60*30); //Cache for 30 mins
	}

	protected void createPostData() {
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();

			// Three fixed bytes are written ahead of the string fields, with the same values on
			// every request.
			bos.write(35);

			bos.write(1);
			bos.write(0);
			
			/*Request Type*/
			addPostData(bos, contentType);
			/*Sub Filter By*/
			addPostData(bos, filterByCriterion);
			/*Page indices*/
			addPostData(bos, Integer.toString(getStartIndex()));
			// The fields go out in a fixed order: content type, filter, start index, end index.
			addPostData(bos, Integer.toString(getEndIndex()));
			// Post data is set only when every write succeeds; after an exception the error is
			// logged and no post data is set.
			setPostData(bos.toByteArray());
		} catch (Exception e) {
			debugError("Exception " + e);
		} finally {
			// The stream is closed in finally so that it is released on both the success path and
			// the error path.
			try {
				if (bos != null)
					bos.close();
			} catch (IOException ioe) {
			}
		}
	}
	
	public void initJob() {
		createPostData();
	}
	
	/**
	 * Returns null without reading the stream if the job is cancelling; otherwise it fills, caches
	 * and returns a new ViewMyContentData.
	 */
	public Object readData(DataInputStream dis) throws IOException {
		ViewMyContentData data = null;
		DataFactory df = DataFactory.getInstance();
		if(!jobIsCancelling()) {
			data = df.newViewMyContentData();
			long tempValue;
			DataList tempList;
			int recordCount;
			String tempString;

			tempString = getFieldValue(dis);
			// A null count field reads as 0 records, and a non-numeric one throws
			// NumberFormatException out of this method.
			recordCount = tempString != null ? Integer.parseInt(tempString.trim()) : 0;
			tempList  = df.newDataList();
			// Each RBT record is read in this order: item ID, content ID, title, artist, preview
			// URL, MIME type, default flag, price count, the price pairs, release year; any change
			// to the order misaligns every later field.
			for(int i=0; i < recordCount; i++){
				MyRBTDetails temp = df.newMyRBTDetails();
				temp.setItemID(getFieldValue(dis));
				temp.setContentID(getFieldValue(dis));
				temp.setTitle(getFieldValue(dis));
				temp.setArtist(getFieldValue(dis));
				temp.setPreviewURL(getFieldValue(dis));
				temp.setPreviewMimeType(getFieldValue(dis));
				temp.setIsDefault(getFieldValue(dis));
				tempString = getFieldValue(dis);
				int pppLength = tempString != null ? Integer.parseInt(tempString.trim()) : 0;
				DataList list = df.newDataList();
				// Each price entry is two fields, an ID followed by a price that is trimmed.
				for (int count = 0; count < pppLength; count++) {
					NodePPP n = df.newNodePPP();
					n.setId(getFieldValue(dis));
					n.setPrice(getFieldValue(dis).trim());
					list.addData(n);
				}
				temp.setPPID(list);
				temp.setReleaseYear(getFieldValue(dis));
				
				tempList.addData(temp);
			}

			data.setRBTList(tempList);

			// The total RBT count comes after the list and can be larger than the number of
			// records in this range.
			tempString = getFieldValue(dis);
			tempValue = tempString != null ? Long.parseLong(tempString.trim()) : 0;
			data.setTotalRBTCount(tempValue);

			tempString = getFieldValue(dis);
			recordCount = tempString != null ? Integer.parseInt(tempString.trim()) : 0;
			tempList  = df.newDataList();
			for(int i=0; i < recordCount; i++){
				MyJukeboxDetails temp = df.newMyJukeboxDetails();
				temp.setJukeboxID(getFieldValue(dis));
				temp.setJukeboxName(getFieldValue(dis));
				temp.setIsDefault(getFieldValue(dis).trim());
				tempString = getFieldValue(dis);
				tempValue = tempString != null ? Integer.parseInt(tempString.trim()) : 0;
				// A jukebox with zero nested RBTs never gets setRBTList, so its list stays null
				// rather than empty.
				if(tempValue > 0){
					DataList rbtList = df.newDataList();
					for(int rbtCount = 0; rbtCount < tempValue; rbtCount++){
						// Nested RBTs use the same field layout as the top-level RBT records
						// above.
						ItemDetails rbt = df.newRBTItemDetails();
						rbt.setItemID(getFieldValue(dis));
						rbt.setContentID(getFieldValue(dis));
						rbt.setTitle(getFieldValue(dis));
						rbt.setArtist(getFieldValue(dis));
						rbt.setPreviewURL(getFieldValue(dis));
						rbt.setPreviewMimeType(getFieldValue(dis));
						rbt.setIsDefault(getFieldValue(dis));

						tempString = getFieldValue(dis);
						int pppLength = tempString != null ? Integer.parseInt(tempString.trim()) : 0;
						DataList list = df.newDataList();
						for (int count = 0; count < pppLength; count++) {
							NodePPP n = df.newNodePPP();
							n.setId(getFieldValue(dis));
							n.setPrice(getFieldValue(dis).trim());
							list.addData(n);
						}
						rbt.setPPID(list);
						rbt.setReleaseYear(getFieldValue(dis));
						
						rbtList.addData(rbt);
					}
					temp.setRBTList(rbtList);
				}
				
				tempList.addData(temp);
			}

			data.setJukeboxList(tempList);
			
			tempString = getFieldValue(dis);
			tempValue = tempString != null ? Long.parseLong(tempString.trim()) : 0;
			data.setTotalJukeboxCount(tempValue);

			// For viewMyRBT the segment size becomes the total RBT count; for the combined job it
			// becomes the sum of both totals, for example 40 RBTs plus 3 jukeboxes gives 43. The
			// int cast truncates larger longs.
			int tempsegmentSize = getSegmentSize();
			if(getJobName().equals("viewMyRBT"))
				tempsegmentSize = (int)data.getTotalRBTCount();
			else if(getJobName().equals("viewMyRBTAndJukebox"))
				tempsegmentSize = (int)(data.getTotalRBTCount() + data.getTotalJukeboxCount());

			data.setSegmentSize(tempsegmentSize);

			// The result reaches the cache only after the whole reply has parsed; an exception
			// earlier skips caching.
			saveToCache(data);
		}
		return data;
	}

}
