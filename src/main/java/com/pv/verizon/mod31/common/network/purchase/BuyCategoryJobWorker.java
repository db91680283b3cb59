package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * BuyCategoryJobWorker.java
 * Job Worker used to purchase categories
 * extends CheckoutCartJobWorker.java
 */
public class BuyCategoryJobWorker extends CheckoutCartJobWorker {

	/**
	 * BuyCategoryJobWorker
	 * Constructor that sets information for buy category.
	 * @param job
	 * @param categoryIds
	 * @param categoryNames
	 * @param categoryId_ppcIds
	 * @param categoryId_prices
	 * @param fromPage
	 * @param superSize
	 * @param discountType
	 * @param discountCode
	 */
	public BuyCategoryJobWorker(CommonJob job,
            String[] categoryIds,
            String[] categoryNames,
            String[] categoryId_ppcIds,
            String[] categoryId_prices,
            String fromPage,
            boolean superSize,
            String[] discountType,
            String[] discountCode) {
		super(job);

		// "13" is the wishlist page
		String categoryIsWishList = "N";
		// A null fromPage leaves the flag "N"; only the exact string "13" marks the category as
		// from the wishlist.
		if (fromPage != null && fromPage.equals("13")) {
			categoryIsWishList = "Y";
		}

		// Set the information for the category.
		setCatId(categoryIds);
		// Only index 0 of the name, PPP id and price arrays is sent, so the PPP id and price
		// arrays need at least one entry; the name array may be null.
		setCatName(categoryNames);
		setCatPPPId(categoryId_ppcIds);
		setCatPurchasePrice(categoryId_prices);
		setFromPage(fromPage);
		setCategoryIsWishlist(categoryIsWishList);
        setSuperSize(superSize);
        setDiscountType(discountType);
        setDiscountCode(discountCode);
	}
}
