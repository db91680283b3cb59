/*
 * Requests paged content of one category, grouped by type and filtered by category, asking for
 * landscape images and artwork.
 */
package com.pv.verizon.mod31.common.network.job;

public class GroupContentJobWorker extends GetContentByGroupJobWorker {
    
    public GroupContentJobWorker(CommonJob job, String categoryID, int segmentSize) {
        super(job);
        setCategoryID(categoryID);
        setGroupByCriteria("Type");
        setFilterByCriteria("CATEGORY");
        setResultsArePaged(true);
        calculatePageIndices(segmentSize);
        setCacheTime(1800000L);
		setLandscapeImages(true);
        setArtworkNeeded(true);
    }
}
