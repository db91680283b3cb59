package com.pv.verizon.mod31.common.network.data;

/**
 * Error or alert message data: a code, a message and optionally
 * the name of the API call.
 */
public class ErrorData {
	
	private int code;

	private String message = null;
	
	private String callName = null; //Name of the API 
	
	/**
	 * callName stays null with this constructor.
	 */
	public ErrorData(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	
	public ErrorData(int code, String message, String callName) {
		this.code = code;
		this.message = message;
		this.callName = callName;
	}
	public ErrorData(String message) {
		// Every message-only error gets code -4 and a null callName.
		this(-4, message);
	}
	
	/**
	 * @return the callName
	 */
	public String getCallName() {
		return callName;
	}
	
	public int getCode() {
		return code;
	}
		
	public String getMessage() {
		return message;
	}
	
	
}
