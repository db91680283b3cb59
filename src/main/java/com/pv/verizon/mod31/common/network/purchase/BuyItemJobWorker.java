package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * BuyItemJobWorker.java
 * Job Worker used to purchase single item
 * extends CheckoutCartJobWorker.java
 */
public class BuyItemJobWorker extends CheckoutCartJobWorker {

	/**
	 * BuyItemJobWorker
	 * Constructor that sets information for buy item.
	 * @param job
	 * @param itemIds
	 * @param itemNames
	 * @param itemPPPIds
	 * @param itemPurchasePrices
	 * @param fromPage
	 * @param superSize
	 * @param discountType
	 * @param discountCode
	 */
	public BuyItemJobWorker(CommonJob job,
            String[] itemIds,
            String[] itemNames,
            String[] itemPPPIds,
            String[] itemPurchasePrices,
            String fromPage,
            boolean superSize,
            String[] discountType,
            String[] discountCode) {
		super(job);

		// "13" is the wishlist page
		String itemIsWishList = "N";
		// A null fromPage leaves the flag "N"; only the exact string "13" marks the item as from
		// the wishlist.
		if (fromPage != null && fromPage.equals("13")) {
			itemIsWishList = "Y";
		}
        
		// The id count sets the row count; a second id is sent as the service id. The PPP id and
		// price arrays need an entry at index 0.
		setItemId(itemIds);
		setItemName(itemNames);
		setItemPPPId(itemPPPIds);
		setItemPurchasePrice(itemPurchasePrices);
		setFromPage(fromPage);
		setItemIsWishlist(itemIsWishList);
        setSuperSize(superSize);
        setDiscountType(discountType);
        setDiscountCode(discountCode);
	}
}
