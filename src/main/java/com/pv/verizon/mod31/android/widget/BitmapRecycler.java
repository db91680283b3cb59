/*
 * Gives views one call for releasing the bitmap they display.
 */
package com.pv.verizon.mod31.android.widget;

public interface BitmapRecycler {
	void recycleBitmap();
}
