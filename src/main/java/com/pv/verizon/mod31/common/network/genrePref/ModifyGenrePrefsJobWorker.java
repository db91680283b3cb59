package com.pv.verizon.mod31.common.network.genrePref;

import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sends command 22 with one record per genre: the genre id, then "Y" or "N" for its preference.
 */
public class ModifyGenrePrefsJobWorker extends JobWorker {
	private String[] genreIds = null;
	private boolean[] preferences = null;

	/**
	 * ids and prefs are parallel arrays. prefs must be at least as long as ids. A shorter prefs or
	 * a null ids throws inside createPostData, which is only logged, and no post data is set.
	 */
	public ModifyGenrePrefsJobWorker(CommonJob commonJob, String[] ids, boolean[] prefs) {
		super(commonJob);
		
		this.genreIds = ids;
		this.preferences = prefs;
	}

	protected void createPostData() {
		// Create the post data
		ByteArrayOutputStream byteArrayOutputStream = null;
		byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			// 22 - command id
			byteArrayOutputStream.write(22);

			// 1 - command version
			byteArrayOutputStream.write(1);

			// 0 - responder flag
			byteArrayOutputStream.write(0);

			
			//-- number of records
			addPostData(byteArrayOutputStream, Integer.toString(genreIds.length));
			
			//-- a list of genre ids and preference values
			for (int index = 0; index < genreIds.length; index++) {
				addPostData(byteArrayOutputStream, genreIds[index]);
				addPostData(byteArrayOutputStream, preferences[index] ? "Y" : "N");
			}

			setPostData(byteArrayOutputStream.toByteArray());
		} catch (Exception e) {
			debugError("Exception " + e);
		} finally {
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					// Do nothing because close() is not throwing an exception
				}
			}
		}
	}

	@Override
	public void initJob() {
		createPostData();
	}

	
	//-- no data returned needed, its in the response code
	@Override
	public Object readData(DataInputStream dataInputStream) throws IOException {

		//-- to get genre pref updated necessitates clearing these caches!
		Cache.getInstance().removeFromCache("getGenres");
		// Runs on every reply, so cached genre data is fetched again after preferences change. The
		// stream itself is never read.
		Cache.getInstance().removeFromCache("genre");

		return "OK";
	}

}
