package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.job.CommonJob;

/**
 * SubmitContentPurchaseJobWorker.java
 * Job worker used to submit content purchases
 * extends SubmitPurchaseJobWorker
 */
public class SubmitContentPurchaseJobWorker extends SubmitPurchaseJobWorker {

	/**
	 * SubmitContentPurchaseJobWorker
	 * Constructor to set the information for a content purchase job.
	 * @param job
	 * @param confirmationId
	 */
	public SubmitContentPurchaseJobWorker(CommonJob job, String confirmationId) {
		super(job);

		// The confirmation id is stored unchecked; this class adds nothing else to the parent's
		// submit job.
		setConfirmationID(confirmationId);
	}
}
