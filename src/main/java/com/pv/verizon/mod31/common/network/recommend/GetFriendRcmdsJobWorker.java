/*
 * Configures the grouped recommendation request for one friend's recommendations, newest entry
 * first. The previews flag both requests artwork and is passed to the page index calculation,
 * which runs only for positive page sizes.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class GetFriendRcmdsJobWorker extends GetRcmdsByGroupJobWorker {

	public GetFriendRcmdsJobWorker(
			CommonJob job,
			boolean withPreviews,
			String mdn,
			int pageSize) {

		super(job);

		setAction(ACTION_FRIEND);
		setArtWorkNeeded(withPreviews);
		setFriendMdn(mdn);
		setSortField(SORTFIELD_DATEOFENTRY);
		setSortOrder(SORTORDER_DESC);

		if (pageSize > 0) {
			calculatePageIndices(pageSize, withPreviews);
		}
	}

}
