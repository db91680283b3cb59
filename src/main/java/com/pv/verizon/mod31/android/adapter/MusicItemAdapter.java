package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Extends {@link MusicItemContentByGroupAdapter} used to create an array
 * list adapter that will display a list of <code>MusicItem</code>s.
 */
public class MusicItemAdapter extends MusicItemContentByGroupAdapter {
    /**
     * Constructor
     * 
     * @param jobFactory {@link PagedJobFactory} fetches paged jobs
     * @param activity {@link BaseMODActivity} to append UI results to
     */
    public MusicItemAdapter(PagedJobFactory jobFactory, BaseMODActivity activity) {
        // The layout is fixed to music_item, while the sibling adapters take theirs from the
        // caller.
        super(jobFactory, activity, R.layout.music_item);
    }

    @Override
    protected int getConnectingViewId() {
        // Rows use the triple-height connecting view.
        return R.id.connecting_row_triple;
    }
}
