/*
 * Holds an item ID and a content ID together with a response code and message, all strings that
 * start null and are stored as given.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

public class RBTInfo {
	private String itemID = null;
	private String contentID = null;
	private String responseCode = null;
	private String responseMessage = null;

	public String getContentID() { return contentID; }
	public String getItemID() { return itemID; }
	public String getResponseCode() { return responseCode; }
	public String getResponseMessage() { return responseMessage; }

	public void setContentID(String contentID) { this.contentID = contentID; }
	public void setItemID(String itemID) { this.itemID = itemID; }
	public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
	public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
}
