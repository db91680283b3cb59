package com.pv.verizon.mod31.common.network.job;

/**
 * The  RateItemJobWorker class is responsible for 
 * communication with the customer feedback web service
 * for rating an item.
 */
public class RateItemJobWorker extends CustomerFeedbackJobWorker {

    /**
     * This is the constructor used to initialize this instance.
     */
    public RateItemJobWorker( CommonJob common, String itemId, String itemName, int rating ) {
        // Rates by item ID and name. The rating is passed through unchecked.
        super( common );
        setItemId( itemId );
        setItemName( itemName );
        setRating( rating );
    }

}
