package com.pv.verizon.mod31.common.network.findSimilar;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * Find-others request keyed by artist name; the other request fields are sent as null.
 */
public class FindOtherArtistJobWorker extends FindOthersInterestJobWorker {

	/**
	 * Creates a new job worker.
	 * 
	 * @param thisJob
	 *            The job that is using this worker.
	 */
	public FindOtherArtistJobWorker(CommonJob thisJob, String artistName,
			boolean needArtwork, int maxCount) {
		super(thisJob);

		setArtistName(artistName);
		setArtworkNeeded(needArtwork);
		// The artwork flag goes into the page calculation as well as the request.
		calculatePageIndices(maxCount, needArtwork);
		
		setCacheTime(2 * 60000l); // two minutes
	}
}
