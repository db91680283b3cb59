/*
 * Fills the list with one MusicItem for each track of an album details response. The track count
 * becomes both the total count and the segment size, so the album loads as a single segment. Each
 * track is wrapped in a NodeDisplay that takes the album's category ID and explicit flag, a
 * one-entry preview list, and the album's artwork, and is then added at the track's own index.
 */
package com.pv.verizon.mod31.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.data.Track;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class AlbumDetailsAdapter extends MusicItemContentByGroupAdapter {

	public AlbumDetailsAdapter(PagedJobFactory jobFactory,
			BaseMODActivity activity, int options) {
		super(jobFactory, activity, options);
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	/**
	 * Delegates every position to the parent, unlike AlbumContentAdapter, which handles row 0
	 * itself.
	 */
	@Override
	protected View getFilledDataView(int position, View convertView,
			ViewGroup parent) {
		return super.getFilledDataView(position, convertView, parent);
	}

	@Override
	protected void setData_Impl(Object pagedData) {
		if (pagedData instanceof GetDetailsData) {
			GetDetailsData detailsData = (GetDetailsData) pagedData;
			DataList resultGroupList = detailsData
					.getTrackList();
			// A null track list counts as zero, so total count and segment size are both 0 and no
			// items are added.
			int numItems = resultGroupList != null ? resultGroupList.size() : 0;
			setTotalCount(numItems);
			setSegmentSize(numItems);

			if (resultGroupList != null) {
				for (int i = 0; i < resultGroupList.size(); i++) {
					Track track = (Track) resultGroupList
							.elementAt(i);

					// wrap track data in node display
					NodeDisplay tempNode = new NodeDisplay();
					tempNode.setArtist(track.getArtist());
					tempNode.setNodeDisplayName(track.getTrackName());
					tempNode.setCategoryID(detailsData.getCategoryID());
					tempNode.setItemID(track.getItemID());
					tempNode.setNodeType(track.getContentType());
					tempNode.setNodePPP(track.getTrackPriceList());

					// set explicit from details call
					tempNode.setItemIsExplicit(detailsData.getIsExplicit()
							+ "");

					// The preview comes from DataFactory and is the only entry in its list; tracks
					// with no preview URL still get this entry.
					NodePreview nodePreview = DataFactory.getInstance().newNodePreview();
					DataList nodePreviewList = DataFactory.getInstance().newDataList();

					nodePreview.setNodePreview(track.getPreviewURL());
					nodePreview.setNodePreviewMIME(track
							.getPreviewURLMIME());
					nodePreviewList.addData(nodePreview);
					tempNode.setNodePreview(nodePreviewList);

					com.pv.verizon.mod31.android.data.MusicItem musicItem = com.pv.verizon.mod31.android.data.MusicItem
							.makeItem(tempNode);
					// Tracks carry no artwork of their own here, so each row is given the album's
					// artwork.
					musicItem.setOriginalArtwork(detailsData.getItemArtwork());
					add(musicItem, i);
				}
			}
		} else {
			throw new IllegalArgumentException("data not GetDetailsData: "
					+ pagedData.getClass().getName());
		}
	}
}
