package com.pv.verizon.mod31.android.adapter;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.widget.RBTItemView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.JukeboxDetailsData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.RBTJukeboxDetails;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Class extends {@link BaseListItemAdapter}
 */
public class GetJukeboxDetailsAdapter extends BaseListItemAdapter {
   /**
     * OnPlayClickListener is a callback when play button is clicked
     */
    public interface OnPlayClickListener {

        /**
         * Preview RBTs Action.
         * 
         * @param item - RBTItem
         */
        void onPlayClick(RBTItem item);
    }

    // RBTItmes to be added to the adapter
    private List<RBTItem> rbtItems;
    // receives play button clicks
    private OnPlayClickListener onPlayClickListener;

    /**
     * Constructor.
     * 
     * @param jobFactory PagedJobFactory responsible for creating the
     *            paging jobs
     * @param activity BaseMODActivity activity is passed to allow handling
     *            of the BaseJob events/callbacks to be applied to the
     *            adapter UI this DetailsAdapter is a part of
     */
    public GetJukeboxDetailsAdapter(PagedJobFactory jobFactory, BaseMODActivity activity) {
        super(jobFactory, activity);

        rbtItems = new ArrayList<RBTItem>();
    }

    /**
     * Converts the RBTs of the jukebox details into RBTItems and appends them to the list
     */
    private void addAll(JukeboxDetailsData getJukeboxDetailsData) {

        // Each call appends to rbtItems and keeps earlier entries, so a second setData call adds
        // these RBTs after the ones already loaded.
        Vector<RBTJukeboxDetails> rbts = getCollectionType(getJukeboxDetailsData.getRBTs());
        RBTJukeboxDetails rbt;
        RBTItem rbtItem;
        int size = rbts.size();
        for (int i = 0; i < size; i++) {
            rbt = rbts.elementAt(i);
            rbtItem = new RBTItem();
            rbtItem.setItemID(rbt.getItemID());
            rbtItem.setName(rbt.getTitle());
            rbtItem.setContentID(rbt.getContentID());
            rbtItem.setArtistName(rbt.getName());
            rbtItem.setIsDefault(rbt.getIsDefault());
            rbtItem.setPreviewURL(rbt.getPreviewURL());
            rbtItem.setPreviewMimeType(rbt.getPreviewMimeType());
            rbtItem.setReleaseYear(rbt.getReleaseYear());
            rbtItems.add(rbtItem);
        }
    }

    /**
     * Extract the collection of RBTJukeboxDetails contained in the DataList
     * 
     * @param dataList DataList to extract the RBTJukeboxDetailsfrom
     * @return Vector containing the extracted RBTJukeboxDetails
     */
    private Vector<RBTJukeboxDetails> getCollectionType(DataList dataList) {
        Vector<RBTJukeboxDetails> v = new Vector<RBTJukeboxDetails>();
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            // Every element of the DataList must be an RBTJukeboxDetails; any other element type
            // throws ClassCastException here.
            v.addElement((RBTJukeboxDetails) dataList.elementAt(i));
        }
        return v;
    }

    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_triple;
    }

    @Override
    protected View getFilledDataView(final int pos, View v, ViewGroup parent) {
        RBTItemView rbtItemView = null;

        try {
            // A recycled view is reused only if it is an RBTItemView; any other view type gets a
            // freshly inflated row.
            if (v != null && v instanceof RBTItemView) {
                rbtItemView = (RBTItemView) v;
            } else {
                final LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                        Service.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the list adds the returned row to the parent
                // itself.
                rbtItemView = (RBTItemView) inflater.inflate(R.layout.rbt_item, parent, false);
            }

            if (rbtItemView != null) {
                setViewContents(pos, rbtItemView);
                // The listener is set on every bind, recycled rows included. It reads the item
                // from the view's tag, so it always acts on the item bound last.
                rbtItemView.setPlayButtonOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onPlayClick((RBTItemView)v);
                    }
                });
            }
        } catch (Exception e) {
            // On failure the error is only logged, and the caller gets whatever view was reached,
            // possibly null.
            Logger.logError("Exception in getFilled " + e);
        }
        
        return rbtItemView;
    }
    
    @Override
    protected long getItemId_Impl(int pos) throws IndexOutOfBoundsException {
        long id = 0;
        if (rbtItems != null) {
            RBTItem rbtItem = rbtItems.get(pos);
            // Item IDs must be numeric strings, or parseLong throws NumberFormatException. After
            // onDestroy rbtItems is null and every id is 0.
            id = Long.parseLong(rbtItem.getItemID());
        }
        return id;
    }

    @Override
    protected Object getItem_Impl(int pos) throws IndexOutOfBoundsException {
        return rbtItems.get(pos);
    }

    /**
     * So the data can be accessed fron within the manager
     * 
     * @return {@link List} of {@link RBTItem}s
     */
    public List<RBTItem> getRBTs() {
        return rbtItems;
    }

    @Override
    public void onDestroy() {
        if (rbtItems != null) {
            ActivityUtils.destroy(rbtItems);
            // The null checks in getItemId_Impl and setViewContents treat a null list as
            // destroyed.
            rbtItems = null;
        }
        onPlayClickListener = null;
        super.onDestroy();
    }

    /**
     * Pass the RBTItem assigned to the RBTItemView whose play button was clicked to the onPlayClickListener
     * 
     * @param rbtItemView RBTItemView
     * @see RBTItemView
     */
    public void onPlayClick(RBTItemView rbtItemView) {
        if (onPlayClickListener != null) {
            // The tag was set in setViewContents, so this is the RBTItem last bound to this row.
            RBTItem item = (RBTItem) rbtItemView.getTag();
            onPlayClickListener.onPlayClick(item);
        }
    }

    /**
     * Set up the item's content
     * 
     * @param pos {@link Integer} position
     * @param rbtItemView {@link RBTItemView} rbtItemView view
     */
    private void setViewContents(int pos, RBTItemView rbtItemView) {
        if (rbtItems != null) {
            final RBTItem rbtItem = rbtItems.get(pos);
            String title = rbtItem.getName();
            String name = rbtItem.getArtistName();

            rbtItemView.setTitle(title);
            rbtItemView.setArtwork(R.drawable.icon_list_ringback_tone_triple);
            rbtItemView.setArtist(name);
            // onPlayClick reads this tag back to find the item whose play button was pressed.
            rbtItemView.setTag(rbtItem);

            // postInvalidate may be called from any thread, unlike invalidate.
            rbtItemView.postInvalidate();
        }
    }

    @Override
    protected void setData_Impl(Object data) {
        if (data instanceof JukeboxDetailsData) {
            JukeboxDetailsData getJukeboxDetailsData = (JukeboxDetailsData) data;
            addAll(getJukeboxDetailsData);
            
            // Total and segment size both equal the whole list, so all loaded items form one
            // segment. Because addAll appends, the count includes items from earlier calls.
            setTotalCount(rbtItems.size());
            setSegmentSize(rbtItems.size());
        } else {
            // A null data fails the instanceof test, and data.getClass() then throws
            // NullPointerException instead of this exception.
            throw new IllegalArgumentException("data not JukeboxDetailsData: " + data.getClass().getName());
        }
    }

    /**
     * Set an onPlayClickListener.
     * 
     * @param onPlayClickListener onPlayClickListener
     */
    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }
}
