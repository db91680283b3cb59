/*
 * Holds one purchased item to be downloaded: server details captured once at construction, plus
 * client-side fields that change as the download runs. The content type is resolved from the
 * server's text and handed to ListableItem, and the recommended filename becomes the item's name.
 * Artist name, progress text, State and the notification flag are set later through setters, with
 * no call order enforced.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.purchase.data.ItemDetails;

public class DownloadItem extends ListableItem {
	public enum State {
		DOWNLOAD_IDLE,
		DOWNLOAD_IN_PROGRESS,
		DOWNLOAD_COMPLETE,
		DOWNLOAD_COMPLETE_WITH_CHECKMARK,
		DOWNLOAD_CANCELED,
		DOWNLOAD_INTERRUPT,
		DOWNLOAD_NOT_AVAILABLE
	}
	
	private String itemID = null;
	private String downloadURL = null;
	private String contentMIMEType = null;
	private int contentSize = 0;
	private String fulfilmentID = null;
	private String downloadProgress = null;
	private String artistName = null;
	private String errorMessage = null;
	private Integer errorCode = null;
	/**
	 * Starts at DOWNLOAD_IDLE; only setState changes it.
	 */
	private State downloadItemState = State.DOWNLOAD_IDLE;
	// when user gets a match notification by purchasing a Non Matched MP3
	private boolean isNonMatchedMP3Notified = false;
	
	/**
	 * The superclass constructor must run first, so the content type is resolved from the server
	 * text before any field is copied. The error code and description are taken straight from the
	 * server details.
	 */
	public DownloadItem(ItemDetails itemDetails){
		super(ContentType.getContentTypeForServerText(itemDetails.getContentType()));
		setName(itemDetails.getRecommendedFilename());
		this.itemID = itemDetails.getItemID();
		this.downloadURL = itemDetails.getDownloadURL();
		this.contentSize = itemDetails.getFileSize();
		this.contentMIMEType = itemDetails.getContentMIMEType();
		this.errorCode = itemDetails.getCode();
		this.errorMessage = itemDetails.getDesc();
		this.fulfilmentID = itemDetails.getFulfilmentID();
	}
	/**
	 * The constructor does not set this; it stays null until setArtistName is called.
	 */
	public String getArtistName() {
		return artistName;
	}
	public String getContentMIMEType() {
		return contentMIMEType;
	}
	public int getContentSize() {
		return contentSize;
	}
	public String getDownloadProgress() {
		// Returns an empty string rather than null, both before any progress is set and after null
		// is set.
		return downloadProgress==null ? "" : downloadProgress;
	}
	public String getDownloadURL() {
		return downloadURL;
	}
	public Integer getErrorCode() {
		return errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public String getFulfilmentID() {
		return fulfilmentID;
	}
	public String getItemID() {
		return itemID;
	}

	/**
	 * Reads isNonMatchedMP3Notified, the same flag that setServerNotified writes; it starts false.
	 */
	public boolean getServerNotified() {
		return this.isNonMatchedMP3Notified;
	}
	
	public State getState() {
		return downloadItemState;
	}	

	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	public void setDownloadProgress(String downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	public void setServerNotified(boolean notifiedOnce) {
		this.isNonMatchedMP3Notified = notifiedOnce;
	}
	
	/**
	 * Accepts any State at any time; no transition is checked.
	 */
	public void setState(State stateOfDownload) {
		this.downloadItemState = stateOfDownload;
	}
}
