/*
 * Three strings, each written by its own setter. The class has no getters, and a field whose
 * setter never runs keeps null.
 */
package com.pv.verizon.mod31.common.network.alerts.data;

/**
 * An artist whose alert the server changed, with the response code and message returned for it;
 * fields stay null until set.
 */
public class AlertArtist {
	private String artistName = null;
	private String responseCode = null;
	private String responseMessage = null;

	public void setArtistName(String artistName) { this.artistName = artistName; }
	public void setResponseCode(String responseCode) { this.responseCode = responseCode; }
	public void setResponseMessage(String responseMessage) { this.responseMessage = responseMessage; }
}
