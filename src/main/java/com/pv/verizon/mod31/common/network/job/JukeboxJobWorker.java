/*
 * Requests paged content of one category filtered to jukebox entries, without landscape images or
 * artwork.
 */
package com.pv.verizon.mod31.common.network.job;

public class JukeboxJobWorker extends GetContentByGroupJobWorker {
	
    public JukeboxJobWorker(CommonJob job, String categoryID, int segmentSize) {
        super(job);
        setCategoryID(categoryID);
        setFilterByCriteria(new String[] {"JUKEBOX"});
        setResultsArePaged(true);
        calculatePageIndices(segmentSize);
        setCacheTime(1800000L);
        setLandscapeImages(false);
        setArtworkNeeded(false);
    }
}
