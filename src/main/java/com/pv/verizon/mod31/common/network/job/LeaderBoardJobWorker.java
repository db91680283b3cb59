/*
 * Requests paged content of one category, grouped by type with no filter set, asking for landscape
 * images and artwork.
 */
package com.pv.verizon.mod31.common.network.job;

public class LeaderBoardJobWorker extends GetContentByGroupJobWorker {

    public LeaderBoardJobWorker(CommonJob job, String categoryID, int segmentSize) {
        super(job);
        setCategoryID(categoryID);
        setGroupByCriteria("Type");
        setResultsArePaged(true);
        calculatePageIndices(segmentSize);
        setCacheTime(1800000L);
		setLandscapeImages(true);
        setArtworkNeeded(true);
    }
}
