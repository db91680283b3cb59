/*
 * Requests paged content related to one item, choosing a return rule and a filter from the job's
 * name; landscape images and artwork are always requested.
 */
package com.pv.verizon.mod31.common.network.job;

public class GetRelatedItemJobWorker extends GetContentByGroupJobWorker {
    
    public GetRelatedItemJobWorker(CommonJob job, String itemID, int segmentSize) {
        super(job);
        String jobName = job.name;
        String filterByCriteria = null;
        String findRelatedReturnRule = null;
        // Example: a job named "supersize" gets rule "Exclusive" with filter "BUNDLE", and
        // "getRelatedItem" gets "Inclusive" with no filter. The four other getRelated names get
        // only a filter, and any other name leaves both null.
        if (jobName.equals("supersize")) {
            findRelatedReturnRule = "Exclusive";
            filterByCriteria = "BUNDLE";
        } else if (jobName.equals("getRelatedItem")) {
            findRelatedReturnRule = "Inclusive";
            filterByCriteria = null;
        } else if (jobName.equals("getRelatedBundle")) {
            filterByCriteria = "BUNDLE";
            findRelatedReturnRule = null;
        } else if (jobName.equals("getRelatedMusic")) {
            filterByCriteria = "MUSIC";
            findRelatedReturnRule = null;
        } else if (jobName.equals("getRelatedRingbacktones")) {
            filterByCriteria = "RINGBACK";
            findRelatedReturnRule = null;
        } else if (jobName.equals("getRelatedRingtones")) {
            filterByCriteria = "VZWTONE";
            findRelatedReturnRule = null;
        }
        setFindRelatedItemID(itemID);
        // Null values are skipped rather than passed on, so a null never overwrites what the
        // parent worker already holds.
        if (findRelatedReturnRule != null) {
            setFindRelatedReturnRule(findRelatedReturnRule);
        }
        if (filterByCriteria != null) {
            setFilterByCriteria(filterByCriteria);
        }
        setResultsArePaged(true);
        calculatePageIndices(segmentSize);
        setCacheTime(1800000L);
		setLandscapeImages(true);
        setArtworkNeeded(true);
    }
}
