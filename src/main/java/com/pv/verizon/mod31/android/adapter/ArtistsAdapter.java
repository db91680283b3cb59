/*
 * Lists artists from a ListData response, whose names and IDs come as two parallel lists. Each
 * page pairs them into Artist objects stored in a SparseArray keyed by absolute position, so
 * getItem_Impl and getItemId_Impl can answer for any loaded row and return null or 0 for the rest.
 * setData_Impl loads the first page at 0 and sets the paging counts, and addDataAt loads later
 * pages. Rows are artists_list_item views showing the artist name, and onDestroy releases the
 * array up to the highest index filled.
 */
package com.pv.verizon.mod31.android.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.widget.ListItem;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

public class ArtistsAdapter extends BaseListItemAdapter {

	private SparseArray<Artist> artistSparseArray;
	/**
	 * Highest key filled so far, used as the bound for ActivityUtils.destroy; -1 means empty.
	 */
	private int maxArrayIndex = -1;
	protected static final boolean DEBUG = false;

	public ArtistsAdapter(PagedJobFactory paginationHelper, BaseMODActivity activity) {
		super(paginationHelper, activity);
		artistSparseArray = new SparseArray<Artist>();
	}

	@Override
	protected void addDataAt(Object data, int position) {
		if (data instanceof ListData) {
			ListData list = (ListData) data;
			addAll(list, position);
		} else {
			throw new IllegalArgumentException("data not ListData: "
					+ data.getClass().getName());
		}
	}

	private void addAll(ListData data, int position) {
		DataList names = data.getListEntryNames();
		int numNames;
		if (names != null) {
			numNames = names.size();
		} else {
			numNames = 0;
		}
		DataList ids = data.getListEntryIDs();
		int numIds;
		if (ids != null) {
			numIds = ids.size();
		} else {
			numIds = 0;
		}
		// Mismatched lists are logged and cut to the shorter length; for example 5 names and 3 IDs
		// give 3 artists. A null list counts as 0, so nothing is added.
		if (numNames != numIds) {
			Logger.logError("ArtistAdapter.addAll(), unequal names and ids count: " + numNames + ", " + numIds);
			numNames = Math.min(numNames, numIds);
		}

		// A positive count means both lists are non-null, so getCollectionType is never handed
		// null here.
		if (numNames > 0) {
			Vector<String> namesVector = getCollectionType(names);
			Vector<String> idsVector = getCollectionType(ids);
			
			int count = position;
			for (int i = 0; i < numNames; i++) {
				// Each ID must parse as a long; a non-numeric ID throws NumberFormatException out
				// of addAll.
				Artist artist = new Artist(namesVector.elementAt(i), Long.parseLong(idsVector.elementAt(i)));
				artistSparseArray.append(count, artist);
				count++;
				
			}
			// Updated only after the loop, so count - 1 is the last key written in this batch; for
			// example 3 artists at position 20 set it to 22 if it was lower.
			if(count-1 > maxArrayIndex){
				maxArrayIndex = count-1;	
			}
		}
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}
	
    protected ListItem getFilledDataView(int position, View convertView, ViewGroup parent) {
    	ListItem itemView = null;
    	// Any exception while inflating or filling is logged and swallowed; the result may then be
    	// null, or a view that was not filled.
    	try {
            if (convertView != null && convertView instanceof ListItem) {
                itemView = (ListItem) convertView;
            } else {
                LayoutInflater li = (LayoutInflater) parent.getContext().getSystemService(
                        android.content.Context.LAYOUT_INFLATER_SERVICE);
                itemView = (ListItem) li.inflate(R.layout.artists_list_item, parent, false);
            }
            setViewContents(position, itemView);
    	} catch (Exception e) {
    		Logger.logError("Exception in getFilled " + e);
    	}
        return itemView;
    }

	@Override
	public long getItemId_Impl(int position) throws IndexOutOfBoundsException {
		Artist artist = getArtist(position);
        if (artist != null) {
            return artist.getId();
        }
        // Positions not yet loaded report ID 0.
        return 0;
	}

	private Artist getArtist(int position) {
		return artistSparseArray.get(position);
	}

	@Override
	public Object getItem_Impl(int position) {
		return getArtist(position);
	}

	private void setViewContents(int position, ListItem view) {
		Artist artist = getArtist(position);
	
        // Rows for positions not yet loaded are left as they are, with no title or tag set.
        if (artist != null) {
        	view.setTitle(artist.getName());
            view.setTag(artist);
            view.postInvalidate();
        }
	}

	@Override
	protected void setData_Impl(Object data) {
		if (data instanceof ListData) {
			ListData list = (ListData)data;
			// The total count is parsed from a string; a non-numeric value throws
			// NumberFormatException.
			setTotalCount(Integer.parseInt(list.getTotalCount()));
			setSegmentSize(list.getSegmentSize());
			addAll(list, 0);
		} else {
			throw new IllegalArgumentException("data not ListData: "
					+ data.getClass().getName());
		}
	}
	
	/**
	 * Copies the list into a Vector and casts each element to String, so a non-String element
	 * throws ClassCastException.
	 */
	private Vector<String> getCollectionType(DataList types) {
		Vector<String> result = new Vector<String>();
		for (int i = 0; i < types.size(); i++) {
			result.addElement((String) types.elementAt(i));
		}
		return result;
	}
	
	@Override
	public void onDestroy() {
		if (artistSparseArray != null) {
			ActivityUtils.destroy(artistSparseArray, maxArrayIndex);
			artistSparseArray = null;
		}
	}
	

}
