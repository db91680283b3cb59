/*
 * Backs the genre preferences settings list. A GenresData response becomes Genre objects in a
 * SparseArray keyed by list position, each recording whether it has subgenres and its blocked
 * state. Each row is a SettingsGenrePreferencesView showing the genre name and a status icon
 * chosen from the genre's blocked flags. setData_Impl is the only place that loads data, starting
 * at position 0. getItem, getItemId and the rows all read the same array until onDestroy releases
 * it.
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
import com.pv.verizon.mod31.android.data.Genre;
import com.pv.verizon.mod31.android.widget.SettingsGenrePreferencesView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.genrePref.data.GenresData;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Helper class to handle data requests for SettingsGenrePreferencesActivity.
 * 
 */
public class SettingsGenrePreferencesAdapter extends BaseListItemAdapter {
	/*
	 * Data members used for debugging.
	 */
	protected static final boolean DEBUG = false;

	/**
	 * The genres to be displayed in a list
	 */
	private SparseArray<Genre> genresSparseArray;

	/**
	 * @see "ActivityUtils.destroy"
	 */
	private int maxArrayIndex;

	public SettingsGenrePreferencesAdapter(PagedJobFactory pagedJobFactory,
			BaseMODActivity activity) {
		super(pagedJobFactory, activity);
		genresSparseArray = new SparseArray<Genre>();
	}

	/**
	 * Stores genres under consecutive keys from startingIndex, marking each non-leaf network genre
	 * as having subgenres. Long.parseLong throws NumberFormatException for a non-numeric genre ID.
	 * For example, 8 genres from key 0 fill keys 0 to 7 and raise maxArrayIndex to 7. Because
	 * maxArrayIndex starts at 0, an empty list leaves it at 0.
	 */
	private void addAll(GenresData data, int startingIndex) {
		DataList dataList = data.getGenresData();
		int insertionIndex = startingIndex;
		for (int i = 0; i < dataList.size(); i++) {
			com.pv.verizon.mod31.common.network.genrePref.data.Genre item = (com.pv.verizon.mod31.common.network.genrePref.data.Genre) dataList
					.elementAt(i);

			Genre genre = new Genre(item.getGenreName(),
					Long.parseLong(item.getGenreId()));
			genre.setHasSubgenres(!item.getIsLeaf());
			genre.setIsBlocked(item.getIsBlocked());
			genre.setHasBlocked(item.getHasBlocked());

			genresSparseArray.append(insertionIndex, genre);
			insertionIndex++;
		}
		int newMaxIndex = insertionIndex - 1;
		if (newMaxIndex > maxArrayIndex) {
			maxArrayIndex = newMaxIndex;
		}
	}

	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	/**
	 * Reuses a recycled row or inflates a new one, then fills it. Any exception is only logged,
	 * which can leave null as the result.
	 */
	protected View getFilledDataView(int position, View view, ViewGroup parent) {
		SettingsGenrePreferencesView retval = null;
		try {
			// Reuse the view if it's possible.
			if (view != null && view instanceof SettingsGenrePreferencesView) {
				retval = (SettingsGenrePreferencesView) view;
			} else {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				retval = (SettingsGenrePreferencesView) inflater.inflate(
						R.layout.settings_genre_preferences_item, parent, false);
			}
			setViewContents(position, retval);
		} catch (Exception e) {
			// Something unexpected happened.
			Logger.logError("Exception in getFilled " + e);
		}
		return retval;
	}

	// get the genre at the requested position.
	private Genre getGenre(int position) {
		Genre genre = genresSparseArray.get(position);
		return genre;
	}

	// Initialize the genre row view.
	private void setViewContents(int position, SettingsGenrePreferencesView rowView) {
		Genre genre = getGenre(position);

		if (genre != null) {
			String genreName = genre.getName();

			rowView.setTitle(genreName);
			// The tag must be set before the next call, because setGenrePrefsView reads the genre
			// back from it.
			rowView.setTag(genre);

			setGenrePrefsView(rowView, R.drawable.icon_status_select_mixed,
					R.drawable.icon_status_select_all);
			rowView.postInvalidate();
		}
	}

	/**
	 * Chooses the status icon from the genre's flags. isBlocked clears the button; otherwise
	 * hasBlocked shows mixedGenreId, and neither flag shows allGenreId. When both flags are set,
	 * isBlocked wins.
	 */
	private void setGenrePrefsView(SettingsGenrePreferencesView prefsView,
			int mixedGenreId, int allGenreId) {
		Genre genre = (Genre) prefsView.getTag();

		// Blocked
		if (genre.getIsBlocked()) {
			prefsView.clearGenreButton();
		}
		// Partially blocked
		else if (genre.getHasBlocked()) {
			prefsView.setGenreButton(mixedGenreId);
		}
		// Not blocked
		else {
			prefsView.setGenreButton(allGenreId);
		}
	}

	public Object getItem(int position) {
		return getGenre(position);
	}

	/**
	 * Returns the genre ID, or 0 when nothing is stored at position.
	 */
	public long getItemId(int position) {
		long retval = 0;
		Genre genre = getGenre(position);
		if (genre != null) {
			retval = genre.getId();
		}
		return retval;
	}

	/**
	 * Nulling the array after ActivityUtils.destroy makes any later call skip the release.
	 */
	public void onDestroy() {
		if (genresSparseArray != null) {
			ActivityUtils.destroy(genresSparseArray, maxArrayIndex);
			genresSparseArray = null;
		}
		super.onDestroy();
	}

	/**
	 * Records the total and segment counts, then loads genres from key 0. Input that is not
	 * GenresData throws IllegalArgumentException.
	 */
	protected void setData_Impl(Object data) throws IllegalArgumentException {
		if (data instanceof GenresData) {
			GenresData vmsd = (GenresData) data;

			setTotalCount(vmsd.getTotalCount());
			setSegmentSize(vmsd.getSegmentSize());

			addAll(vmsd, 0);
		} else {
			throw new IllegalArgumentException("data not GenresData: "
					+ data.getClass().getName());
		}
	}
}
