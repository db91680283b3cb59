/*
 * Backs the artist alerts settings list. Pages of ViewMySettingsData are turned into Artist
 * objects held in a SparseArray keyed by list position, and each row is a SettingsArtistAlertsView
 * showing the artist name with a fixed artist icon. setData_Impl loads the first page at position
 * 0 using the alert count as the total, and addDataAt adds later pages at a given position.
 * addListeners wires each row's cancel button to onCancelClick, which passes the row on to the
 * OnCancelClickListener if one was set. onDestroy releases the array and clears the listener.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.widget.SettingsArtistAlertsView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.settings.data.ViewMySettingsData;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Helper class to handle data requests for SettingsArtistAlertsActivity.
 * 
 */
public class SettingsArtistAlertsAdapter extends BaseListItemAdapter {
	/**
	 * The artist Alerts to be displayed in a list
	 */
	private SparseArray<Artist> artistsSparseArray;

	/**
	 * @see "ActivityUtils.destroy"
	 */
	private int maxArrayIndex;

	/**
	 * Receives cancel-button clicks; while it is null, clicks do nothing.
	 */
	private OnCancelClickListener onCancelClickListener;

	public SettingsArtistAlertsAdapter(PagedJobFactory pagedJobFactory,
			BaseMODActivity activity) {
		super(pagedJobFactory, activity);
		artistsSparseArray = new SparseArray<Artist>();
	}

	protected void addDataAt(Object data, int insertPosition)
			throws IllegalArgumentException {
		if (data instanceof ViewMySettingsData) {
			addAll((ViewMySettingsData) data, insertPosition);
		} else {
			throw new IllegalArgumentException(
					"data not ViewMySettingsData: " + data.getClass().getName());
		}
	}

	/**
	 * A null artist list adds nothing. Otherwise each network artist becomes an Artist stored
	 * under consecutive keys from startingIndex; for example, start 0 with 5 artists fills keys 0
	 * to 4 and maxArrayIndex becomes 4. Integer.parseInt throws NumberFormatException for a
	 * non-numeric artist ID, which stops the loop part-way through the page.
	 */
	private void addAll(ViewMySettingsData data, int startingIndex) {
		DataList dataList = data.getArtistList();
		if (dataList != null) {
			int insertionIndex = startingIndex;
			for (int i = 0; i < dataList.size(); i++) {
				com.pv.verizon.mod31.common.network.settings.data.Artist item = (com.pv.verizon.mod31.common.network.settings.data.Artist) dataList
						.elementAt(i);

				Artist artist = new Artist(item.getArtistName(),
						Integer.parseInt(item.getArtistID()));

				artistsSparseArray.append(insertionIndex, artist);
				insertionIndex++;
			}
			int newMaxIndex = insertionIndex - 1;
			if (newMaxIndex > maxArrayIndex) {
				maxArrayIndex = newMaxIndex;
			}
		}
	}

	/**
	 * Runs the base listeners first, then routes the cancel button of each artist row to
	 * onCancelClick.
	 */
	protected void addListeners(View view) {
		super.addListeners(view);
		if (view instanceof SettingsArtistAlertsView) {
			SettingsArtistAlertsView artistAlertView = (SettingsArtistAlertsView) view;
			artistAlertView
					.setCancelButtonOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							onCancelClick((SettingsArtistAlertsView) view);
						}
					});
		}
	}

	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	/**
	 * Reuses a recycled SettingsArtistAlertsView or inflates a new one unattached to parent, then
	 * fills it. Exceptions are only logged, so null can be returned.
	 */
	protected View getFilledDataView(int position, View view, ViewGroup parent) {
		SettingsArtistAlertsView retval = null;
		try {
			// Reuse the view if it's possible.
			if (view != null && view instanceof SettingsArtistAlertsView) {
				retval = (SettingsArtistAlertsView) view;
			} else {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				retval = (SettingsArtistAlertsView) inflater.inflate(
						R.layout.settings_artist_alerts_item, parent, false);
			}
			setViewContents(position, retval);
		} catch (Exception e) {
			// Something unexpected happened.
			Logger.logError("Exception in getFilled " + e);
		}
		return retval;
	}

	// get the artist at the requested position.
	private Artist getArtist(int position) {
		Artist genre = artistsSparseArray.get(position);
		return genre;
	}

	// Initialize the artist row view.
	private void setViewContents(int position, SettingsArtistAlertsView rowView) {
		Artist artist = getArtist(position);

		// Positions that are not loaded yet leave the view unchanged.
		if (artist != null) {
			String name = artist.getName();

			rowView.setTitle(name);
			rowView.setArtwork(R.drawable.icon_list_artist_single);
			// Tagging the row with its Artist lets a cancel listener, which receives only the
			// view, read back which artist the row shows.
			rowView.setTag(artist);
			rowView.postInvalidate();
		}
	}

	public Object getItem(int position) {
		return getArtist(position);
	}

	/**
	 * Returns the artist ID for the position, or 0 if none is stored.
	 */
	public long getItemId(int position) {
		long retval = 0;
		Artist artist = getArtist(position);
		if (artist != null) {
			retval = artist.getId();
		}
		return retval;
	}

	public void onCancelClick(SettingsArtistAlertsView v) {
		if (onCancelClickListener != null) {
			onCancelClickListener.onCancelClick(v);
		}
	}

	/**
	 * The array is handed to ActivityUtils.destroy together with its highest key. Clearing the
	 * listener drops the adapter's reference to it.
	 */
	public void onDestroy() {
		if (artistsSparseArray != null) {
			ActivityUtils.destroy(artistsSparseArray, maxArrayIndex);
		}
		onCancelClickListener = null;
		super.onDestroy();
	}

	/**
	 * Loads the first page: the alert count becomes the list's total, then artists are stored from
	 * key 0.
	 */
	protected void setData_Impl(Object data) throws IllegalArgumentException {
		if (data instanceof ViewMySettingsData) {
			ViewMySettingsData vmsd = (ViewMySettingsData) data;

			setTotalCount(vmsd.getAlertCount());
			setSegmentSize(vmsd.getSegmentSize());

			addAll((ViewMySettingsData) data, 0);
		} else {
			throw new IllegalArgumentException("data not ViewMySettingsData: "
					+ data.getClass().getName());
		}
	}

	public void setOnCancelClickListener(OnCancelClickListener listener) {
		this.onCancelClickListener = listener;
	}

	/**
	 * Cancel button click listener.
	 */
	public interface OnCancelClickListener {
		/**
		 * Method to invoke when the cancel button of a
		 * SettingsArtistAlertsView is clicked.
		 * 
		 * @param v
		 *            The View that was clicked on.
		 */
		public void onCancelClick(SettingsArtistAlertsView v);
	}
}
