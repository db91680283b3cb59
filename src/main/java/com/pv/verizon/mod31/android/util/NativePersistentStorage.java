/*
 * Stores the server and user predictive search term lists and a referral id as private text files
 * in the app's internal storage. The time the server list was last saved goes into private shared
 * preferences. writeList writes lists one entry per line, and readList reads them back line by
 * line, so a round trip keeps order and entries as long as no entry contains a line break.
 * setApplicationContext must be called after createInstance and before any other method, since
 * every file and preference access goes through that context. The list and referral readers log
 * failures and return null rather than throwing.
 */
package com.pv.verizon.mod31.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pv.verizon.mod31.common.PersistentStorage;
import com.pv.verizon.mod31.common.network.recommend.GetPSearchListJobWorker;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class NativePersistentStorage extends PersistentStorage {
	private static final String PSEARCH_STORE_NAME = "ServerPredictiveSearchTerms.txt";
	private static final String USER_SEARCH_STORE_NAME = "UserPredictiveSearchTerms.txt";
	private static final String PSEARCH_TIME_KEY = "pSearchTime";
	private static final String THIRD_PARTY_REFERRAL_ID = "ThirdPartyReferral.txt";
	private static final int BUFFER_SIZE = 1024;
	private static final String PREFERENCES_FILE = "NativePersistentStorage";
	
	/**
	 * Set only by setApplicationContext; while it is null, the file methods catch and log the
	 * resulting exception, but getPSearchTime lets it propagate.
	 */
	private Context applicationContext;

	/**
	 * Private so instances come only from createInstance.
	 */
	private NativePersistentStorage() { }

	public static void createInstance() {
		setInstance(new NativePersistentStorage());
	}
	
	public static NativePersistentStorage getInstance() {
		// The cast assumes this class's createInstance registered the shared instance.
		return (NativePersistentStorage) PersistentStorage.getInstance();
	}

	private SharedPreferences.Editor getPreferencesEditor() {
		SharedPreferences sharedPreferences = getSharedPreferences();
		return sharedPreferences.edit();
	}

	private SharedPreferences getSharedPreferences() {
		return applicationContext.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);
	}

	public List<String> getPSearchList() {
		FileInputStream fileInputStream = null;
		try {
			
			// A missing file throws here and is logged, so null means no readable list, while an
			// existing empty file gives an empty list.
			fileInputStream = applicationContext.openFileInput(
					PSEARCH_STORE_NAME);
			return readList(fileInputStream);

		} catch (Exception e) {
			Logger.logError(e.getMessage());
			return null;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	public long getPSearchTime() {
		SharedPreferences sharedPreferences = getSharedPreferences();
		// Returns 0 when no server list has been saved yet.
		return sharedPreferences.getLong(PSEARCH_TIME_KEY, 0);
	}

	public String getReferralId() {
		String referralId = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = applicationContext.openFileInput(
					THIRD_PARTY_REFERRAL_ID);

			InputStreamReader fileReader = new InputStreamReader(fileInputStream);
			BufferedReader bufferedReader = new BufferedReader(fileReader, BUFFER_SIZE);
			try {
				String line;
				// Only the first line is used: the loop returns on its first pass, so an empty
				// file leaves the result null.
				while ((line = bufferedReader.readLine()) != null) {
					referralId = line;
					return referralId;
				}
			} finally {
				bufferedReader.close();
			}
			return referralId;

		} catch (IOException e) {
			Logger.logError(e.getMessage());
			return referralId;
		} catch (Exception e) {
			Logger.logError(e.getMessage());
			return referralId;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	public List<String> getUserSearchList() {
		FileInputStream fileInputStream = null;
		try {
			
			fileInputStream = applicationContext.openFileInput(
					USER_SEARCH_STORE_NAME);
			// Same null-versus-empty rule as getPSearchList.
			return readList(fileInputStream);

		} catch (Exception e) {
			Logger.logError(e.getMessage());
			return null;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	private List<String> readList(FileInputStream fileInputStream)
			throws IOException {
		List<String> searchList = new ArrayList<String>();
		readList(fileInputStream, searchList);
		return searchList;
	}

	private void readList(FileInputStream fileInputStream,
			List<String> pSearchList) throws IOException {
		InputStreamReader fileReader = new InputStreamReader(fileInputStream);
		BufferedReader bufferedReader = new BufferedReader(fileReader, BUFFER_SIZE);
		try {
			String line;
			// readLine drops line terminators, so a trailing newline after the last entry adds no
			// empty entry; text is decoded with the default charset.
			while ((line = bufferedReader.readLine()) != null) {
				pSearchList.add(line);
			}
		} finally {
			bufferedReader.close();
		}
	}

	@Override
	public void savePSearchList(ListData psearchListData) {
		Vector<String> pSearchListEntries = GetPSearchListJobWorker
				.getListEntryNames(psearchListData);

		FileOutputStream fileOutputStream = null;
		try {
			// MODE_PRIVATE replaces any earlier contents of the file.
			fileOutputStream = applicationContext.openFileOutput(
					PSEARCH_STORE_NAME, Context.MODE_PRIVATE);
			writeList(pSearchListEntries, fileOutputStream);
			// The timestamp is saved only after the whole list was written; if writing throws, the
			// previous time stays.
			savePSearchTime();
		} catch (Exception e) {
			Logger.logError(e.getMessage());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	private void savePSearchTime() {
		long currentTime = System.currentTimeMillis();
		saveSharedPreferences(PSEARCH_TIME_KEY, currentTime);
	}
	
	private void saveSharedPreferences(String key, long value) {
		SharedPreferences.Editor preferencesEditor = getPreferencesEditor();
		preferencesEditor.putLong(key, value);
		// commit writes synchronously, so the time is persisted before savePSearchList returns.
		preferencesEditor.commit();
	}

	public void saveReferralId(String referralId) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = applicationContext.openFileOutput(
					THIRD_PARTY_REFERRAL_ID, Context.MODE_PRIVATE);
			OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutputStream);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter, BUFFER_SIZE);
			try {
				// No newline is written; getReferralId's readLine returns the same text provided
				// the id has no line breaks.
				bufferedWriter.write(referralId);				
			} finally {
				bufferedWriter.close();
			}
		} catch (IOException e) {
			Logger.logError(e.getMessage());
		} catch (Exception e) {
			Logger.logError(e.getMessage());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	public void saveServerPSearchListDate(long serverListModifyDate) {
	}

	public void saveUserSearchList(List<String> userSearchTerms) {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = applicationContext.openFileOutput(
					USER_SEARCH_STORE_NAME, Context.MODE_PRIVATE);
			writeList(userSearchTerms, fileOutputStream);
		} catch (Exception e) {
			Logger.logError(e.getMessage());
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {}
			}
		}
	}

	private void writeList(List<String> pSearchListEntries,
			FileOutputStream fileOutputStream) throws IOException {
		OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutputStream);
		BufferedWriter bufferedWriter = new BufferedWriter(fileWriter, BUFFER_SIZE);
		try {
			// Every entry, the last included, is followed by the platform line separator, matching
			// what readList expects.
			for (String listEntry : pSearchListEntries) {
				bufferedWriter.write(listEntry);
				bufferedWriter.newLine();
			}
		} finally {
			bufferedWriter.close();
		}
	}
	
	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}
}
