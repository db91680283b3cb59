package com.pv.verizon.mod31.android.data;

/**
 * Stores the friend rcmds name with each song/playlist item rcmd'd by friend.
 */
public class FriendRcmdsItem extends ListableItem {
	private String friendRcmdMDN;
	private String friendMsg;
	private ListableItem listableItem;
	
	private String previewURL;
	private String previewMimeType;

	/**
	 * The content type is copied from the wrapped item, so listableItem must not be null. The name
	 * is left null.
	 */
	public FriendRcmdsItem(ListableItem listableItem, String friendMsg) {
		super(listableItem.getContentType());
		this.listableItem = listableItem;
		this.friendMsg = friendMsg;
	}
	
	/**
	 * The name set here is the recommending friend's name, not the wrapped item's name.
	 */
	public FriendRcmdsItem(ListableItem listableItem, String friendMsg, String friendRcmdMDN, String friendRcmdName) {
		super(listableItem.getContentType());
		this.listableItem = listableItem;
		this.friendMsg = friendMsg;
		this.friendRcmdMDN = friendRcmdMDN;
		super.setName(friendRcmdName);
	}
	
	/**
	 * @return the friend message, or an empty string if there is none
	 */
	public String getFriendMessage() {
		return friendMsg == null ? "" : friendMsg;
	}

	/**
	 * @return the friendRcmdMDN
	 */
	public String getFriendRcmdMDN() {
		return friendRcmdMDN;
	}

	/**
	 * @return the listableItem
	 */
	public ListableItem getListableItem() {
		return listableItem;
	}
	
	/**
	 * @param msg the message to set
	 */
	public void setFriendMessage(String msg) {
		friendMsg = msg;
	}

	/**
	 * @param friendRcmdMDN the friendRcmdMDN to set
	 */
	public void setFriendRcmdMDN(String friendRcmdMDN) {
		this.friendRcmdMDN = friendRcmdMDN;
	}

	/**
	 * @param listableItem the listableItem to set
	 */
	public void setListableItem(ListableItem listableItem) {
		this.listableItem = listableItem;
	}

	/**
	 * Sets the mime type for the content preview.
	 * 
	 * @param previewMimeType
	 */
	public void setPreviewMimeType(String previewMimeType) {
		this.previewMimeType = previewMimeType;
	}

	/**
	 * @param previewURL the previewURL to set
	 */
	public void setPreviewURL(String previewURL) {
		this.previewURL = previewURL;
	}
}
