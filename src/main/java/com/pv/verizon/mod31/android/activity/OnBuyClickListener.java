package com.pv.verizon.mod31.android.activity;

import com.pv.verizon.mod31.android.data.MediaItem;

/**
 * activity implements this if it is interested to know when buy item is clicked.
 *
 */
public interface OnBuyClickListener {
	/**
	 * Called with the item whose buy control was clicked.
	 */
	public void onBuyClick(MediaItem item);
}
