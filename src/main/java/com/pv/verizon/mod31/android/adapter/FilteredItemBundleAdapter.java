/*
 * Lists a content group's music items in the supersize_item row layout and reports
 * connecting_row_triple as its connecting view id.
 */
package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class FilteredItemBundleAdapter extends MusicItemContentByGroupAdapter {

    public FilteredItemBundleAdapter(final PagedJobFactory job_factory, final BaseMODActivity act) {
        super(job_factory, act, R.layout.supersize_item);
    }

    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_triple;
    }
}
