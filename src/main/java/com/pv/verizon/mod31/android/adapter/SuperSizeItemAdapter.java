/*
 * Lists a bundle as one "entire bundle" row at position 0, followed by the bundle's individual
 * contents from a ContentByGroup response. setData_Impl builds the position-0 BundleItem from the
 * item and artwork carried on the activity's launching Intent. It then lets the parent class add
 * the group's nodes from index 1. getFilledDataView draws position 0 with its own layout and
 * savings price and passes every other position to the parent, while makeMusicItem moves each
 * node's first artwork onto the item before the parent builds it.
 */
package com.pv.verizon.mod31.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.activity.IntentUtils;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * A {@link BaseMusicItemAdapter} used to populate a list consisting of an entire bundle item
 * followed by the individual bundle contents.
 */
public class SuperSizeItemAdapter extends MusicItemContentByGroupAdapter
{
	//----- Constructors --------------------------------------------------------------------------

	public SuperSizeItemAdapter(PagedJobFactory pagedJobFactory, BaseMODActivity activity,
		int itemSizeChoice)
	{
		super(pagedJobFactory, activity, itemSizeChoice);
	}

	//----- BaseMusicItemAdapter methods ----------------------------------------------------------

	@Override protected int getConnectingViewId()
	{
		return R.id.connecting_row_triple;
	}

	@Override protected View getFilledDataView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		// Positions from 1 up are ordinary content rows handled by the parent; only position 0 is
		// the whole-bundle row.
		if (position > 0) {
			view = super.getFilledDataView(position, convertView, parent);
		}
		else {
			MusicItemView itemView = (MusicItemView)convertView;
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

			// Position 0 always gets a freshly inflated entire-bundle layout; convertView is not
			// reused here.
			itemView = (MusicItemView)inflater.inflate(R.layout.entire_bundle_music_item, parent,
				false);
			view = itemView;

			setViewContents(position, itemView);

			// When an updated savings price is available it replaces the price that
			// setViewContents just wrote; when it is null the bundle's own price stays.
			String savingsPrice = getUpdatedSavingsPrice();

			if (savingsPrice != null) {
				itemView.setPrice(savingsPrice);
			}
		}

		return view;
	}

	@Override protected MusicItem makeMusicItem(NodeDisplay nodeDisplay)
	{
		byte[] originalArtwork = null;
		DataList list = nodeDisplay.getNodeArtworkList();

		// Only the first artwork entry is used; a null or empty list leaves originalArtwork null,
		// and that null is still passed to setOriginalArtwork.
		if ((list != null) && (list.size() > 0)) {
			NodeArtwork nodeArtwork = (NodeArtwork)list.elementAt(0);
			originalArtwork = nodeArtwork.getNodeArtwork();
		}

		// The first artwork is kept as the item's original artwork; the list itself is dropped.
		nodeDisplay.setNodeArtworkList(null);

		MusicItem musicItem = super.makeMusicItem(nodeDisplay);
		musicItem.setOriginalArtwork(originalArtwork);

		return musicItem;
	}

	@Override protected void setData_Impl(Object data)
	{
		if (!(data instanceof ContentByGroup)) {
			throw new IllegalArgumentException("data not ContentByGroup: " +
				data.getClass().getName());
		}

		BundleItem bundleItem = new BundleItem();
		Activity activity = getActivity();
		Intent intent = activity.getIntent();
		// The item read from the Intent supplies artist, price, PPP id and category for the new
		// row, while the title comes from the ListItem_EntireBundle string.
		BundleItem tmpBundleItem = IntentUtils.getSupersizeItem(intent);
		byte[] artwork = IntentUtils.getSupersizeArtwork(intent);

		bundleItem.setTitle(activity.getString(R.string.ListItem_EntireBundle));
		bundleItem.setArtistName(tmpBundleItem.getArtistName());
		bundleItem.setPrice(tmpBundleItem.getPrice());
		bundleItem.setPPP_id(tmpBundleItem.getPPP_id());
		bundleItem.setCategoryID(tmpBundleItem.getCategoryID());
		bundleItem.setArtwork(artwork);
		add(bundleItem, 0);
		// The bundle row goes in first at index 0, so the group's nodes are added starting at
		// index 1 and positions line up with getFilledDataView.
		super.setData_Impl(data, 1);

		// If the count is still zero here, total count and segment size are taken from the group
		// with one added for the extra bundle row; for example, a group total of 10 becomes 11.
		if (getCount() == 0) {
			ContentByGroup cbg = (ContentByGroup)data;
			super.setTotalCount(cbg.getGroupTotalCount() + 1);
			super.setSegmentSize(cbg.getSegmentSize() + 1);
		}

		// The bundle row's ringback-tone flag is set last, after the group's items have been
		// added.
		bundleItem.setHasRingbackTone(findRingbackToneItems());
	}
}
