/*
 * Lists the songs inside a playlist. It reuses the grouped music-item paging of its base class and
 * only chooses the single-line connecting row and how each node becomes a PlaylistContentItem.
 */
package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.PlaylistContentItem;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class PlaylistContentAdapter extends MusicItemContentByGroupAdapter {
		
	
	public PlaylistContentAdapter( PagedJobFactory jobFactory, BaseMODActivity activity, int count ) {
		super( jobFactory, activity, count );
	}
	
	
	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}
	
	@Override
	protected MusicItem makeMusicItem( NodeDisplay node ) {
		// Only the first artwork entry's bytes are kept. The node's artwork list is cleared before
		// the item is built from the node, and the saved bytes are set on the item afterwards. The
		// bytes are null when the list was null or empty.
		DataList nodeArtworkList = node.getNodeArtworkList();
		byte[] originalArtwork = null;
		if( nodeArtworkList != null && nodeArtworkList.size() > 0 ) {
			NodeArtwork artwork = (NodeArtwork)nodeArtworkList.elementAt( 0 );
			originalArtwork = artwork.getNodeArtwork();
		}
		node.setNodeArtworkList( null );
		
		PlaylistContentItem musicItem = new PlaylistContentItem( node );
		musicItem.setOriginalArtwork( originalArtwork );
		
		return musicItem;
	}

}
