/*
 * Turns the track list of a details response into MusicItem rows for one album. Each Track is
 * wrapped in a NodeDisplay carrying the response's category ID and explicit flag plus a one-entry
 * preview list, then made into a MusicItem at its list index. The whole track list is loaded as
 * one segment, and the response is kept so callers can read it through getDetailsData until
 * onDestroy clears it. Row 0 is inflated and filled here, and later rows come from the parent
 * adapter.
 */
package com.pv.verizon.mod31.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.data.Track;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class AlbumContentAdapter extends MusicItemContentByGroupAdapter {

	private GetDetailsData detailsData;
	
	public AlbumContentAdapter(PagedJobFactory jobFactory, BaseMODActivity activity, int options) {
		super(jobFactory, activity, options);
	}

	@Override
	protected void setData_Impl(Object pagedData) {
		// A non-empty track list sets both total count and segment size to its length, so all
		// tracks form a single segment; a null or empty list only sets the total count to 0.
		if (pagedData instanceof GetDetailsData) {
			detailsData = (GetDetailsData) pagedData;
			DataList resultGroupList = detailsData
					.getTrackList();
			if (resultGroupList != null && resultGroupList.size() > 0) {
				int numItems = resultGroupList.size();
				setTotalCount(numItems);
				setSegmentSize(numItems);
				addAll(resultGroupList, 0);
			} else {
				setTotalCount(0);
			}
		} else {
			throw new IllegalArgumentException("data not GetDetailsData: "
					+ pagedData.getClass().getName());
		}
	}

	@Override
	protected void addDataAt(Object pagedData, int position) {
		if (pagedData instanceof GetDetailsData) {
		} else {
			throw new IllegalArgumentException("data not GetDetailsData: "
					+ pagedData.getClass().getName());
		}
		addAll(detailsData.getTrackList(), position);
	}

	/**
	 * Adds tracks from index position to the end of the list, each at its own index; for example
	 * position 0 with 3 tracks adds items at 0, 1 and 2.
	 */
	private void addAll(DataList trackList, int position) {
		for (int i = position; i < trackList.size(); i++) {
			Track track = (Track) trackList.elementAt(i);

			NodeDisplay tempNode = new NodeDisplay();
			tempNode.setArtist(track.getArtist());
			tempNode.setNodeDisplayName(track.getTrackName());
			tempNode.setCategoryID(detailsData.getCategoryID());
			tempNode.setItemID(track.getItemID());
			tempNode.setNodeType(track.getContentType());
			NodePreview nodePreview = new NodePreview();

			nodePreview.setNodePreview(track.getPreviewURL());
			nodePreview.setNodePreviewMIME(track.getPreviewURLMIME());
		
			DataList nodePreviewList = DataFactory.getInstance().newDataList();
			nodePreviewList.addData(nodePreview);
			tempNode.setNodePreview(nodePreviewList);
				
			tempNode.setNodePPP(track.getTrackPriceList());
			// set explicit from details call
			tempNode.setItemIsExplicit(detailsData.getIsExplicit() + "");

			MusicItem musicItem = MusicItem.makeItem(tempNode);
			add(musicItem, i);
		}
	}

	public GetDetailsData getDetailsData() {
		return detailsData;
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	@Override
	protected View getFilledDataView(int position, View convertView,
			ViewGroup parent) {
		View itemView = null;
		// Only position 0 is handled here, reusing a MusicItemView if one is given and otherwise
		// inflating music_item; all other positions use the parent's view.
		if (position > 0){
			itemView = super.getFilledDataView(position, convertView, parent);
		}
		else {
			if (convertView != null && convertView instanceof MusicItemView) {
				itemView = (MusicItemView) convertView;
			} else {
				LayoutInflater li = (LayoutInflater) parent.getContext()
						.getSystemService(
								android.content.Context.LAYOUT_INFLATER_SERVICE);
				itemView = (MusicItemView) li.inflate(R.layout.music_item,
						parent, false);
			}
			setViewContents(position, (MusicItemView) itemView);
		}
		return itemView;
	}
	
	@Override
	public void onDestroy() {
		// The stored response is cleared before the parent's teardown runs.
		detailsData = null;
		super.onDestroy();
	}
}
