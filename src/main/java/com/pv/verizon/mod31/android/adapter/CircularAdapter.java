package com.pv.verizon.mod31.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * This class is a skeleton adapter that can be used to enable circular scrolling
 * of items. When this mode is enabled, then the collection based on the current
 * position is a moving window centered on _position % count. This is necessary
 * to start rotation in an arbitrary position. If it isn't done this way, then
 * it isn't possible to easily set the starting position to be the second
 * element. When scrolling to the left from the center position, there won't
 * be any elements to scroll to.
 * <p>
 * Note: this class must be extended to have any functionality.
 */
public abstract class CircularAdapter extends BaseAdapter {
	/**
	 * Indicates whether wrapMode is enabled or not
	 */
	protected boolean isInWrapMode = false;
	/**
	 * Specifies the threshold for automatically enabling wrapMode. As such, no
	 * negative value should be used. Likewise, zero isn't valid because that
	 * means that empty datasets will trigger this mode.
	 */
	protected int wrapThreshold;

	/**
	 * Returns the position of the center item in Carousel. Note that there must
	 * be an odd number of items in Carousel in order for this method to work
	 * properly.
	 *
	 * @return the center item
	 */
	public int getCenterPosition() {
		// In wrap mode the midpoint is aligned down to dataset item 0. For example, with 4 items,
		// 1073741823 % 4 is 3, giving 1073741820. Without wrap mode, 5 items give 2 and 4 items
		// give 1.
		int size = getCount();
		int retVal = size / 2;

		if (isInWrapMode) { // wrapMode is enabled
			retVal = retVal - mappedPosition(retVal);
		} else if (size % 2 == 0) { // Even number of items
			retVal--;
		}

		return retVal;
	}

	/**
	 * Returns the count of the unique datasets. This count excludes any
	 * "filler" entries that might be used for either wrapping or padding.
	 *
	 * @return the number of datasets that this adapter is managing, excluding
	 *         filler datasets
	 */
	protected abstract int getDatasetCount();

	/**
	 * Returns one of the unique datasets. This method should determine which
	 * dataset the position refers to and return it.
	 *
	 * @param position
	 *            the position request view in the list
	 * @param convertView
	 *            an old view to reuse, if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return a view corresponding to the data at position
	 */
	protected abstract View getDatasetView(int position, View convertView, ViewGroup parent);

	public int getCount() {
		// Integer.MAX_VALUE makes the list effectively endless in wrap mode.
		return isInWrapMode ? Integer.MAX_VALUE : getDatasetCount();
	}

	/**
	 * Returns the selected data from the adapter depending on the position given.
	 */
	public Object getItem(int position) {
		return (isInWrapMode) ? getItem_Impl(mappedPosition(position)) : getItem_Impl(position);
	}

	/**
	 * Returns the item id of the selected item.
	 */
	public long getItemId(int position) {
		return (isInWrapMode) ? getItemId_Impl(mappedPosition(position)) : getItemId_Impl(position);
	}

	/**
	 * Package-private abstract methods can only be implemented by subclasses in this package.
	 */
	abstract long getItemId_Impl(int position);

	abstract Object getItem_Impl(int position);

	public View getView(int position, View convertView, ViewGroup parent) {
		View newView = (isInWrapMode) ? getDatasetView(mappedPosition(position), convertView, parent) : getDatasetView(position, convertView, parent);

		// A convertView that was not reused loses its stale position tag.
		if (newView != convertView && convertView != null) {
			convertView.setTag(null);
		}

		// The tag holds the raw position, which is unmapped and may be huge in wrap mode.
		// getDatasetView must never return null.
		newView.setTag(position);

		return newView;
	}

	/**
	 * Returns the mapped version of position
	 *
	 * @param position
	 *            the position to map
	 * @return the position limited to the message list
	 */
	public int mappedPosition(int position) {
		int count = getDatasetCount();

		// A count of 0 returns 0 instead of dividing by zero. A negative position maps to a
		// negative result.
		return (count == 0) ? 0 : position % count;
	}
}
