/*
 * Lists friend recommendation entries from paged ListData, one CallerIdItem row per entry, with a
 * delete button that reports the row's FriendRcmds to an outside listener. addAll pairs the
 * entry-name list with the entry-id list, builds FriendRcmds objects and stores them by list
 * position. Each row shows the name FriendRcmdsUtils.findFriendFromContacts returns, or the raw
 * entry name when that is empty. maxArrayIndex tracks the highest filled position, so onDestroy
 * can hand the array to ActivityUtils.destroy before it drops the array.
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
import com.pv.verizon.mod31.android.activity.FriendRcmdsUtils;
import com.pv.verizon.mod31.android.data.FriendRcmds;
import com.pv.verizon.mod31.android.widget.CallerIdItem;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

public class FriendRcmdsMDNListAdapter extends BaseListItemAdapter {

	private OnDeleteClickListener onDeleteClickListener;
	
	/**
	 * -1 means nothing has been stored yet.
	 */
	private int maxArrayIndex = -1;
	private SparseArray<FriendRcmds> friendRcmdsSparseArray = new SparseArray<FriendRcmds>();
	
	public FriendRcmdsMDNListAdapter(PagedJobFactory pJobFactory, BaseMODActivity activity) {
		super(pJobFactory, activity );
	}
	
	private void addAll(ListData listData, int index) {

		DataList names = listData.getListEntryNames();
		// A missing list counts as zero entries.
		int namesCount = ( names != null ) ? names.size() : 0;
		
		DataList ids = listData.getListEntryIDs();
		int idsCount = ( ids != null ) ? ids.size() : 0;
		
		// Lists of different lengths are cut to the shorter one: 5 names and 4 ids give 4 entries,
		// each name paired with the id at the same position.
		if ( namesCount != idsCount ) {
			Logger.logError("FriendRcmdsMDNListAdapter.addAll(), unequal names and ids count: " + namesCount + ", " + idsCount );
			namesCount = Math.min(namesCount, idsCount);
		}
			
		// A count above zero means both lists are non-null, so getCollectionType is never given
		// null here.
		if ( namesCount > 0 ) {
			Vector<String> namesCollectionType = getCollectionType(names);
			Vector<String> idsCollectionType = getCollectionType(ids);

			FriendRcmds friendRcmds = null;
			for ( int i = 0; i < namesCount; i++ ) {
				// prefer the contact name, fall back to the entry name
				String friendsName = FriendRcmdsUtils.findFriendFromContacts(getActivity(), namesCollectionType.elementAt(i));
				if (friendsName == null || friendsName.length() == 0) {
					friendsName = namesCollectionType.elementAt(i);
				}
				
				// The id string must parse as a long, or parseLong throws and the remaining
				// entries are not added.
				friendRcmds = new FriendRcmds(friendsName, namesCollectionType.elementAt(i), Long.parseLong(idsCollectionType.elementAt(i)));
				friendRcmdsSparseArray.append(index, friendRcmds);
				index++;
			}
			
			// Steps back to the last key written: starting at 10 with 3 entries writes keys 10, 11
			// and 12, so maxArrayIndex becomes 12.
			index--;
			if ( index > maxArrayIndex ) {
				maxArrayIndex = index;
			}
			
		}
			
	}

	@Override
	protected void addDataAt(Object data, int index) {
		if (!(data instanceof ListData)) {
			throw new IllegalArgumentException("data not ListData: " + data.getClass().getName());
		}
		addAll((ListData) data, index);
	}

	@Override
	protected void addListeners(View v) {
		super.addListeners(v);
		if ( v instanceof CallerIdItem ) {
			((CallerIdItem)v).setDeleteButtonOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FriendRcmdsMDNListAdapter.this.onDeleteClick((CallerIdItem)v);					
				}
			});
		}
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	@Override
	protected View getFilledDataView(final int position, View view, ViewGroup parent) {

		CallerIdItem viewToUse = null;
		
		// Any exception while inflating or filling is logged, not thrown, so the returned view can
		// be null or only partly filled.
		try {
			if ( view != null && view instanceof CallerIdItem ) {
				viewToUse = (CallerIdItem)view;
			} else {
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewToUse = (CallerIdItem)inflater.inflate(R.layout.caller_id_item, parent, false);
			}
			setViewContents(position, viewToUse);
		} catch ( Exception e ) {
			Logger.logError("Exception in getFilled " + e);
		}
		return viewToUse;
	}

	/**
	 * Copies the list into a typed Vector and casts each element to String, so a non-String
	 * element throws ClassCastException.
	 */
	private Vector<String> getCollectionType(DataList data) {
		Vector<String> dataCollectionType = new Vector<String>();
		for ( int i = 0; i < data.size(); i++ ) {
			dataCollectionType.addElement((String)data.elementAt(i));
		}
		return dataCollectionType;
	}
	
	private FriendRcmds getFriendRcmds(int index ) {
		return friendRcmdsSparseArray.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getFriendRcmds(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for positions that are not loaded yet.
		long itemId = 0;
		FriendRcmds friendRcmds = getFriendRcmds(position);
		if (friendRcmds != null) {
			itemId = friendRcmds.getId();
		}
		return itemId;
	}

	public void onDeleteClick(CallerIdItem item) {
		if (onDeleteClickListener != null) {
			// Reads the FriendRcmds that setViewContents stored as the row's tag.
			FriendRcmds friendRcmds = (FriendRcmds)item.getTag();
			onDeleteClickListener.onDeleteClick(friendRcmds);
		}
	}

	@Override
	public void onDestroy() {	
		// The array is released with its highest filled index and then set to null, so a second
		// call skips it; super.onDestroy runs last.
		if ( friendRcmdsSparseArray != null ) {
			ActivityUtils.destroy(friendRcmdsSparseArray, maxArrayIndex);
			friendRcmdsSparseArray = null;
		}
		onDeleteClickListener = null;
		super.onDestroy();
	}

	@Override
	protected void setData_Impl(Object data) {
		if (!(data instanceof ListData)) {
			throw new IllegalArgumentException("data not ListData: " + data.getClass().getName());
		}
		
		ListData node = (ListData)data;
		
		setTotalCount(Integer.parseInt(node.getTotalCount()));
		setSegmentSize(node.getSegmentSize());
		addAll(node, 0);
	}

	public void setOnDeleteClickListener(OnDeleteClickListener listener) {
		onDeleteClickListener = listener;
	}
	
	private void setViewContents(int position, CallerIdItem item) {
	
		FriendRcmds friendRcmds = getFriendRcmds(position);
		if (friendRcmds != null) {
			// The title comes from the Title_Friend_Recommends string resource, formatted with the
			// friend's name.
			item.setTitle(activity.getString(R.string.Title_Friend_Recommends, friendRcmds.getName()));
			item.setTag(friendRcmds);
			item.postInvalidate();
		}
		
	}
	
    static public interface OnDeleteClickListener {
        public void onDeleteClick(FriendRcmds friendRcmds);
    }

}
