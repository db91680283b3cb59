/*
 * Requests the friends MDN list with no filter block. Unlike the other list workers, it computes
 * page indices even when the page size is zero or negative.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class GetFriendsMDNListJobWorker extends GetListJobWorker {

	public GetFriendsMDNListJobWorker(
			CommonJob job,
			int pageSize) {

		super(job);

		setSearchType(TYPE_FRIENDS_MDN);
		setFilterCount(0);

		calculatePageIndices(pageSize, false);
	}

}
