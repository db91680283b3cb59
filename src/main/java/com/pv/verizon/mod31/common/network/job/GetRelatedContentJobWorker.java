/*
 * Requests paged content related to one item and content type, asking for landscape images and
 * artwork; the page indices come from the given segment size.
 */
package com.pv.verizon.mod31.common.network.job;

public class GetRelatedContentJobWorker extends GetContentByGroupJobWorker {
    
    public GetRelatedContentJobWorker(CommonJob job, String itemID, String contentType, int segmentSize) {
        super(job);
        setFindRelatedContentID(itemID);
        setFindRelatedContentType(contentType);
        setResultsArePaged(true);
        calculatePageIndices(segmentSize);
        setCacheTime(1800000L);
		setLandscapeImages(true);
        setArtworkNeeded(true);
    }
}
