package com.pv.verizon.mod31.common.network.genrePref;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.genrePref.data.Genre;
import com.pv.verizon.mod31.common.network.genrePref.data.GenresData;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Requests genres under genreId with command 7 and parses the reply into a GenresData. The range
 * is always 1 to 500, whatever the caller passes.
 */
public class GetGenresJobWorker extends JobWorker {
	
	// genre ID we're retrieving
	private String genreId = null;
	
	public GetGenresJobWorker(CommonJob commonJob, int index, String genreId) {
		super(commonJob);
		
		setStartIndex(1);
		
		int MAX_GENRES_COUNT = 500;
		setEndIndex(MAX_GENRES_COUNT);
		setCacheTime(120000); //-- cache for 2 min 
		
		//-- the genre id we're retrieving
		this.genreId = genreId;
	}

	/**
	 * Post data is three single bytes (command 7, version 1, responder flag 0), then genre id,
	 * start index and end index as text fields, in that order. On any exception the error is only
	 * logged and no post data is set.
	 */
	protected void createPostData() {
		// Create the post data
		ByteArrayOutputStream byteArrayOutputStream = null;
		byteArrayOutputStream = new ByteArrayOutputStream();
		try {			
			// 7 - command id
			byteArrayOutputStream.write(7);
			// 1 - command version
			byteArrayOutputStream.write(1);
			// 0 - responder flag
			byteArrayOutputStream.write(0);

			// genre id to get all supported genres
			addPostData(byteArrayOutputStream, genreId);
			// starting page
			addPostData(byteArrayOutputStream,Integer.toString(getStartIndex()));
			// ending page
			addPostData(byteArrayOutputStream,Integer.toString(getEndIndex()));
			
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

	@Override
	public Object readData(DataInputStream dataInputStream) throws IOException {
		DataFactory dataFactory = null;
		DataList dataList = null;
		GenresData genresData = null;
		Genre genre = null;
		String s = null;
		int totalCount = 0;

		//-- get a data factory singleton
		dataFactory = DataFactory.getInstance();

		//-- grab a list to hold the data from the data factory
		dataList = dataFactory.newDataList();
		
		//-- let's grab a wrapper for the genres
		genresData = dataFactory.newGenresData();
		
		//-- if we're not cancelling the job
		if (jobIsCancelling() == false) {
			//-- get total count
			s = getFieldValue(dataInputStream);
			// If the count field is missing, totalCount stays 0 and no genres are read. Text that
			// is not a number throws NumberFormatException out of readData. trim() allows
			// surrounding whitespace.
			if (s != null) totalCount = Integer.parseInt(s.trim()); 
			
			//-- read in all the data...
			for (int i = 0; i < totalCount; i++) {
				//-- we're grabbing new genre data to add to the list
				genre = dataFactory.newGenre();
				
				//-- this is the info we have to pull out of the genre from the stream
				genre.setGenreId(getFieldValue(dataInputStream));
				// Each record is read as five fields in this fixed order: id, name, isBlocked,
				// hasBlocked, isLeaf. Changing the order misaligns this record and every one after
				// it.
				genre.setGenreName(getFieldValue(dataInputStream));
				genre.setIsBlocked(getBoolean(getFieldValue(dataInputStream)));
				genre.setHasBlocked(getBoolean(getFieldValue(dataInputStream)));
				genre.setIsLeaf(getBoolean(getFieldValue(dataInputStream)));
				
				//-- put the new genre into the list
				dataList.addData(genre);
				
			} //-- end for i < totalCount loop
			
			//-- populate the genres data wrapper with data
			genresData.setGenresData(dataList);
			
			//-- get total count of genres
			s = getFieldValue(dataInputStream);
			
			//-- populate res data wrapper with this data
			genresData.setTotalCount(getInteger(s));		
			genresData.setSegmentSize(getInteger(s));

			//-- cache it!
			if (dataList.size() > 0) {
				// An empty list is not cached, so an empty reply is fetched again next time
				// instead of being reused for 2 minutes.
				saveToCache(genresData);
			} 	
			
		} //-- end job is cancelling
		
		// While cancelling, no stream data is read and the wrapper comes back unpopulated.
		return genresData;
	}

}
