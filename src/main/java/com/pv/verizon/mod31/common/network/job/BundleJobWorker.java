package com.pv.verizon.mod31.common.network.job;

public class BundleJobWorker extends GetContentByGroupJobWorker {

	/**
	 * Fetches one page of the given category, paged, and caches it for 30 minutes (1800000 ms).
	 */
	public BundleJobWorker(CommonJob commonJob, String categoryID, int pageNumber) {
		super(commonJob);
		
		this.setCategoryID(categoryID);		// We want the Bundles
		
		setResultsArePaged(true);
		
		//-- only get the page we're after
		calculatePageIndices(pageNumber);

		setCacheTime(1800000); //-- in millis				
		
		// We're going to need the landscape images
		setLandscapeImages(true);
		setArtworkNeeded(true);
	}
	
}
