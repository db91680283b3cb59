/*
 * Shows the items of an alerts response as music rows. Each page's groups are flattened into
 * NodeDisplay nodes, turned into MediaItems and stored in a SparseArray keyed by absolute list
 * position, so pages can arrive out of order and missing positions read as null. setData_Impl
 * loads the first page at 0 and sets the total count and segment size, and addDataAt loads later
 * pages at the given position. The row view hides price, play and buy for albums, and onDestroy
 * releases the stored items.
 */
package com.pv.verizon.mod31.android.adapter;

import android.util.SparseArray;
import android.view.View;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.alerts.data.AlertContentData;
import com.pv.verizon.mod31.common.network.data.DataGroupUtils;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

import java.util.Vector;

public class ArtistAlertsAdapter extends BaseMusicItemAdapter {

	private SparseArray<MediaItem> mediaItemSparseArray;
    /**
     * Index bound handed to ActivityUtils.destroy on teardown; -1 means nothing has been stored
     * yet.
     */
    private int maxArrayIndex = -1;
	
	public ArtistAlertsAdapter(PagedJobFactory jobFactory,
			BaseMODActivity activity) {
		super(jobFactory, activity, R.layout.music_item);
		mediaItemSparseArray = new SparseArray<MediaItem>();
	}

	@Override
	protected void addDataAt(Object data, int position) {
		if (data instanceof AlertContentData) {
			AlertContentData contentData = (AlertContentData) data;
			
			DataList groups = contentData.getGroups();
			Vector<NodeDisplay> nodes = DataGroupUtils.getNodes(groups);
			addAll(nodes, position);
		} else {
			throw new IllegalArgumentException(
					"data not AlertContentData: "
							+ data.getClass().getName());
		}

		
	}
	
	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_triple;
	}

	@Override
	protected void setData_Impl(Object data) {
		AlertContentData contentData;
		DataList groups;
		Vector<NodeDisplay> nodes;
		if (data instanceof AlertContentData) {
			contentData = (AlertContentData) data;
			// The total count arrives as a string; a non-numeric value makes Integer.parseInt
			// throw NumberFormatException.
			setTotalCount(Integer.parseInt(contentData.getTotalCount()));
			setSegmentSize(contentData.getSegmentSize());
			groups = contentData.getGroups();
			nodes = DataGroupUtils.getNodes(groups);
			addAll(nodes, 0);
		} else {
			throw new IllegalArgumentException(
					"data not AlertContentData: "
							+ data.getClass().getName());
		}
	}	
	
	@Override
	public Object getItem(int position) {
		// Returns null for any position whose page has not been loaded yet.
		return mediaItemSparseArray.get(position);
	}
	
	/**
	 * Stores nodes at consecutive keys from position; for example 3 nodes at position 10 fill keys
	 * 10, 11 and 12.
	 */
	private void addAll(Vector<NodeDisplay> nodes, int position){
		for (NodeDisplay node : nodes) {
			MediaItem musicItem = MediaItem.makeItem(node);
			mediaItemSparseArray.append(position, musicItem);
			position++;
		}
		if (position - 1 > maxArrayIndex){
			maxArrayIndex = position;
		}
	}
	
	@Override
	protected void setViewContents(int position, MusicItemView view) {
		MediaItem item = (MediaItem) getItem(position);
		if (item != null) {
			String name = item.getTitle();
			String artist = item.getArtistName();
			String price = item.getPrice();
			// The dollar sign is added only to a non-empty price, so a null or empty price stays
			// as it is.
			if (price != null && price.length() > 0) {
				price = "$" + price;
			}
			view.setTitle(name);
			view.setArtist(artist);
			view.setExplicit(item.hasExplicit());
			View playButton = view.findViewById(R.id.play_button);
			View buyButton = view.findViewById(R.id.buy_button);
			View pricePt = view.findViewById(R.id.price);
			// Album rows get no price text and no play or buy buttons; every other content type
			// shows all three.
			if (item.getContentType() != ContentType.ALBUM) {
				pricePt.setVisibility(View.VISIBLE);
				view.setPrice(price);
				playButton.setVisibility(View.VISIBLE);
				buyButton.setVisibility(View.VISIBLE);
			} else {
				pricePt.setVisibility(View.GONE);
				view.setPrice(null);
				playButton.setVisibility(View.GONE);
				buyButton.setVisibility(View.GONE);
			}
			
			view.setArtwork(item.getDefaultIconId());
			// The item is kept as the view's tag so click handling can get the item back from the
			// row.
			view.setTag(item);
			view.postInvalidate();
		}
	}
	
	@Override
	public void onDestroy() {
		if (mediaItemSparseArray != null) {
			ActivityUtils.destroy(mediaItemSparseArray, maxArrayIndex);
			mediaItemSparseArray = null;
		}
		
		super.onDestroy();
	}
}
