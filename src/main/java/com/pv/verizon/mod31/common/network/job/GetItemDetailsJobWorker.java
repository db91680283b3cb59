/*
 * Requests details for one item by presetting its ID, name and artwork flag before the post body
 * is built.
 */
package com.pv.verizon.mod31.common.network.job;

public class GetItemDetailsJobWorker extends GetDetailsJobWorker {
    
    public GetItemDetailsJobWorker(CommonJob job, String itemID, String itemName, boolean artworkNeeded) {
        super(job);
        setItemID(itemID);
        setItemName(itemName);
        setArtworkNeeded(artworkNeeded);
    }
}
