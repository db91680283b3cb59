/*
 * Configures the grouped recommendation request with the parent's non-friend action, sorted by
 * item name in ascending order. Artwork and page indices are handled as in the friend variant.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class GetVerizonRcmdsJobWorker extends GetRcmdsByGroupJobWorker {

	public GetVerizonRcmdsJobWorker(
			CommonJob job,
			boolean withPreviews,
			int pageSize) {

		super(job);

		setAction(ACTION_VERIZON);
		setArtWorkNeeded(withPreviews);
		setSortField(SORTFIELD_ITEMNAME);
		setSortOrder(SORTORDER_ASC);

		if (pageSize > 0) {
			calculatePageIndices(pageSize, withPreviews);
		}
	}

}
