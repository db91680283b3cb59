package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * SubmitGiftPurchaseJobWorker.java
 * Job worker used for gift purchase submissions.
 * extends SubmitPurchaseJobWorker
 */
public class SubmitGiftPurchaseJobWorker extends SubmitPurchaseJobWorker { 


    /**
	 * SubmitGiftPurchaseJobWorker
	 * Constructor to set the information for a gift purchase job.
	 * @param job
	 * @param confirmationId
	 * @param type
	 */
	public SubmitGiftPurchaseJobWorker(CommonJob job, String confirmationId, 
        String type) {
		super(job);

		setConfirmationID(confirmationId);
		// Only this type differs from a content purchase. Neither value is checked for null here.
		setType(type);
	}

}
