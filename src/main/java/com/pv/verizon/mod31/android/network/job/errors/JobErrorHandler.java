package com.pv.verizon.mod31.android.network.job.errors;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener.OnErrorDialogCloseAction;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * The default error-handling for jobs. This tries to make it
 * easy for us simply by looking up handling information on
 * the basis of the error code/event.
 *
 */
public class JobErrorHandler {
	/**
	 * The configured ActivityUtils instance associated with the Activity
	 * that instantiated this JobErrorHandler instance.
	 */
	private ActivityUtils activityUtils;
	/**
	 * The error dialog close action upon show of the
	 * error dialog.
	 */
	private OnErrorDialogCloseAction onErrorDialogClose;
	/**
	 * The default error dialog title that would be used when no
	 * other error dialog title is specified.
	 */
	private String defaultErrorDialogTitle;
    /**
     * The callback class instance that this object would normally have
     * passed incoming notification events on to. The instance implements
     * the JobListener interface.
     */
	private JobListener externalListener;
	
	/**
	 * Constructs an instance of this class with the error dialog close
	 * action, the external listener and the default error dialog title.
	 * @param externalListener The callback class instance implementing
	 *        the JobListener interface.
	 * @param activityUtils The ActivityUtils instance associated
	 *        with the Activity for which error handling is taking place.
	 * @param onErrorDialogClose The error dialog close action upon show of the
	 *        error dialog.
	 * @param defaultErrorDialogTitle The default error dialog title.
	 */
	public JobErrorHandler(ActivityUtils activityUtils,
		OnErrorDialogCloseAction onErrorDialogClose,
		JobListener externalListener, String defaultErrorDialogTitle)
	{
		// The chained constructor sets the other fields first. externalListener stays null in
		// every other constructor.
		this(activityUtils, onErrorDialogClose, defaultErrorDialogTitle);
		this.externalListener = externalListener;
	}
	/**
	 * Constructs an instance of this class with the error dialog close
	 * action and the default error dialog title.
	 * @param activityUtils The ActivityUtils instance associated
	 *        with the Activity for which error handling is taking place.
	 * @param onErrorDialogClose The error dialog close action upon show of the
	 *        error dialog.
	 * @param defaultErrorDialogTitle The default error dialog title.
	 */
	private JobErrorHandler(ActivityUtils activityUtils,
		OnErrorDialogCloseAction onErrorDialogClose,
		String defaultErrorDialogTitle)
	{
		this.activityUtils = activityUtils;
		this.onErrorDialogClose = onErrorDialogClose;
		this.defaultErrorDialogTitle = defaultErrorDialogTitle;
	}
	/**
	 * Constructs an instance of this class with the error dialog close
	 * action and no default error dialog title.
	 * @param activityUtils The ActivityUtils instance associated
	 *        with the Activity for which error handling is taking place.
	 * @param onErrorDialogClose The error dialog close action upon show of the
	 *        error dialog.
	 */
	public JobErrorHandler(ActivityUtils activityUtils,
		OnErrorDialogCloseAction onErrorDialogClose)
	{
		// With no default title, a mapped entry without its own title ends up with the Title_Error
		// resource in showErrorDialog.
		this(activityUtils, onErrorDialogClose, null);
	}

	/**
	 * Obtains the error dialog title string from the first non-null string in:
	 *      the error entry's error dialog title string
	 *      the string from the title resource id in the error entry
	 *      the JobErrorHandler's default title string
	 * @param errorEntry The ErrorHandlingEntry instance whose
	 *         record of code matches the ErrorData's error code.
	 * @return String containing the error dialog title string
	 */
	private String getErrorDialogTitle(ErrorHandlingEntry errorEntry) {
		// Precedence example: an entry with the Title_Connection resource, in a handler whose
		// default is "X", yields the Title_Connection string. An entry with neither yields "X", or
		// null when there is no default.
		String title = errorEntry.getErrorDialogTitleString();
		if (title == null) {
			int titleResourceID = errorEntry.getErrorDialogTitleResourceID();
			// 0 means there is no title resource. A lookup that returns null also falls through to
			// the default.
			if (titleResourceID != 0) {
				title = activityUtils.getResourceString(titleResourceID);
			}
			// The title may still be null here. showErrorDialog then substitutes the Title_Error
			// resource.
			if (title == null) {
				title = defaultErrorDialogTitle;
			}
		}
		
		return title;
	}

	/**
	 * Looks up the error code of the error data in this handler's
	 * error dictionary and, if no entry matches there, in the default
	 * dictionary. Shows an error dialog for a matching entry.
	 * 
	 * @param errorData
	 * @return Flag indicating if a matching entry was found
	 * 		   and an error dialog was shown.
	 */

	private boolean handleErrorsByErrorCode(ErrorData errorData) {
		// getErrorDictionary is called twice, so an override must return the same dictionary each
		// time for the check below to compare against what was searched.
		boolean handled = handleErrorsByErrorCode(errorData, getErrorDictionary());
		// The identity comparison avoids searching the default dictionary a second time when it
		// was the one just searched.
		if (!handled && getErrorDictionary() != ErrorHandlingDictionary.DEFAULT_DICTIONARY) {
			handled = handleErrorsByErrorCode(errorData, ErrorHandlingDictionary.DEFAULT_DICTIONARY);
		}
		return handled;
	}
	/**
	 * Looks up the error code of the error data in the given
	 * dictionary. When a matching entry is found, an error dialog
	 * is shown with the entry's title and message; for embedded
	 * message errors the message of the error data is shown.
	 * 
	 * @param errorData
	 * @param errorDictionary
	 * @return Flag indicating if a matching entry was found
	 * 		   and an error dialog was shown.
	 */
	private boolean handleErrorsByErrorCode(ErrorData errorData, ErrorHandlingDictionary errorDictionary) {
		boolean handled = false;
		String errorMessage = null;
		int errorCode = errorData.getCode();
		ErrorHandlingEntry errorEntry = errorDictionary.getEntryForCode(errorCode);
		// A match counts as handled even if the title and message both end up null. The dialog is
		// still shown.
		if (errorEntry != null) {
			handled = true;
			// we have a message that we need to use...
			String errorDialogTitle = getErrorDialogTitle(errorEntry);

			// Tests the code rather than the entry, so the error data's own message is shown
			// untranslated even if a custom dictionary gives this code a resource.
			if (errorCode == ErrorHandlingEntry.ERR_EMBEDDED_MESSAGE) {
				// We can show it
					errorMessage = errorData.getMessage();
			} else {
				int messageResourceID = errorEntry.getMessageResourceID();
				// 0 means there is no message resource, and errorMessage stays null.
				if (messageResourceID != 0) {
					errorMessage = activityUtils.getResourceString(messageResourceID);
				}
			}

			showErrorDialog(errorData, errorDialogTitle, errorMessage);
		}
		return handled;
	}
	/**
	 * This function is invoked when the error code is not found in any
	 * error dictionary. It shows the default error dialog for the error data.
	 */
	private void handleUnmappedErrorCode(ErrorData errorData, OnErrorDialogCloseAction onErrorDialogClose)
    {
		// Only the error data, the close action and the listener are passed. No title or message
		// is derived here.
		activityUtils.getDialogUtils().showErrorDialog(errorData,onErrorDialogClose,externalListener);
	}
	
	/**
	 * Shows an error message dialog
	 * @param errorData The error data
	 * @param errorDialogTitle The title of the error dialog
	 * @param errorMessage The message of the error dialog
	 */
	private void showErrorDialog(ErrorData errorData, String errorDialogTitle, String errorMessage) {
		if (errorDialogTitle == null) {
			// Last-resort title, used when neither the entry, its resource nor the default title
			// supplied one.
			errorDialogTitle = activityUtils.getResourceString(R.string.Title_Error);
		}
		
		activityUtils.getDialogUtils().showErrorDialog(errorData, errorDialogTitle, errorMessage, onErrorDialogClose, externalListener);
	}
	/**
	 * Returns the error dictionary used to match the error code
	 * given by the error data. Each subclass can override this
	 * method to provide custom error dictionary.
	 * If the returned error dictionary does not have a match value,
	 * the default error dictionary is used. 
	 * @return Error dictionary used to match the error code given
	 * by the error data
	 */
	protected ErrorHandlingDictionary getErrorDictionary() {
		// Subclasses override this to supply their own table. Codes missing from it still fall
		// back to the default dictionary.
		return ErrorHandlingDictionary.DEFAULT_DICTIONARY;
	}
	
	/**
	 * The default handling of an error code. If the error
	 * code is found to be in the registered set, the corresponding
	 * message is shown. Otherwise the default error dialog is shown.
	 * @param eventName
	 * @param errorData
	 */
    public void handleErrors(String eventName, ErrorData errorData) {
		// Unmapped codes are never dropped; they always get the generic error dialog.
		if (!handleErrorsByErrorCode(errorData)) {
			handleUnmappedErrorCode(
				errorData,
				onErrorDialogClose);
		}
    }

    /**
     * Attempts to convert the generic data object to ErrorData and handles the
     * error.
     * @param eventName
     * @param data
     */
    public void handleErrors(String eventName, Object data) {
    	// Payloads that are not ErrorData are only logged. No dialog is shown and no listener is
    	// notified.
    	if (!(data instanceof ErrorData)) {
            Logger.logError("handleErrors data not ErrorData: " + (data == null ? "null" : data.getClass().getName()));
    	}
    	else {
    		handleErrors(eventName, (ErrorData) data);
    	}
    }
}
