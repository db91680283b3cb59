package com.pv.verizon.mod31.android.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyRBTDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;

import java.util.Vector;

/**
 * This is the base adapter class for myRBTs. It deals with conversions to
 * RBTItem and interface method implementation (e.g., setTotalCount and
 * setSegmentSize) for handling myRBT-related network queries.
 */
public abstract class BaseMyRBTsAdapter extends BaseListItemAdapter {
	/**
	 * This is the highest index ever added, and stays -1 while empty. onDestroy uses it as the
	 * bound when walking the sparse array.
	 */
	private int maxArrayIndex = -1;
	private SparseArray<RBTItem> rbtSparseArray = new SparseArray<RBTItem>();

	public BaseMyRBTsAdapter(final PagedJobFactory job_factory, final BaseMODActivity act) {
		super(job_factory, act);
	}

	/**
	 * Adds all of the RBT/Jukebox data in the container to this adapter's
	 * sparse array of RBTItems.
	 *
	 * @param data
	 *            the ViewMyContentData data container holding a list of
	 *            MyRBTDetails entries
	 * @param startIndex
	 *            the starting index for the sparse array
	 */
	private void addAll(ViewMyContentData data, int startIndex) {
		// Entries land at startIndex + i. For example, startIndex 20 with 5 entries fills 20 to
		// 24.
		Vector<MyRBTDetails> vector = getCollectionType(data.getRBTList());
		for (int i = 0; i < vector.size(); i++) {
			MyRBTDetails details = vector.elementAt(i);
			RBTItem item = new RBTItem();
			item.setItemID(details.getItemID());
			item.setName(details.getTitle());
			item.setArtistName(details.getArtist());
			item.setContentID(details.getContentID());
			item.setIsDefault(details.getIsDefault());
			item.setPreviewURL(details.getPreviewURL());
			item.setPreviewMimeType(details.getPreviewMimeType());
			item.setReleaseYear(details.getReleaseYear());
			addItem(item, startIndex + i);
		}
	}

	/**
	 * Copies the entries of the data list into a vector of MyRBTDetails.
	 * @param dataList the list holding MyRBTDetails entries
	 * @return the vector of MyRBTDetails
	 */
	private Vector<MyRBTDetails> getCollectionType(DataList dataList) {
		Vector<MyRBTDetails> vector = new Vector<MyRBTDetails>();
		for (int i = 0; i < dataList.size(); i++) {
			// Any entry that is not a MyRBTDetails throws ClassCastException here.
			vector.addElement((MyRBTDetails) dataList.elementAt(i));
		}
		return vector;
	}

	@Override
	protected void addDataAt(Object data, int index) {
		if (data instanceof ViewMyContentData) {
			addAll((ViewMyContentData) data, index);
		} else {
			throw new IllegalArgumentException("data not ViewMyContentData: " + data.getClass().getName());
		}
	}

	/**
	 * Adds an item in the specified index in this adapter's
	 * {@link SparseArray}.
	 *
	 * @param item
	 *            the RBTItem to add to this adapter's collection
	 * @param index
	 *            the index location
	 */
	protected void addItem(RBTItem item, int index) {
		// append is cheapest for ascending keys. Out-of-order or repeated indices still end up
		// stored, with a repeat replacing the earlier item.
		rbtSparseArray.append(index, item);
		if (index > maxArrayIndex) {
			maxArrayIndex = index;
		}
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_triple;
	}

	@Override
	protected View getFilledDataView(int position, View convertView, ViewGroup parent) {
	    return null;
	}

	/**
	 * Returns the RBTItem specified by index
	 */
	public Object getItem(int index) {
		return getRBT(index);
	}

	/**
	 * Returns the item id
	 */
	public long getItemId(int index) {
		// Returns 0 for a missing item or a null ID. A non-numeric ID throws
		// NumberFormatException.
		RBTItem item = getRBT(index);
		long retVal = 0;
		String sVal = null;
		if (item != null && null != (sVal = item.getItemID())) {
			retVal = Long.parseLong(sVal);
		}
		return retVal;
	}

	public RBTItem getRBT(int index) {
		// Returns null for indices not loaded yet, because pages can leave gaps.
		return rbtSparseArray.get(index);
	}

	@Override
	public void onDestroy() {

		// The null check turns a second onDestroy into a no-op for the array.
		if (null != rbtSparseArray) {
			ActivityUtils.destroy(rbtSparseArray, maxArrayIndex);
			rbtSparseArray = null;
		}
		super.onDestroy();
	}

	@Override
	protected void setData_Impl(Object data) {
		if (data instanceof ViewMyContentData) {
			// A full data set starts at index 0.
			setData_Impl(data,0);
		}
		else {
			throw new IllegalArgumentException("data not ViewMyContentData: " + data.getClass().getName());
		}
	}

	/**
	 * Sets RBT data
	 * @param data the network data container
	 * @param startIndex the starting index for the sparse array
	 */
	protected void setData_Impl(Object data, int startIndex) {
		if (data instanceof ViewMyContentData) {
			ViewMyContentData viewMyContentData = ((ViewMyContentData) data);
			// Counts are shifted by startIndex so leading rows are included. For example,
			// startIndex 1 with 30 total gives 31. Counts are set before the items are added.
			setTotalCount((int) viewMyContentData.getTotalRBTCount() + startIndex);
			setSegmentSize(viewMyContentData.getSegmentSize() + startIndex);
			addAll(viewMyContentData, startIndex);
		}
		else {
			throw new IllegalArgumentException("data not ViewMyContentData: " + data.getClass().getName());
		}
	}

}
