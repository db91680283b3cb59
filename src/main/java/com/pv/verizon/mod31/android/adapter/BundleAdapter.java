/*
 * Shows a bundle's contents with an extra first row that stands for the whole bundle. setData_Impl
 * builds that row as a BundleItem from the bundle carried in the activity's intent and places it
 * at index 0. It then has the superclass load the group's items from index 1 and raises the total
 * count and segment size by one. getFilledDataView draws row 0 as a MusicItemView from the
 * entire-bundle layout, with the savings price replacing the price when one is available. Every
 * later row is a BundleItemView from the constructor's layout with a content-type icon, and play
 * taps on those rows reach onPlayClick through the tagged item.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.activity.IntentUtils;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.widget.BundleItemView;
import com.pv.verizon.mod31.android.widget.EllipsizeOrMarqueeRelativeLayout;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class BundleAdapter extends MusicItemContentByGroupAdapter {
    private static final boolean DEBUG = false;
    /**
     * Layout resource inflated for rows after the first.
     */
    private int layout;

    public BundleAdapter(final PagedJobFactory job_factory,
                            final BaseMODActivity act, final int layout) {
        super(job_factory, act, layout);

        this.layout = layout;

    }

    @Override
    protected void addListeners(View view) {
        super.addListeners(view);

        // Item rows get a play handler that hands the row to onPlayClick, which reads the item
        // from the tag set in setViewContents.
        if (view instanceof BundleItemView) {
            ((BundleItemView) view).setPlayButtonOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onPlayClick((BundleItemView) view);
                }
            });
        }
    }

    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_single;
    }

    @Override
    protected View getFilledDataView(int position, View convertView, ViewGroup parent) {
        EllipsizeOrMarqueeRelativeLayout retVal;

        // Row 0 is the entire-bundle entry; a recycled view is reused only if it is of the class
        // that this position needs.
        if (position > 0) {

            BundleItemView view;

            if (convertView != null && convertView instanceof BundleItemView) {

                view = (BundleItemView) convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (BundleItemView) inflater.inflate(layout, parent, false);
            }

            setViewContents(position, view);

            retVal = view;
        } else {
            MusicItemView view;

            if (convertView != null && convertView instanceof MusicItemView) {

                view = (MusicItemView) convertView;
            } else {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (MusicItemView) inflater.inflate(R.layout.entire_bundle_music_item, parent, false);
            }

            setViewContents(position, view);

            // A null savings price keeps the price that setViewContents already wrote.
            String updatedPrice = getUpdatedSavingsPrice();

            if (updatedPrice != null) {

                view.setPrice(updatedPrice);
            }

            retVal = view;
        }

        return retVal;
    }

    @Override
    protected void setData_Impl(Object data) {
        // the entire bundle is listed first, followed by its items
        if (data instanceof ContentByGroup) {

            final ContentByGroup meHasContent = (ContentByGroup) data;

            BundleItem entireBundle = new BundleItem();
            // The bundle from the intent supplies the artist, price and ids copied into the
            // entire-bundle row.
            BundleItem bundle = (BundleItem) IntentUtils.getFriendRecomsItem(getActivity().getIntent()).getListableItem();

            entireBundle.setTitle(getActivity().getString(R.string.ListItem_EntireBundle));
            entireBundle.setArtistName(bundle.getArtistName());
            entireBundle.setPrice(bundle.getPrice());
            entireBundle.setPPP_id(bundle.getPPP_id());
            entireBundle.setCategoryID(bundle.getCategoryID());

            // Added before the load so that row 0 is taken and the group's items fill from index
            // 1.
            add(entireBundle, 0);

            super.setData_Impl(data, 1);

            // One more than the reported counts to cover row 0, so a total of 12 becomes 13;
            // parseInt throws NumberFormatException if the total text is not numeric.
            setTotalCount(Integer.parseInt(meHasContent.getTotalCount()) + 1);
            setSegmentSize(meHasContent.getSegmentSize() + 1);

            // Runs after the load so it can inspect the group's items.
            entireBundle.setHasRingbackTone(findRingbackToneItems());

        } else {

            throw new IllegalArgumentException("data not ContentByGroup: "
                    + data.getClass().getName());
        }
    }

    private void setViewContents(int position, BundleItemView bundleItemView) {
        MusicItem item = (MusicItem) getItem(position);
        if (item != null) {
            String title = item.getName();
            ContentType contentType = item.getContentType();

            bundleItemView.setTitle(title);
            bundleItemView.setExplicit(item.hasExplicit());

            // Only SONG, RINGTONE and RINGBACK_TONE set an icon; any other type sets no artwork
            // here.
            switch (contentType) {
                case SONG:
                    bundleItemView.setArtwork(R.drawable.icon_list_song_triple);
                    break;
                case RINGTONE:
                    bundleItemView.setArtwork(R.drawable.icon_list_ringtone_triple);
                    break;
                case RINGBACK_TONE:
                    bundleItemView.setArtwork(R.drawable.icon_list_ringback_tone_triple);
                    break;
            }
            bundleItemView.setTag(item);

            bundleItemView.postInvalidate();
        }
    }
}
