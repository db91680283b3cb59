package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * BuyValuePakJobWorker.java
 * Job Worker used to purchase value paks
 * extends CheckoutCartJobWorker.java
 */
public class BuyValuePakJobWorker extends CheckoutCartJobWorker {

	/**
	 * BuyValuePakJobWorker
	 * Constructor that sets information for buy value pak
	 * @param job
	 * @param id
	 * @param fromPage
	 * @param superSize
	 * @param discountType
	 * @param discountCode
	 */
	public BuyValuePakJobWorker(CommonJob job,
            String[] id,            
            String fromPage,
            boolean superSize,
            String[] discountType,
            String[] discountCode) {
		super(job);

        
		// Each id becomes its own cart row. The count of ids sets the list size only when no
		// category or item ids are set.
		setValuePakId(id);
		setFromPage(fromPage);
        setSuperSize(superSize);
        // The discount arrays are kept by reference, so initJob may overwrite a Referral code
        // inside the caller's array.
        setDiscountType(discountType);
        setDiscountCode(discountCode);
	}

}
