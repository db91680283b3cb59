/*
 * Adds artist, category, friend-message and artwork fields to NodeDisplay as plain storage, with
 * no logic. Several accessor names differ from the fields they reach, so look up the accessor
 * rather than the field name.
 */
package com.pv.verizon.mod31.common.network.recommend.data;

import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

public class NodeDisplayRcmds extends NodeDisplay {
	
	/* Field - artistID */
	private String artistID = null;

	/* Field - artistName */
	private String artistName = null;
	
	/* Field - artistDesc */
	private String artistDesc = null;
	
	/* Field - catCollectionType */
	private String catCollectionType = null;
	
	/* Field - friendMessage */
	private String friendMessage = null;
	
	/* Field - nodeArtistDeviceArtwork */
	private DataList artistDeviceArtwork = null;
	
	/* Field - nodeCatPPP */
	private DataList catPPP = null;
	
	/* Field - catArtwork */
	private NodeArtwork catArtwork = null;

	public String getArtistDesc() {
		return artistDesc;
	}

	public String getArtistID() {
		return artistID;
	}

	public String getArtistName() {
		return artistName;
	}

	public NodeArtwork getCatArtwork() {
		return catArtwork;
	}

	/**
	 * Returns catCollectionType; setCategoryType writes the same field.
	 */
	public String getCategoryType() {
		return catCollectionType;
	}
	
	/**
	 * Reads and writes artistDeviceArtwork through the accessor pair named
	 * NodeArtistDeviceArtwork.
	 */
	public DataList getNodeArtistDeviceArtwork() {
		return artistDeviceArtwork;
	}

	/**
	 * The NodeCatPPP accessors work on the catPPP field.
	 */
	public DataList getNodeCatPPP() {
		return catPPP;
	}

	/**
	 * The NodeFriendMessage accessors work on friendMessage.
	 */
	public String getNodeFriendMessage() {
		return friendMessage;
	}

	public void setArtistDesc(String artistDesc) {
		this.artistDesc = artistDesc;
	}
	
	public void setArtistID(String artistID) {
		this.artistID = artistID;
	}

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	
	public void setCatArtwork(NodeArtwork catArtwork) {
		this.catArtwork = catArtwork;
	}

	public void setCategoryType(String catCollectionType) {
		this.catCollectionType = catCollectionType;
	}

	public void setNodeArtistDeviceArtwork(DataList artistDeviceArtwork) {
		this.artistDeviceArtwork = artistDeviceArtwork;
	}

	public void setNodeCatPPP(DataList catPPP) {
		this.catPPP = catPPP;
	}
	
	public void setNodeFriendMessage(String friendMessage) {
		this.friendMessage = friendMessage;
	}
}
