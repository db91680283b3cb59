package com.pv.verizon.mod31.common.network.findSimilar;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * Find-others request keyed by bundle id and name; the other request fields are sent as null.
 */
public class FindOtherCategoryJobWorker extends FindOthersInterestJobWorker {

	/**
	 * Creates a new job worker.
	 * 
	 * @param thisJob
	 *            The job that is using this worker.
	 */
	public FindOtherCategoryJobWorker(CommonJob thisJob, String bundleId, String bundleName,
			boolean needArtwork, int maxCount) {
		super(thisJob);

		setBundleId(bundleId);
		setBundleName(bundleName);
		setArtworkNeeded(needArtwork);
		// The artwork flag goes into the page calculation as well as the request.
		calculatePageIndices(maxCount, needArtwork);
		
		setCacheTime(2 * 60000l); // two minutes
	}
}
