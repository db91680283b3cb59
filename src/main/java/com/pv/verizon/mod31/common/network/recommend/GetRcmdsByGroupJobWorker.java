/*
 * Requests and parses grouped recommendation content. Subclass constructors set the action, the
 * artwork flag, the friend MDN, the sort field and order, and the page range. initJob then
 * serializes these through createPostData. readData walks the reply in a fixed field order and
 * builds a ContentByGroup of Group entries, each holding NodeDisplayRcmds nodes. It caches the
 * result when at least one group arrives. Every field is read by position, so reading one field
 * more or less shifts every later value.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.Group;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeCountsType;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.data.NodeDisplayRcmds;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class GetRcmdsByGroupJobWorker extends JobWorker {

	protected static final String ACTION_FRIEND = "FRIEND";
	protected static final String ACTION_VERIZON = "VZW";

	protected static final String SORTFIELD_DATEOFENTRY = "DATEOFENTRY";
	protected static final String SORTFIELD_ITEMNAME = "ITEMNAME";

	protected static final String SORTORDER_ASC = "ASC";
	protected static final String SORTORDER_DESC = "DESC";

	protected String action = null;
	protected boolean artWorkNeeded = false;
	protected String friendMdn = null;
	protected String sortField = null;
	protected String sortOrder = null;

	public GetRcmdsByGroupJobWorker(
			CommonJob job) {

		super(job);

		// getVZWRcmds jobs get cache time 1800000, and all other jobs get 120000.
		if (job.name.equals("getVZWRcmds")) {

			setCacheTime(1800000L);
		}
		else {

			setCacheTime(120000L);
		}
	}

	/**
	 * Writes three header bytes, then the action, the artwork flag, the friend MDN, the sort
	 * field, the sort order, and the start and end indices. An index of -1 is sent as a null
	 * field. Exceptions are only logged, which leaves the post data unset.
	 */
	protected void createPostData()
	{
		byte array[] = null;

		ByteArrayOutputStream bai = null;
		try {
			bai = new ByteArrayOutputStream();
			bai.write(12);

			bai.write(1);
			bai.write(0);
			addPostData(bai, action);
			addPostData(bai, artWorkNeeded);
			addPostData(bai, friendMdn);
			addPostData(bai, sortField);
			addPostData(bai, sortOrder);
			int startIndex = getStartIndex();
			if (startIndex != -1)
				addPostData(bai, startIndex);
			else
				addPostData(bai, (String)null);
			int endIndex = getEndIndex();
			if (endIndex != -1)
				addPostData(bai, endIndex);
			else
				addPostData(bai, (String)null);

			array	= bai.toByteArray();
			setPostData(array);
		}
		catch (Exception e) {
			debugError("Exception " + e);
		}finally{
			try {
				if(bai != null){
					bai.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public String getAction() {
		return action;
	}

	public boolean getArtWorkNeeded() {
		return artWorkNeeded;
	}

	public String getFriendMdn() {
		return friendMdn;
	}

	public String getSortField() {
		return sortField;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void initJob()
	{
		createPostData();
	}

	/**
	 * Returns null without reading anything when the job is cancelling. Every count field is
	 * parsed with Integer.parseInt, so a non-numeric count throws NumberFormatException and aborts
	 * the parse.
	 */
	public Object readData(DataInputStream dis) throws IOException{
		ContentByGroup  contentByGroup = null;

		DataFactory factory = DataFactory.getInstance();

		if (!jobIsCancelling()) {

			contentByGroup = factory.newContentByGroup();
			DataList groups = factory.newDataList();
			factory.newDataList();
			DataList nodeCatPPP = null;
			DataList nodePPP = null;
			DataList nodePreview = null;

			// A missing group count means zero groups, so the result holds an empty group list.
			String temp = getFieldValue(dis);
			int cnt1 = 0;
			if(temp != null)
				cnt1 =  Integer.parseInt(temp.trim());		// getting Group List count
			Group  grp = null;
			NodeDisplayRcmds  node = null;

			// These counters are reused across groups and nodes and are reassigned from each count
			// field before use. Each falls back to 0 when its field is null.
			int 	cnt2 = 0;
			int 	cnt3 = 0;
			int 	cnt4 = 0;
			int		cnt5 = 0;
			int		cnt6 = 0;
			int		cnt7 = 0;
			int 	cnt8 = 0;
			NodePPP pppData = null;
			NodePreview 	 nodePreviewData = null;
			NodeCountsType	 nodeCountsTypeData = null;
			NodeArtwork		 nodeArtworkData = null;

			for(int x = 0; x < cnt1; x++ ){

				grp = factory.newGroup();
				DataList displayRcmds = factory.newDataList();
				// Each group reads its name, a node count, that many nodes, and then the group
				// total count.
				grp.setGroupName(getFieldValue(dis));

				temp = getFieldValue(dis);
				if(temp != null)
					cnt2 =  Integer.parseInt(temp.trim()); 	// Counts of display rcmnds retrieved
				else
					cnt2 = 0;

				for(int q = 0; q < cnt2; q++){

					// Each node reads, in order: the message, item id, display name, content type
					// and node type; the price entries; the artwork; the previews; the artist,
					// year, rights, explicit flag, artist id and name; the artist artwork; the
					// artist description and category id, name and type; the category price
					// entries; one category artwork; the category explicit flag and artist name;
					// and the counts-type pairs.
					node = factory.newNodeDisplayRcmds();
					DataList nordArt = factory.newDataList();
					DataList nordArtists = factory.newDataList();
					DataList nodeCountsType = factory.newDataList();

					// The message is always consumed to keep the stream position, but it is stored
					// only for getFriendRcmds jobs.
					String message = getFieldValue(dis);
					if (getJobName().equals("getFriendRcmds")) {
						node.setNodeFriendMessage(message);
					}
						
					node.setItemID(getFieldValue(dis));
					node.setNodeDisplayName(getFieldValue(dis));
					node.setItemContentType(getFieldValue(dis));
					node.setNodeType(getFieldValue(dis));

					temp = getFieldValue(dis);
					if(temp != null)
					    cnt3 = Integer.parseInt(temp.trim());
					else
					    cnt3 = 0;

					// With a zero count the node gets a null price list rather than an empty one.
					// The artwork lists, by contrast, are always attached, even when empty.
					if(cnt3 > 0)
						nodePPP = factory.newDataList();
					else
						nodePPP = null;

					for(int n= 0; n < cnt3; n++){
						pppData = factory.newNodePPP();
						pppData.setId(getFieldValue(dis));
						pppData.setPrice(getFieldValue(dis));
						nodePPP.addData(pppData);
					}
					node.setNodePPP(nodePPP);

					temp = getFieldValue(dis);
					if(temp != null)
					   cnt4 = Integer.parseInt(temp.trim());
					else
					   cnt4 = 0;

					// Each artwork entry is raw bytes from readBytes followed by a MIME string.
					for(int y =0; y < cnt4; y++){
						nodeArtworkData =  factory.newNodeArtwork();

						nodeArtworkData.setNodeArtwork(readBytes(dis));
						nodeArtworkData.setNodeArtworkMIME(getFieldValue(dis));
		     			nordArt.addData(nodeArtworkData);
					}
					node.setNodeArtworkList(nordArt);

					temp = getFieldValue(dis);
					if(temp != null)
					  cnt5 = Integer.parseInt(temp.trim());
					else
					  cnt5 = 0;

					// Previews also become null when the count is zero. Each preview is two
					// strings: the value and its MIME type.
					if(cnt5 > 0)
					  nodePreview = factory.newDataList();
					else
					  nodePreview = null;

					for(int p = 0; p < cnt5; p++){
						nodePreviewData = factory.newNodePreview();
						nodePreviewData.setNodePreview(getFieldValue(dis));
						nodePreviewData.setNodePreviewMIME(getFieldValue(dis));
						nodePreview.addData(nodePreviewData);
					}
					node.setNodePreview(nodePreview);

					node.setArtist(getFieldValue(dis));
					node.setReleaseYear(getFieldValue(dis));
					node.setItemContentRights(getFieldValue(dis));
					node.setItemIsExplicit(getFieldValue(dis));
					node.setArtistID(getFieldValue(dis));
					node.setArtistName(getFieldValue(dis));

					temp = getFieldValue(dis);
					if(temp != null)
					  cnt6 = Integer.parseInt(temp.trim());
					else
					  cnt6 = 0;

					for(int z = 0; z < cnt6; z++){
						nodeArtworkData = factory.newNodeArtwork();
						nodeArtworkData.setNodeArtwork(readBytes(dis));
						nodeArtworkData.setNodeArtworkMIME(getFieldValue(dis));
						nordArtists.addData(nodeArtworkData);
					}
					node.setNodeArtistDeviceArtwork(nordArtists);

					node.setArtistDesc(getFieldValue(dis));
					node.setCategoryID(getFieldValue(dis));
					node.setCategoryName(getFieldValue(dis));
					node.setCategoryType(getFieldValue(dis));
					temp  = getFieldValue(dis);
					if(temp != null)
					  cnt7 = Integer.parseInt(temp.trim());
					else
					  cnt7 = 0;

					// Category price entries follow the same rule as the item price list: null
					// when the count is zero.
					if(cnt7 > 0){
						nodeCatPPP = factory.newDataList();
					} else {
						nodeCatPPP = null;
					}
					for(int m= 0; m < cnt7; m++){
						pppData = factory.newNodePPP();
						pppData.setId(getFieldValue(dis));
						pppData.setPrice(getFieldValue(dis));
						nodeCatPPP.addData(pppData);
					}

					node.setNodeCatPPP(nodeCatPPP);
					// Exactly one category artwork is read, with no count prefix, so its bytes and
					// MIME type are always present in the stream.
					nodeArtworkData = factory.newNodeArtwork();
					nodeArtworkData.setNodeArtwork(readBytes(dis));
					nodeArtworkData.setNodeArtworkMIME(getFieldValue(dis));
					node.setCatArtwork(nodeArtworkData);
					node.setCategoryIsExplicit(getFieldValue(dis));
					node.setCategoryArtistName(getFieldValue(dis));

					temp = getFieldValue(dis);
					if(temp != null)
					 cnt8 = Integer.parseInt(temp.trim());
					else
					 cnt8 = 0;

					for(int w = 0; w < cnt8; w++){
						nodeCountsTypeData = factory.newNodeCountsType();
						nodeCountsTypeData.setNodeCountstype(getFieldValue(dis));
						nodeCountsTypeData.setNodeCountsTotal(getFieldValue(dis));
						nodeCountsType.addData(nodeCountsTypeData);
					}
					node.setNodeCountsType(nodeCountsType);

					displayRcmds.addData(node);
				}

				grp.setNodeDisplayList(displayRcmds);
				// The group total count follows the group's last node.
				grp.setGroupTotalCount(getFieldValue(dis));

				groups.addData(grp);
			}
			contentByGroup.setGroups(groups);
			// The overall total count follows the last group, and the segment size comes from the
			// parent's paging state.
			contentByGroup.setTotalCount(getFieldValue(dis));
			contentByGroup.setSegmentSize(getSegmentSize());
			// A reply reporting "0" groups is returned with an empty group list but is not cached.
			if(cnt1 >0)
				saveToCache(contentByGroup);
		}

		return contentByGroup;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setArtWorkNeeded(boolean artWorkNeeded) {
		this.artWorkNeeded = artWorkNeeded;
	}

	public void setFriendMdn(String friendMdn) {
		this.friendMdn = friendMdn;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}

}
