package com.pv.verizon.mod31.common.network.job;

public class CatalogHomeJobWorker extends GetContentByGroupJobWorker {

	/**
	 * Unpaged: one request for entries 1 to 100, grouped by Type, cached for 30 minutes (1800000
	 * ms).
	 */
	public CatalogHomeJobWorker(CommonJob commonJob) {
		super(commonJob);
		
		//-- we want all the pages!
		setResultsArePaged(false);
		
		//-- we're the MOD deep link alias
		setDeepLinkAlias("MP3OnMOD");
		this.setGroupByCriteria("Type");
		
		// We're going to need the landscape images
		setLandscapeImages(true);

		//-- get the first 100 entries
		setStartIndex(1);
		setEndIndex(100);
		
		//-- long cache time!
		setCacheTime(1800000); //-- in millis	
		
		setArtworkNeeded(true);
	}
	
}
