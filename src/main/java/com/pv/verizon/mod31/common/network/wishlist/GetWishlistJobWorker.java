/*
 * Requests a page of the wishlist and parses the reply into a WishlistData tree. The constructor
 * fixes the sort fields, the artwork flag and the page range. initJob then builds the request
 * body, and readData consumes the response stream strictly in order. Each count field in the reply
 * says how many repeated records follow: groups hold display nodes, and each node holds price,
 * artwork, preview and counts lists. A reply with at least one group is also stored through
 * saveToCache.
 */
package com.pv.verizon.mod31.common.network.wishlist;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.Group;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeCountsType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.wishlist.data.WishlistContent;
import com.pv.verizon.mod31.common.network.wishlist.data.WishlistData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class GetWishlistJobWorker extends JobWorker {
	
	/**
	 * Sent in the request and also passed to calculatePageIndices, so it can affect the page range
	 * as well as the reply content.
	 */
	protected boolean artworkNeeded;
	
	/**
	 * Written only in the constructor here; it is the first text field after the three leading
	 * bytes of the request.
	 */
	protected String sortField;
	
	/**
	 * Follows sortField in the request body; the constructor sets it to descending.
	 */
	protected String sortOrder;
	
	/**
	 * segmentID and artworkNeeded feed calculatePageIndices, whose results createPostData reads
	 * back through getStartIndex and getEndIndex.
	 */
	public GetWishlistJobWorker(CommonJob cjob, boolean artworkNeeded, int segmentID) {
		super(cjob);
		
		sortField = "DATEOFENTRY";
		sortOrder = "DESC";
		
		this.artworkNeeded = artworkNeeded;
		
		calculatePageIndices(segmentID, artworkNeeded);
		
		// by default the search will be cached for 2 mins
		setCacheTime(120000);
	}
	
	/**
	 * Any exception while writing is passed to debugError, and setPostData is then skipped, so the
	 * job keeps whatever post data it had before.
	 */
	protected void createPostData() {
		ByteArrayOutputStream baos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			baos.write((byte) 0x19);
			baos.write((byte) 0x01);
			baos.write((byte) 0x00);
			
			addPostData(baos, sortField);
			addPostData(baos, sortOrder);
			addPostData(baos, artworkNeeded);
			
			// send start index
			
			int start = getStartIndex();
			
			// An index of -1 goes out as a null field rather than the text "-1"; the end index is
			// treated the same way.
			if (start == -1) {
				addPostData(baos, null);
			}
			else {
				addPostData(baos, Integer.toString(start));
			}
			
			// send end index
			int end = getEndIndex();
			
			if (end == -1) {
				addPostData(baos, null);
			}
			else {
				// send the end index
				addPostData(baos, Integer.toString(end));
			}
			
			// Reached only when every write succeeded, so a partly written body is never stored.
			byte[] bytes = baos.toByteArray();
			
			setPostData(bytes);
		}
		catch (Exception ex) {
			debugError("Exception " + ex);
		}
		finally {
			// Closing a ByteArrayOutputStream has no effect, so ignoring its IOException loses
			// nothing.
			if (baos != null) {
				try {
					baos.close();
				}
				catch (IOException ex) {
				}
			}
		}
	}
	
	/**
	 * The body is built here rather than in the constructor, so it reflects the sort and page
	 * fields as they are when the job starts.
	 */
	public void initJob() {
		createPostData();
	}
	
	/**
	 * Returns null when the job is cancelling, otherwise a WishlistData. IOException from the
	 * stream propagates, and so does NumberFormatException from a non-numeric count.
	 */
	public Object readData(DataInputStream dis) throws IOException {
		Object result = null;
		
		DataFactory factory = DataFactory.getInstance();		
		
		if (!jobIsCancelling()) {			
			
			WishlistData wishlistData = factory.newWishlistData();
			
			DataList groups = factory.newDataList();
			DataList categoriesList;
			DataList items;
			DataList list;
			DataList ppp;
			DataList prev;
			DataList wishlistConts = factory.newDataList();
			
			Group group;
			
			NodeArtwork art;
			NodeCountsType counts;
			NodeDisplay toAdd;
			NodePPP nodePPP;
			NodePreview preview;
			
			WishlistContent con;
			
			String t;
			
			int i, j, k, entries = 0;
			
			// A missing group count means zero groups; the text is trimmed first, so " 3 " gives
			// 3.
			t = getFieldValue(dis);
			
			if (t != null) {
				entries = Integer.parseInt(t.trim());
			}
			
			// Per group the order is: name, node count, that many nodes, then the group total.
			for (i = 0; i < entries; i++) {
				group = factory.newGroup();
				
				t = getFieldValue(dis);
				
				group.setGroupName(t);
				
				t = getFieldValue(dis);
				
				k = 0;
				if (t != null) {
					k = Integer.parseInt(t.trim());
				}
				
				categoriesList = factory.newDataList();
				
				// Each node reads its name and type, then the price, artwork and preview lists,
				// the text fields, and finally its counts list, always in this order.
				for (j = 0; j < k; j++) {
					toAdd = factory.newNodeDisplay();
					
					t = getFieldValue(dis);
					toAdd.setNodeDisplayName(t);
					
					t = getFieldValue(dis);
					toAdd.setNodeType(t);
					
					t = getFieldValue(dis);
					int m = 0;
					if (t != null) {
						m = Integer.parseInt(t.trim());
					}
					
					ppp = factory.newDataList();
					
					for (int count = 0; count < m; count++) {
						nodePPP = factory.newNodePPP();
						
						t = getFieldValue(dis);
						nodePPP.setId(t);
						
						t = getFieldValue(dis);
						nodePPP.setPrice(t);
						
						ppp.addData(nodePPP);
					}
					
					toAdd.setNodePPP(ppp);
					
					t = getFieldValue(dis);
					
					int a = 0;
					if (t != null) {
						a = Integer.parseInt(t.trim());
					}
					
					list = factory.newDataList();
					
					for (int count = 0; count < a; count++) {
						art = factory.newNodeArtwork();
						
						// Artwork arrives as raw bytes through readBytes, and its MIME type
						// follows as a text field.
						byte[] b = readBytes(dis);
						art.setNodeArtwork(b);
						
						t = getFieldValue(dis);
						art.setNodeArtworkMIME(t);
						
						list.addData(art);
					}
					
					toAdd.setNodeArtworkList(list);
					
					t = getFieldValue(dis);
					
					int p = 0;
					if (t != null) {
						p = Integer.parseInt(t.trim());
					}
					
					prev = factory.newDataList();
					
					for (int count = 0; count < p; count++) {
						preview = factory.newNodePreview();
						
						t = getFieldValue(dis);
						preview.setNodePreview(t);
						
						t = getFieldValue(dis);
						preview.setNodePreviewMIME(t);
						
						prev.addData(preview);
					}
					
					toAdd.setNodePreview(prev);
					
					t = getFieldValue(dis);
					toAdd.setArtist(t);
					
					t = getFieldValue(dis);
					toAdd.setReleaseYear(t);
					
					t = getFieldValue(dis);
					toAdd.setCategoryID(t);
					
					t = getFieldValue(dis);
					toAdd.setCategoryName(t);
					
					t = getFieldValue(dis);
					toAdd.setDisplayDriver(t);
					
					t = getFieldValue(dis);
					toAdd.setCategoryIsLeaf(t);
					
					t = getFieldValue(dis);
					toAdd.setCategorySelectionRule(t);
					
					t = getFieldValue(dis);
					toAdd.setCategoryIsExplicit(t);
					
					t = getFieldValue(dis);
					toAdd.setItemID(t);
					
					t = getFieldValue(dis);
					toAdd.setItemContentType(t);
					
					t = getFieldValue(dis);
					toAdd.setItemDuration(t);
					
					t = getFieldValue(dis);
					toAdd.setItemContentRights(t);
					
					t = getFieldValue(dis);
					toAdd.setItemIsExplicit(t);
					
					t = getFieldValue(dis);
					
					int c = 0;
					if (t != null) {
						c = Integer.parseInt(t.trim());
					}
					
					items = factory.newDataList();
					
					for (int count = 0; count < c; count++) {
						counts = factory.newNodeCountsType();
						
						t = getFieldValue(dis);
						counts.setNodeCountstype(t);
						
						t = getFieldValue(dis);
						counts.setNodeCountsTotal(t);
						
						items.addData(counts);
					}
					
					toAdd.setNodeCountsType(items);
					
					categoriesList.addData(toAdd);
				}
				
				group.setNodeDisplayList(categoriesList);
				
				t = getFieldValue(dis);
				group.setGroupTotalCount(t);
				
				groups.addData(group);
			}
			
			wishlistData.setGroups(groups);
			
			// After all groups come the overall total, then the number of content-type records.
			t = getFieldValue(dis);
			wishlistData.setTotalCount(t);
			
			// wishlist content types and their counts
			t = getFieldValue(dis);
			
			k = 0;
			
			if (t != null) {
				k = Integer.parseInt(t.trim());
			}
			
			for (j = 0; j < k; j++) {
				
				con = factory.newWishlistContent();
				
				t = getFieldValue(dis);
				con.setWishlistContentType(t);
				
				// The count is trimmed but kept as text, and a null field stays null.
				t = getFieldValue(dis);
				if (t != null) {
					t = t.trim();
				}
				
				con.setWishlistContentCount(t);
				wishlistConts.addData(con);
			}
			
			wishlistData.setWishlistContent(wishlistConts);
			
			// Copies the segment size into the result so callers can work out further pages.
			wishlistData.setSegmentSize(getSegmentSize());
			
			result = wishlistData;

			// only cache the data when there are groups
			if (entries > 0) {
				// entries is the parsed group count, so a reply whose count is zero or missing is
				// still returned but is not stored.
				saveToCache(wishlistData);
			}
			
		}
		
		return result;
	}
	
}
