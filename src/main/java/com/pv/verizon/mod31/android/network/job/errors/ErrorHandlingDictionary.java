/*
 * Maps integer error codes to ErrorHandlingEntry records by a linear search, and holds one shared
 * default table for timeout, unknown, IO, service, embedded-message and coverage errors.
 */
package com.pv.verizon.mod31.android.network.job.errors;

import com.pv.android.verizon.mod.R;

/**
 * The dictionary for default job error handling.
 *
 */
public class ErrorHandlingDictionary {
	private ErrorHandlingEntry[] entries;
	
	public ErrorHandlingDictionary(ErrorHandlingEntry[] entries) {
		this.entries = entries;
	}

	/**
	 * Scans in array order and stops at the first entry whose code equals errorCode; returns null
	 * when none match, and with duplicate codes later entries are never reached.
	 */
	public ErrorHandlingEntry getEntryForCode(int errorCode) {
		ErrorHandlingEntry entry = null;
		int entriesCount = entries.length;
		int i = 0;
		
		// stop cycling through dictionary when
		// found a matching entry or through all entries
		while (i < entriesCount && entry == null) {
			ErrorHandlingEntry anEntry = entries[i];
			if (anEntry.getCode() == errorCode) {
				entry = anEntry;
			}
			i++;
		}
		return entry;
	}

	/**
	 * Entries built without a title resource carry title ID 0; the embedded-message entry also has
	 * message ID 0.
	 */
	public final static ErrorHandlingDictionary DEFAULT_DICTIONARY = new ErrorHandlingDictionary(
		new ErrorHandlingEntry[] {
			new ErrorHandlingEntry(ErrorHandlingEntry.ERR_CONNECT_TIMEOUT, R.string.Error_ConnectTimeout),
			new ErrorHandlingEntry(ErrorHandlingEntry.ERR_UNKNOWN, R.string.Error_Unknown, R.string.Title_Connection),
			new ErrorHandlingEntry(ErrorHandlingEntry.ERR_IO_EXCEPTION, R.string.Error_IOException),
			// Request error codes
			new ErrorHandlingEntry(ErrorHandlingEntry.ERR_NO_RBT_SERVICE, R.string.Message_No_RBTService, R.string.Title_My_Jukeboxes),
			new ErrorHandlingEntry(ErrorHandlingEntry.ERR_EMBEDDED_MESSAGE),
			new ErrorHandlingEntry(ErrorHandlingEntry.ERR_NO1XEVDO_COVERAGE, R.string.Message_No_1xEVDO_Coverage, R.string.Title_Connection),
		}
	);
}
