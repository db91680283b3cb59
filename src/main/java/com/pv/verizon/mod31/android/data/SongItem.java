/*
 * Music item fixed to the song content type, with icon_list_song_triple as its default icon.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

public class SongItem extends MusicItem {
	
	public SongItem() {
		super(ContentType.SONG);
	}
	
	public SongItem(NodeDisplay data) {
		// Runs first so the content type is in place before set(data) copies the node data.
		this();
		super.set(data);
	}
	
	@Override
	public int getDefaultIconId() {
		return R.drawable.icon_list_song_triple;
	}
	
}
