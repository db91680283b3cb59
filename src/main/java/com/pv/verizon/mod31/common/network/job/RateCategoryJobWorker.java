package com.pv.verizon.mod31.common.network.job;

/**
 * The  RateCategoryJobWorker class is responsible for 
 * communication with the customer feedback web service
 * for rating a category.
 */
public class RateCategoryJobWorker extends CustomerFeedbackJobWorker {

    /**
     * This is the constructor used to initialize this instance.
     */
    public RateCategoryJobWorker( CommonJob common, String catId, String catName, int rating ) {
        // Rates by category ID and name. The rating is passed through unchecked.
        super( common );
        setCatId( catId );
        setCatName( catName );
        setRating( rating );
    }

}
