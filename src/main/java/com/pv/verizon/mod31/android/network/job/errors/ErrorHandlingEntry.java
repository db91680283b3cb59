package com.pv.verizon.mod31.android.network.job.errors;

/**
 * Groups together the data for a single entry into the error
 * handling dictionary. Used by JobErrorHandler.
 *
 */
public class ErrorHandlingEntry {

	/**
	 * The code used to represent a "connections timeout"
	 * error.
	 */
	public final static int ERR_CONNECT_TIMEOUT = -1;
	/**
	 * The code used to represent all errors that have not
	 * explicitly been sub-coded.
	 */
	public final static int ERR_UNKNOWN = -2;
	/**
	 * The code that represents an IO exception.
	 */
	public final static int ERR_IO_EXCEPTION = -3;
	/**
	 * The code that indicates that the error data
	 * includes an embedded "message" that should
	 * be presented to the user without translation.
	 */
	public final static int ERR_EMBEDDED_MESSAGE = -4;
	
	/**
	 * The code that indicates that the error data
	 * of not having an 1xEV-DO coverage
	 */
	public final static int ERR_NO1XEVDO_COVERAGE = -5;

	/**
	 * The code that indicates that the RBT service is not available.
	 */
	public final static int ERR_NO_RBT_SERVICE = 308;

	/**
	 * The error code that this error handling entry represents.
	 */
	private final int code;
	/**
	 * The message string resource ID associated with this entry.
	 */
	 private final int messageResourceID;
	
	/**
	 * The error dialog title string associated with this entry.
	 */
	 private final String errorDialogTitleString;
	 
	/**
	 * The error dialog title resource ID associated with this entry.
	 */
	 private final int errorDialogTitleResourceID;

	
	/**
	 * Constructs a new instance with the specified value
	 * for code, setting messageResourceID and errorDialogTitleResourceID
	 * to 0.
	 * @param code The code that the new entry is to represent
	 */
	public ErrorHandlingEntry(int code) {
		// A resource ID of 0 means "none". JobErrorHandler skips the resource lookup for 0, so an
		// entry built here supplies neither a title nor a message from resources.
		this.code = code;
		this.messageResourceID = 0;
		// A null title string makes JobErrorHandler fall through to the title resource, and then
		// to its default title.
		this.errorDialogTitleString = null;
		this.errorDialogTitleResourceID = 0;
	}
	
	/**
	 * Constructs a new instance with the specified value
	 * for code and messageResourceID. The second value is
	 * used when an error message is to be shown when the entry
	 * represent by the new instance is encountered.
	 * @param code The code that the new entry is to represent
	 * @param messageResourceID The resource ID of the error
	 *        message to be shown when the event occurs.
	 */
	public ErrorHandlingEntry(int code, int messageResourceID) {
		this.code = code;
		this.messageResourceID = messageResourceID;
		this.errorDialogTitleString = null;
		this.errorDialogTitleResourceID = 0;
	}
	/**
	 * Constructs a new instance with the specified value
	 * for code, messageResourceID, and errorDialogTitleResourceID.
	 * The second value is
	 * used when an error message is to be shown when the entry
	 * represent by the new instance is encountered.
	 * @param code The code that the new entry is to represent
	 * @param messageResourceID The resource ID of the error
	 *        message to be shown when the event occurs.
	 * @param errorDialogTitleResourceID The resource ID of the error
	 *        dialog title to be shown when the event occurs.
	 */
	public ErrorHandlingEntry(int code, int messageResourceID, int errorDialogTitleResourceID) {
		this.code = code;
		this.messageResourceID = messageResourceID;
		this.errorDialogTitleString = null;
		this.errorDialogTitleResourceID = errorDialogTitleResourceID;
	}
	
	/**
	 * Constructs a new instance with the specified value
	 * for code, messageResourceID, and errorDialogTitleString.
	 * The second value is
	 * used when an error message is to be shown when the entry
	 * represent by the new instance is encountered.
	 * @param code The code that the new entry is to represent
	 * @param messageResourceID The resource ID of the error
	 *        message to be shown when the event occurs.
	 * @param errorDialogTitleString The string of the error
	 *        dialog title to be shown when the event occurs.
	 */
	public ErrorHandlingEntry(int code, int messageResourceID, String errorDialogTitleString) {
		this.code = code;
		this.messageResourceID = messageResourceID;
		// When set, this title takes precedence over any resource title. The resource ID is left
		// at 0, so only one title source is in play.
		this.errorDialogTitleString = errorDialogTitleString;
		this.errorDialogTitleResourceID = 0;
	}
	
	/**
	 * Returns an integer-based error code that identifies the specific
	 * error that occurred.
	 * @return An integer-based error code that identifies the specific
	 *         error that occurred.
	 */
	public int getCode() {
		// Dictionaries match by this code alone and return the first hit. The negative constants
		// and 308 share one int space with the codes in error data, so each new constant must
		// differ from all the others.
		return code;
	}

	/**
	 * Returns an integer-based resource ID used to form the title of an error dialog.
	 * @return An integer-based resource ID used to for the title of an error dialog.
	 */
	public int getErrorDialogTitleResourceID() {
		// 0 when the entry has no title resource.
		return errorDialogTitleResourceID;
	}

	/**
	 * Returns a string used to form the title of an error dialog.
	 * @return A string used to form the title of an error dialog.
	 */
	public String getErrorDialogTitleString() {
		return errorDialogTitleString;
	}
	
	/**
	 * Returns an integer-based resource ID used to form the message of an error dialog.
	 * @return An integer-based resource ID used to form the message of an error dialog.
	 */
	public int getMessageResourceID() {
		// 0 when the entry has no message resource. For ERR_EMBEDDED_MESSAGE this value is ignored
		// and the message comes from the error data.
		return messageResourceID;
	}
}
