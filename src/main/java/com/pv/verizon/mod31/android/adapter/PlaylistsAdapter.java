/*
 * Lists playlists using the grouped music-item paging of its base class. It uses the single-line
 * connecting row and wraps each node in a PlaylistItem.
 */
package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class PlaylistsAdapter extends MusicItemContentByGroupAdapter {

	
	public PlaylistsAdapter( PagedJobFactory jobFactory, BaseMODActivity activity, int count ) {
		super( jobFactory, activity, count );
	}
	
	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}
	

	@Override
	protected MusicItem makeMusicItem( NodeDisplay node ) {
		MusicItem playlistItem = new PlaylistItem( node );
		
		// Every playlist row starts with no artwork.
		playlistItem.setArtwork( null );
		
		return playlistItem;
	}

}
