package com.pv.verizon.mod31.android.activity;

import com.pv.verizon.mod31.android.data.MediaItem;

/**
 * Implemented by screens that react to an item's play control.
 */
public interface OnPlayClickListener {
	
	/**
	 * When an item is clicked.
	 * @param item the item clicked
	 */
	public void onPlayClick(MediaItem item);
}
