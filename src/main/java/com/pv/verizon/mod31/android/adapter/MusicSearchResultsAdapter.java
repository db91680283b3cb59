/*
 * Search-results list that picks its row layout from the searched content type. Songs, ringtones
 * and ringback tones share the music row, while albums and bundles each get their own row. Any
 * other type throws IllegalArgumentException during construction.
 */
package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class MusicSearchResultsAdapter extends MusicItemContentByGroupAdapter {
	public MusicSearchResultsAdapter(
	        PagedJobFactory jobFactory, 
	        BaseMODActivity activity,
	        ContentType type) {
	    super(jobFactory, activity, getLayout(type));
	}

	/**
	 * Static because it runs inside the super constructor call, before the instance exists.
	 */
	private static int getLayout(ContentType contentType) {
	    int layout;

	    switch (contentType) {
        case SONG:
        case RINGTONE:
        case RINGBACK_TONE:
            layout = R.layout.music_item;
            break;
        case ALBUM:
            layout = R.layout.album_item;
            break;
        case BUNDLE:
            layout = R.layout.supersize_item;
            break;
        default:
            throw new IllegalArgumentException("unexpected content type: " + contentType.name());
	    }
	    
	    return layout;
	}
	
	@Override
	protected int getConnectingViewId() {
	    return R.id.connecting_row_triple;
	}
}
