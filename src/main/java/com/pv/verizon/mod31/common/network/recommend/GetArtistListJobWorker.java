/*
 * Builds an artist list search for names starting with the given text within a category. A filter
 * count of 1 makes the parent add its genre filter block, and paging is computed only for a
 * positive page size.
 */
package com.pv.verizon.mod31.common.network.recommend;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class GetArtistListJobWorker extends GetListJobWorker {

	public GetArtistListJobWorker(
			CommonJob job,
			String startsWith,
			String categoryID,
			int pageSize) {

		super(job);

		setSearchValue(startsWith);
		setSearchType(TYPE_ARTIST);
		setCategoryId(categoryID);
		setFilterCount(1);

		if (pageSize > 0) {
			calculatePageIndices(pageSize, false);
		}
	}

}
