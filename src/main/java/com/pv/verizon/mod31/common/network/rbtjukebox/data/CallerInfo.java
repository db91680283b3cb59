/*
 * Holds a caller ID with its response code and message as plain strings, each null until set; no
 * accessor checks or converts values.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

public class CallerInfo {
	private String callerID = null;
	private String callerResponseCode = null;
	private String callerResponseMessage = null;

	public String getCallerID() { return callerID; }
	public String getCallerResponseCode() { return callerResponseCode; }
	public String getCallerResponseMessage() { return callerResponseMessage; }

	public void setCallerID(String callerID) { this.callerID = callerID; }
	public void setCallerResponseCode(String callerResponseCode) { this.callerResponseCode = callerResponseCode; }
	public void setCallerResponseMessage(String callerResponseMessage) { this.callerResponseMessage = callerResponseMessage; }
}
