/*
 * Backs a list of recent purchases. Each page of ViewPurchaseData is turned into
 * RecentPurchaseItem objects, which are stored in a SparseArray keyed by list position. Each row
 * is drawn by filling a RecentPurchaseView from the item at its position. setData_Impl loads the
 * first page at position 0 and records the total and segment sizes, while addDataAt stores later
 * pages at a given position. getItem, getItemId and the row views all read the same array until
 * onDestroy hands it, with its highest filled key, to ActivityUtils.destroy and drops it.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.RecentPurchaseItem;
import com.pv.verizon.mod31.android.widget.RecentPurchaseView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.purchase.data.PurchaseInfo;
import com.pv.verizon.mod31.common.network.purchase.data.ViewPurchaseData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

/**
 * Helper class to handle data requests for RecentPurchaseView rows.
 * 
 */
public class RecentPurchasesAdapter extends BaseListItemAdapter {

	/**
	 * The recent Purchases item to be displayed in a list
	 */
	private SparseArray<RecentPurchaseItem> recentPurchasesSparseArray;

	/**
	 * Highest key ever stored in the array. It starts at -1 so that an empty first page leaves it
	 * unchanged, and it is passed to ActivityUtils.destroy in onDestroy.
	 */
	private int maxArrayIndex = -1;

	public RecentPurchasesAdapter(PagedJobFactory pagedJobFactory,
			BaseMODActivity activity, int requestIndefiniteScrolling) {
		super(pagedJobFactory, activity);
		recentPurchasesSparseArray = new SparseArray<RecentPurchaseItem>();
	}

	/**
	 * Stores a later page starting at insertPosition. Any other data type throws
	 * IllegalArgumentException, and a null data throws NullPointerException from getClass instead.
	 */
	protected void addDataAt(Object data, int insertPosition)
			throws IllegalArgumentException {
		if (data instanceof ViewPurchaseData) {
			addAll((ViewPurchaseData) data, insertPosition);
		} else {
			throw new IllegalArgumentException("data not ViewPurchaseData: "
					+ data.getClass().getName());
		}
	}

	/**
	 * Converts each PurchaseInfo into a RecentPurchaseItem and stores it under consecutive keys
	 * from startingIndex. For example, startingIndex 20 with 10 purchases fills keys 20 to 29 and
	 * raises maxArrayIndex to 29 if it was lower. SparseArray.append replaces the value at an
	 * existing key, so a page loaded twice overwrites its items rather than adding them again.
	 */
	private void addAll(ViewPurchaseData data, int startingIndex) {
		Vector<PurchaseInfo> recentPurchases = getCollectionType(data
				.getPurchaseInfoList());
		int insertionIndex = startingIndex;
		for (int i = 0; i < recentPurchases.size(); i++) {
			PurchaseInfo recentPurchaseItem = recentPurchases.elementAt(i);

			RecentPurchaseItem item = new RecentPurchaseItem();
			item.set(recentPurchaseItem);

			recentPurchasesSparseArray.append(insertionIndex, item);
			insertionIndex++;
		}
		// An empty page yields startingIndex - 1. For the first page that is -1, equal to the
		// initial value, so the maximum stays put.
		int newMaxIndex = insertionIndex - 1;
		if (newMaxIndex > maxArrayIndex) {
			maxArrayIndex = newMaxIndex;
		}
	}

	/**
	 * Copies the untyped DataList into a typed Vector, casting each element to PurchaseInfo. Any
	 * other element type throws ClassCastException.
	 */
	private Vector<PurchaseInfo> getCollectionType(DataList dataList) {
		Vector<PurchaseInfo> recentPurchases = new Vector<PurchaseInfo>();

		for (int i = 0; i < dataList.size(); i++) {
			PurchaseInfo recentPurchaseItem = (PurchaseInfo) dataList
					.elementAt(i);
			recentPurchases.addElement(recentPurchaseItem);
		}

		return recentPurchases;
	}

	protected int getConnectingViewId() {
		return R.id.connecting_row_triple;
	}

	/**
	 * Reuses the recycled view when it is a RecentPurchaseView, and otherwise inflates a new row
	 * without attaching it to parent, then fills it. Any exception is only logged, so the caller
	 * may get null (if inflation failed) or a partly filled row.
	 */
	protected RecentPurchaseView getFilledDataView(int position, View view,
			ViewGroup parent) {
		RecentPurchaseView retval = null;
		try {
			// Reuse the view if it's possible.
			if (view != null && view instanceof RecentPurchaseView) {
				retval = (RecentPurchaseView) view;
			} else {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				retval = (RecentPurchaseView) inflater.inflate(
						R.layout.recent_purchase_item, parent, false);
			}
			setViewContents(position, retval);
		} catch (Exception e) {
			// Something unexpected happened.
			Logger.logError("Exception in getFilled " + e);
		}
		return retval;
	}

	// get the row at the requested position.
	private RecentPurchaseItem getRecentPurchaseItem(int position) {
		RecentPurchaseItem recentPurchase = recentPurchasesSparseArray
				.get(position);
		return recentPurchase;
	}

	// Initialize the purchase data row view.
	private void setViewContents(int position, RecentPurchaseView rowView) {
		RecentPurchaseItem recentPurchase = getRecentPurchaseItem(position);

		// A position that is not loaded yet has no item, so the row is returned as it came and a
		// recycled view keeps its earlier contents.
		if (recentPurchase != null) {
			String name = recentPurchase.getName();
			String artistName = recentPurchase.getArtistName();
			String price = recentPurchase.getPrice();
			// Only a non-empty price gets the dollar sign, so "4.99" becomes "$4.99" while null or
			// "" pass through unchanged.
			if (price != null && price.length() > 0) {
				price = "$" + price;
			}
			String purchaseDate = recentPurchase.getpurchaseDate();
			ContentType contentType = recentPurchase.getContentType();
			boolean explicit = recentPurchase.isExplicit();

			rowView.setTitle(name);
			rowView.setArtist(artistName);
			rowView.setPrice(price);
			rowView.setPurchaseDate(purchaseDate);
			// Content types without a case keep whatever artwork is already on the view. A null
			// content type throws NullPointerException here, which getFilledDataView catches and
			// logs.
			switch (contentType) {
			case SONG:
				rowView.setArtwork(R.drawable.icon_list_song_triple);
				break;
			case RINGTONE:
				rowView.setArtwork(R.drawable.icon_list_ringtone_triple);
				break;
			case RINGBACK_TONE:
				rowView.setArtwork(R.drawable.icon_list_ringback_tone_triple);
				break;
			case ALBUM:
				rowView.setArtwork(R.drawable.icon_list_album_triple);
				break;
			case JUKEBOX:
				rowView.setArtwork(R.drawable.icon_list_jukebox_triple);
				break;
			case BUNDLE:
				rowView.setArtwork(R.drawable.icon_list_bundle_triple);
				break;
			case PLAYLIST:
				rowView.setArtwork(R.drawable.icon_list_playlist_triple);
				break;
			default:
				break;
			}

			rowView.setExplicit(explicit);
			// The item is kept as the view's tag, so code holding only the row view can read back
			// its purchase.
			rowView.setTag(recentPurchase);
			rowView.postInvalidate();
		}
	}

	public Object getItem(int position) {
		return getRecentPurchaseItem(position);
	}

	/**
	 * Returns the purchase's ID, or 0 when no item is stored at position.
	 */
	public long getItemId(int position) {
		long retval = 0;
		RecentPurchaseItem recentPurchase = getRecentPurchaseItem(position);
		if (recentPurchase != null) {
			retval = recentPurchase.getID();
		}
		return retval;
	}

	/**
	 * The null check makes a repeated call skip the release, because the array is nulled right
	 * after it is handed over.
	 */
	public void onDestroy() {
		if (recentPurchasesSparseArray != null) {
			ActivityUtils.destroy(recentPurchasesSparseArray, maxArrayIndex);
			recentPurchasesSparseArray = null;
		}
		super.onDestroy();
	}

	/**
	 * Loads the first page: it records the total and segment counts from the response, then stores
	 * items from key 0.
	 */
	protected void setData_Impl(Object data) throws IllegalArgumentException {
		if (data instanceof ViewPurchaseData) {
			ViewPurchaseData vpd = (ViewPurchaseData) data;

			setTotalCount(vpd.getTotalCount());
			setSegmentSize(vpd.getSegmentSize());

			addAll((ViewPurchaseData) data, 0);
		} else {
			throw new IllegalArgumentException("data not ViewPurchaseData: "
					+ data.getClass().getName());
		}
	}
}
