/*
 * Sends a "find similar" request and parses the reply into a ContentByGroup holding a single group
 * named "FindOthersInterest". The constructor only passes on the job, and subclasses or callers
 * then fill the search fields through the setters. initJob encodes a three-byte header, all seven
 * strings in fixed order, the artwork flag and the page indices. readData reads an item count,
 * then for each item its scalar fields and nested price, artwork and preview lists, and caches the
 * result only when it has items.
 */
package com.pv.verizon.mod31.common.network.findSimilar;

import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.Group;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.findSimilar.data.InterestItemDisplay;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class FindOthersInterestJobWorker extends JobWorker {
	private String albumName = null;
	private String artistName = null;
	private String bundleId = null;
	private String bundleName = null;
	private String itemId = null;
	private String itemName = null;
	private String trackName = null;

	/**
	 * Sent as a boolean field; the subclasses also pass it to calculatePageIndices when sizing the
	 * page.
	 */
	private boolean artworkNeeded;

	/**
	 * Creates a new job worker.
	 * 
	 * @param thisJob
	 *            The job that is using this worker.
	 */
	public FindOthersInterestJobWorker(CommonJob thisJob) {
		// No search field is set here, so the setters must run before initJob, because
		// createPostData reads them at that moment.
		super(thisJob);

	}

	protected void createPostData() {

		ByteArrayOutputStream baos = null;

		try {
			baos = new ByteArrayOutputStream();
			// request code
			baos.write(3);

			// interface version
			baos.write(1);

			// response content format
			baos.write(0);

			// Post data
			addPostData(baos, itemId);
			// All seven fields are always written, null or not, so each value keeps its fixed
			// position in the request.
			addPostData(baos, itemName);
			addPostData(baos, trackName);
			addPostData(baos, albumName);
			addPostData(baos, artistName);
			addPostData(baos, bundleId);
			addPostData(baos, bundleName);
			addPostData(baos, artworkNeeded);
			int startIndex = getStartIndex();
			// -1 marks an unset index and is sent as a null field.
			if (startIndex != -1) {
				addPostData(baos, Integer.toString(startIndex));
			} else {
				addPostData(baos, null);
			}

			int endIndex = getEndIndex();
			if (endIndex != -1) {
				addPostData(baos, Integer.toString(endIndex));
			} else {
				addPostData(baos, null);
			}

			// Reached only when no exception occurred; otherwise the error is logged and no post
			// data is set.
			setPostData(baos.toByteArray());

		} catch (Exception e) {

			debugError("Exception: " + e);

		} finally {

			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					debugError("IOException: " + e);
				}
			}
		}

	}

	public String getAlbumName() {
		return albumName;
	}

	public String getArtistName() {
		return artistName;
	}

	public boolean getArtworkNeeded() {
		return artworkNeeded;
	}

	public String getBundleId() {
		return bundleId;
	}

	public String getBundleName() {
		return bundleName;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getTrackName() {
		return trackName;
	}

	public void initJob() {
		createPostData();
	}

	public Object readData(DataInputStream dataStream) throws IOException {

		String s;
		DataList nodeDisplayList;

		int count = 0;

		Group contentByGroup;
		InterestItemDisplay itemDetails;
		NodePPP nodePPP;
		NodeArtwork nodeArtwork;
		NodePreview nodePreview;

		DataList itemPPPList;
		DataList itemArtworkList;
		DataList itemPreviewList;

		DataList contentbyGroupList;
		ContentByGroup contentByGroupDetails = null;

		DataFactory dataFactory = DataFactory.getInstance();

		// When the job is cancelling nothing is read and null is returned.
		if (!jobIsCancelling()) {

			contentByGroupDetails = dataFactory.newContentByGroup();
			// Content By Group container
			contentbyGroupList = dataFactory.newDataList();
			nodeDisplayList = dataFactory.newDataList();
			contentByGroup = dataFactory.newGroup();
			// Every item goes into this one group, which is why its group total is fixed at "1"
			// below.
			contentByGroup.setGroupName("FindOthersInterest");

			// receive data
			s = getFieldValue(dataStream);
			if (s != null) {
				count = Integer.parseInt(s.trim());
			}

			// Per item, the stream holds: id, display name, content type, price count and id/price
			// pairs, artist, release year, artwork count and bytes/MIME pairs, preview count and
			// value/MIME pairs, explicit flag, artist id and artist name.
			for (int i = 0; i < count; i++) {
				itemDetails = dataFactory.newInterestItemDisplay();
				itemDetails.setItemID(getFieldValue(dataStream));
				itemDetails.setNodeDisplayName(getFieldValue(dataStream));
				itemDetails.setItemContentType(getFieldValue(dataStream));

				s = getFieldValue(dataStream);
				int nodePPPCount = 0;
				if (s != null) {
					nodePPPCount = Integer.parseInt(s.trim());
				}
				// The nested lists are always created, so an item with a zero or missing count
				// gets an empty list rather than null.
				itemPPPList = dataFactory.newDataList();
				for (int j = 0; j < nodePPPCount; j++) {
					nodePPP = dataFactory.newNodePPP();
					nodePPP.setId(getFieldValue(dataStream));
					nodePPP.setPrice(getFieldValue(dataStream));
					itemPPPList.addData(nodePPP);
				}
				itemDetails.setNodePPP(itemPPPList);

				itemDetails.setArtist(getFieldValue(dataStream));
				itemDetails.setReleaseYear(getFieldValue(dataStream));

				s = getFieldValue(dataStream);
				int artworkListCount = 0;
				if (s != null) {
					artworkListCount = Integer.parseInt(s.trim());
				}
				itemArtworkList = dataFactory.newDataList();
				for (int j = 0; j < artworkListCount; j++) {
					nodeArtwork = dataFactory.newNodeArtwork();
					// Artwork arrives as raw bytes read through readBytes, not as a text field
					// like the rest.
					nodeArtwork.setNodeArtwork(readBytes(dataStream));
					nodeArtwork.setNodeArtworkMIME(getFieldValue(dataStream));
					itemArtworkList.addData(nodeArtwork);
				}
				itemDetails.setNodeArtworkList(itemArtworkList);

				s = getFieldValue(dataStream);
				int previewListCount = 0;
				if (s != null) {
					previewListCount = Integer.parseInt(s.trim());
				}
				itemPreviewList = dataFactory.newDataList();
				for (int j = 0; j < previewListCount; j++) {
					nodePreview = dataFactory.newNodePreview();
					nodePreview.setNodePreview(getFieldValue(dataStream));
					nodePreview.setNodePreviewMIME(getFieldValue(dataStream));
					itemPreviewList.addData(nodePreview);
				}
				itemDetails.setNodePreview(itemPreviewList);

				itemDetails.setItemIsExplicit(getFieldValue(dataStream));
				itemDetails.setArtistId(getFieldValue(dataStream));
				itemDetails.setArtistName(getFieldValue(dataStream));
				nodeDisplayList.addData(itemDetails);
			}

			contentByGroup.setNodeDisplayList(nodeDisplayList);
			contentByGroup.setGroupTotalCount("1");
			contentbyGroupList.addData(contentByGroup);

			contentByGroupDetails.setGroups(contentbyGroupList);
			// The total count follows the last item and is stored as the raw string.
			contentByGroupDetails.setTotalCount(getFieldValue(dataStream));

			int segSize = getSegmentSize();

			// The segment size is stored as-is, even -1, with no fallback to the item count.
			contentByGroupDetails.setSegmentSize(segSize);

			// An empty result is still returned but never cached.
			if (count > 0) {
				saveToCache(contentByGroupDetails);
			}

		}
		return contentByGroupDetails;
	}

	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	public void setArtworkNeeded(boolean artworkNeeded) {
		this.artworkNeeded = artworkNeeded;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setTrackName(String trackName) {
		this.trackName = trackName;
	}

}
