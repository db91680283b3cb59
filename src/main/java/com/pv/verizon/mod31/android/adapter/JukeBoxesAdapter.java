package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.JukeboxItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Adapter listing jukeboxes as {@link JukeboxItem}s
 */
public class JukeBoxesAdapter extends MusicItemContentByGroupAdapter {

    /**
     * Constructor
     * 
     * @param jobFactory {@link PagedJobFactory} fetches paged jobs
     * @param activity {@link BaseMODActivity} to append UI results to
     * @param layoutId int layout resource passed to the parent adapter
     */
    public JukeBoxesAdapter(PagedJobFactory jobFactory, BaseMODActivity activity,
            int layoutId) {
        super(jobFactory, activity, layoutId);
    }

    /**
     * @return {@link Integer} for the ViewToReplace
     */
    @Override
    protected int getConnectingViewId() {
        // Rows use the triple-height connecting view.
        return R.id.connecting_row_triple;
    }

    /**
     * Returns a MusicItem with no artwork
     * 
     * @param nodeDisplay NodeDisplay
     * @return JukeboxItem built from the node
     */
    @Override
    protected MusicItem makeMusicItem(NodeDisplay nodeDisplay) {
        // Each node becomes a JukeboxItem instead of the parent's default item type.
        JukeboxItem jukeboxItem = new JukeboxItem(nodeDisplay);
        // Whatever artwork the item holds is cleared, so jukebox rows always show none.
        jukeboxItem.setArtwork(null);

        return jukeboxItem;
    }
}
