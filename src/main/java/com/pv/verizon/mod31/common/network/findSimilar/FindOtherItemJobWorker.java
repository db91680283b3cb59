package com.pv.verizon.mod31.common.network.findSimilar;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * Find-others request keyed by item id and name; the other request fields are sent as null.
 */
public class FindOtherItemJobWorker extends FindOthersInterestJobWorker {

	/**
	 * Creates a new job worker.
	 * 
	 * @param thisJob
	 *            The job that is using this worker.
	 */
	public FindOtherItemJobWorker(CommonJob thisJob, String itemId, String itemName, boolean needArtwork,
			int maxCount) {
		super(thisJob);

		setItemId(itemId);
		setItemName(itemName);
		setArtworkNeeded(needArtwork);
		// The artwork flag goes into the page calculation as well as the request.
		calculatePageIndices(maxCount, needArtwork);
		
		setCacheTime(2 * 60000l); // two minutes
	}
}
