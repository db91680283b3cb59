/*
 * List adapter for grouped song items, built on MusicItemContentByGroupAdapter with the music_item
 * row layout and the connecting_row_triple view id.
 */
package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class FindOtherCategoryAdapter extends MusicItemContentByGroupAdapter {

	public FindOtherCategoryAdapter(PagedJobFactory pJobFactory, BaseMODActivity activity) {
		super(pJobFactory, activity, R.layout.music_item);
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_triple;
	}
}
