package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * BuyAllWishlistJobWorker.java
 * Job Worker used to purchase all items on the Wishlist, 
 * extends CheckoutCartJobWorker
 */
public class BuyAllWishlistJobWorker extends CheckoutCartJobWorker {
	
	/**
	 * BuyAllWishlistJobWorker
	 * Constructor that sets the buy all wishlist information.
	 * @param job
	 */
	public BuyAllWishlistJobWorker(CommonJob job) {
		super(job);
		// Must be exactly "Y" so createPostData sends a one-row list; any non-null value also
		// drops the from-page parameters.
		setBuyAllWishlist("Y");
	}
}
