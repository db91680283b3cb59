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
import com.pv.verizon.mod31.android.widget.SettingsSubGenreView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.genrePref.data.GenresData;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Helper class to handle data requests for the sub-genre settings list.
 * 
 */
public class SettingsSubGenreAdapter extends BaseListItemAdapter implements
		View.OnClickListener {
	/*
	 * Data members used for debugging.
	 */
	protected static final boolean DEBUG = false;

	/**
	 * Id of the 'Select All' item
	 */
	private static final long SELECT_ALL_ID = -1;

	/**
	 * The genres to be displayed in a list
	 */
	private SparseArray<Genre> genresSparseArray;

	/**
	 * @see "ActivityUtils.destroy"
	 */
	private int maxArrayIndex = -1;

	/**
	 * The 'select all' item 
	 */
	private Genre selectAllItem;

	/**
	 * Key 0 holds the Select All entry; genres from the server start at key 1.
	 */
	public SettingsSubGenreAdapter(PagedJobFactory pagedJobFactory,
			BaseMODActivity activity) {
		super(pagedJobFactory, activity);
		genresSparseArray = new SparseArray<Genre>();
	}

	/**
	 * selectAllItem must already exist, because its state is set at the end. checkedItems counts
	 * blocked genres, so Select All ends checked only when none is blocked. Example: five genres
	 * with one blocked leave it unchecked.
	 */
	private void addAll(DataList dataList, int startingIndex) {
		int insertionIndex = startingIndex;
		int checkedItems = 0;
		for (int i = 0; i < dataList.size(); i++) {
			com.pv.verizon.mod31.common.network.genrePref.data.Genre item = (com.pv.verizon.mod31.common.network.genrePref.data.Genre) dataList
					.elementAt(i);

			Genre genre = new Genre(item.getGenreName(),
					Long.parseLong(item.getGenreId()));
			genre.setHasSubgenres(!item.getIsLeaf());
			boolean isBlocked = item.getIsBlocked();
			if (isBlocked) {
				checkedItems++;
			}
			genre.setIsBlocked(isBlocked);
			genre.setHasBlocked(item.getHasBlocked());
			// A genre's checkbox shows checked when it is not blocked.
			genre.setIsChecked(!isBlocked);

			addItemAt(genre, insertionIndex);
			insertionIndex++;
		}
		int newMaxIndex = insertionIndex - 1;
		if (newMaxIndex > maxArrayIndex) {
			maxArrayIndex = newMaxIndex;
		}

		// Set select-all item, based on 'genre' items' checked/blocked status
		selectAllItem.setIsChecked(checkedItems == 0);
	}

	private void addItemAt(Genre genre, int insertionIndex) {
		genresSparseArray.append(insertionIndex, genre);
	}

	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	protected View getFilledDataView(int position, View view, ViewGroup parent) {
		SettingsSubGenreView retval = null;
		try {
			// Reuse the view if it's possible.
			if (view != null && view instanceof SettingsSubGenreView) {
				retval = (SettingsSubGenreView) view;
			} else {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				retval = (SettingsSubGenreView) inflater.inflate(
						R.layout.settings_subgenre_item, parent, false);
			}
			setViewContents(position, retval);
		} catch (Exception e) {
			// Something unexpected happened.
			Logger.logError("Exception in getFilled " + e);
		}
		return retval;
	}

	// get the genre at the requested position.
	public Genre getGenre(int position) {
		Genre genre = genresSparseArray.get(position);
		return genre;
	}

	// Initialize the genre row view.
	private void setViewContents(final int position, SettingsSubGenreView rowView) {
		Genre genre = getGenre(position);

		if (genre != null) {
			rowView.setSubGenreCheckState(genre.getIsChecked());
			rowView.setTitle(genre.getName());
			rowView.setCheckboxOnClickListener(this);
			rowView.setTag(genre);	// Provide easy access to underlying object via tag
			// The row id is set to its list position.
			rowView.setId(position); //  Also, position etc. easily retrievable, too.
			rowView.postInvalidate();
		}
	}

	public Object getItem(int position) {
		return getGenre(position);
	}

	public long getItemId(int position) {
		long retval = 0;
		Genre genre = getGenre(position);
		if (genre != null) {
			retval = genre.getId();
		}
		return retval;
	}

	/**
	 * The view's tag holds the Genre set in setViewContents, so toggling the view updates that
	 * object.
	 */
	public void onClick(View v) {
		if (v instanceof SettingsSubGenreView) {
			SettingsSubGenreView sView = (SettingsSubGenreView)v;

			// Retrieve base Genre object from Tag property.
			Genre genre = (Genre)sView.getTag();
			
			// Grab 'check' state of source view and apply to underlying Genre object,
			genre.setIsChecked(sView.isChecked());
  			
			int count = getCount();
			
			// If 'Select All" item clicked, check or uncheck all items
			if (genre.getId() == SELECT_ALL_ID) {
				// Check or uncheck all items as appropriate
				for (int i=1; i<=count; i++) {
					// Keys 1 through getCount() are visited; key 0 is Select All itself, and
					// missing keys return null and are skipped.
					genre = getGenre(i);
					if (genre != null) {
						genre.setIsChecked(sView.isChecked());
					}
				}
				notifyDataSetChanged();
			} 
			// If single item clicked
			else {
				// The flag turns true at the first unchecked genre, which ends the loop; Select
				// All ends checked only if every loaded genre is checked.
				boolean allSelected = false;
				// See if all 'genre items are now checked. If so, 
				// set 'select all' checked. Otherwise set to unchecked.
				for (int i=1; i<=count && !allSelected; i++) {
					genre = getGenre(i);
					if (genre != null && !genre.getIsChecked()) {
						allSelected = true;
					}
				}
				// Set state of Select All item based on whether all others are checked.
				selectAllItem.setIsChecked(!allSelected);
				notifyDataSetChanged();
			}
		}
	}

	public void onDestroy() {
		if (genresSparseArray != null) {
			ActivityUtils.destroy(genresSparseArray, maxArrayIndex);
			genresSparseArray = null;
		}
		selectAllItem = null;
		super.onDestroy();
	}

	protected void setData_Impl(Object data) throws IllegalArgumentException {
		if (data instanceof GenresData) {
			GenresData genresData = (GenresData) data;
			if (genresData != null) {
				// One extra slot per segment for the Select All row, added even when the total is
				// zero.
				setSegmentSize(genresData.getSegmentSize() + 1); // Make room for 'Select All' item
				
				// With 12 genres the total becomes 13, keys 0 to 12. A zero total stores no rows
				// and leaves selectAllItem null.
				if (genresData.getTotalCount() > 0) {
					// Make room for adding 'Select All' item
					setTotalCount(genresData.getTotalCount() + 1);
					
					// Add 'select all' item at position 0; its checked state is set once all items are read.
					selectAllItem = new Genre(getActivity().getString(R.string.ListItem_Select_All), SELECT_ALL_ID);
					// Must precede addAll, which sets this item's checked state.
					addItemAt(selectAllItem, 0);
					addAll(genresData.getGenresData(), 1);
				}
				else {
					setTotalCount(0);
				}
			}
		} else {
			throw new IllegalArgumentException("data not GenresData: "
					+ data.getClass().getName());
		}
	}
}
