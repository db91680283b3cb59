/*
 * Lists a jukebox's contents: a built "entire jukebox" row at position 0, followed by one row per
 * track. setData_Impl turns a GetDetailsData into MusicItems and places each one by index through
 * add. getFilledDataView draws position 0 with its own layout and leaves every track position to
 * the parent adapter.
 */
package com.pv.verizon.mod31.android.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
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

/**
 * Class extends {@link MusicItemContentByGroupAdapter}
 */
public class JukeBoxContentAdapter extends MusicItemContentByGroupAdapter {


    /**
     * Constructor
     * 
     * @param jobFactory {@link PagedJobFactory} fetches paged jobs
     * @param activity {@link BaseMODActivity} to append UI results to
     * @param layoutId int layout resource passed to the parent adapter
     */
    public JukeBoxContentAdapter(PagedJobFactory jobFactory, BaseMODActivity activity,
            int layoutId) {
        super(jobFactory, activity, layoutId);
    }

    /**
     * @return {@link Integer} for the ViewToReplace
     */
    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_single;
    }

    @Override
    protected View getFilledDataView(int pos, View v, ViewGroup parent) {
        View view;
        
        
        // Positions above 0 are tracks and use the parent's view building. Position 0 is always
        // freshly inflated, and the recycled view is ignored.
        if (pos > 0) {
            v = super.getFilledDataView(pos, v, parent);
            view = v;
        } else {
            final LayoutInflater inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            MusicItemView mi = (MusicItemView) inflater.inflate(R.layout.entire_jukebox_list_item, parent,
                    false);
            view = mi;

            setViewContents(pos, mi);
        }
        
        return view;
    }

    @Override
    protected void setData_Impl(Object data) {
        if (data instanceof GetDetailsData) {
            final GetDetailsData details = (GetDetailsData) data;

            // add 1 to the total because we account for the full-jukebox entry
            setTotalCount(Integer.parseInt(details.getTotalTracks()) + 1);

            // set the segment size so we have just one segment of size X
            setSegmentSize(Integer.parseInt(details.getTotalTracks()) + 1);

            // The counts come from TotalTracks, not from the track list's size. With "12", both
            // are set to 13, including the header row. A non-numeric value throws
            // NumberFormatException. If trackList is null, the counts stay set but no items are
            // added.
            final DataList trackList = details.getTrackList();

            if (trackList != null) {
                // add the JB item at the top of the list
                NodeDisplay data2 = new NodeDisplay();
                // The header row is built from the jukebox itself: its category and item ids, the
                // JUKEBOX node type and the jukebox price list.
                data2.setNodeDisplayName(getActivity().getString(R.string.ListItem_EntireJukebox));
                data2.setCategoryID(details.getCategoryID());
                data2.setItemID(details.getItemID());
                data2.setNodeType(ContentType.JUKEBOX.getServerText());
                data2.setNodePPP(details.getItemPriceList());

                MusicItem musicItem = MusicItem.makeItem(data2);
                // The header goes in at index 0 and track i goes in at i + 1, so the positions
                // match what getFilledDataView expects.
                add(musicItem, 0);

                for (int i = 0; i < trackList.size(); i++) {
                    Track track = (Track) trackList.elementAt(i);

                    NodeDisplay data3 = new NodeDisplay();
                    data3.setArtist(track.getArtist());
                    data3.setNodeDisplayName(track.getTrackName());
                    data3.setCategoryID(details.getCategoryID());
                    data3.setItemID(track.getItemID());
                    data3.setNodeType(track.getContentType());
                    data3.setNodePPP(track.getTrackPriceList());

                    // The preview URL and MIME type are wrapped in a one-element DataList, because
                    // setNodePreview takes a list.
                    NodePreview data4 = new NodePreview();
                    data4.setNodePreview(track.getPreviewURL());
                    data4.setNodePreviewMIME(track.getPreviewURLMIME());

                    DataList dataList = DataFactory.getInstance().newDataList();
                    dataList.addData(data4);

                    data3.setNodePreview(dataList);

                    MusicItem musicItem2 = MusicItem.makeItem(data3);
                    // Each track is given the jukebox's artwork bytes.
                    musicItem2.setOriginalArtwork(details.getItemArtwork());

                    add(musicItem2, (i + 1));
                }
            }
        } else {
            throw new IllegalArgumentException("data not GetDetailsData: " + data.getClass().getName());
        }
    }
}
