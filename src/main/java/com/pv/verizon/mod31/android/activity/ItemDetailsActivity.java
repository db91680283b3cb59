/*
 * Shows the detail screen for one media item taken from the launching intent. onCreate_Impl reads
 * the item, finds the artwork and price/button views, and then either starts a paged fetch through
 * ItemDetailsAdapter or reuses an adapter retained across a configuration change. When the adapter
 * reports segment 0, haveData is set and initDisplayContent fills in the artwork, the explicit
 * flag and one inflated label/value row per detail field on the UI thread. On rotation the view
 * references are dropped and found again in the new layout before the content is applied again.
 * Albums get no buy/play controls and switch to the album-info screen.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.ItemDetailsAdapter;
import com.pv.verizon.mod31.android.data.DetailItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.ItemDetailsJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.widget.ItemDetailsArtwork;
import com.pv.verizon.mod31.android.widget.ItemDetailsButtonsPrice;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class ItemDetailsActivity extends BaseMODActivity implements OnSegmentReceivedListener,
        OnPlayClickListener {

    /**
     * Body into which loadDetailFields appends one inflated row per detail field; it is null after
     * cleanupUIComponents until initUIComponents finds it again.
     */
    private LinearLayout itemDetailsContainer;

    ItemDetailsArtwork itemArtwork;

    ItemDetailsButtonsPrice itemButtonsPrice;

    private ItemDetailsAdapter itemDetailsAdapter;

    private String itemId;

    private String itemTitle;

    MediaItem mediaItem;

    /**
     * Set only when segment 0 arrives or when it is restored from retained data;
     * initDisplayContent does nothing while it is false, so a rotation before data arrives leaves
     * the body empty.
     */
    boolean haveData = false;

    public ItemDetailsActivity() {
        super(Screen.SCRN_CATALOG_SONG_INFO);
        wantsOnOrientationChangedCall = true;
    }

    /**
     * Releases the view references and their widgets; runs on rotation before the views are looked
     * up again, and on destroy, and the null checks let it run more than once.
     */
    private void cleanupUIComponents() {
        if (itemDetailsContainer != null) {
            ActivityUtils.destroy(itemDetailsContainer);
            itemDetailsContainer = null;
        }
        if (itemArtwork != null) {
            itemArtwork.onDestroy();
            itemArtwork = null;
        }
        if (itemButtonsPrice != null) {
            itemButtonsPrice.onDestroy();
            itemButtonsPrice = null;
        }
    }

    /**
     * Works from the intent alone, so it needs no activity instance; returns null when the intent
     * carries no media item.
     */
    public static String getTitleText(Context context, Intent intent) {
        String title = null;
        MediaItem mediaItem = IntentUtils.getMediaItem(intent);
        if (mediaItem != null) {
            title = mediaItem.getTitle();
        }
        return title;
    }

    private void initDisplayContent() {
        // Posted to the UI thread because it is reached from the adapter's segment callback as
        // well as from lifecycle methods; each run appends the detail rows, so it expects a
        // freshly found, empty container.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (haveData) {
                    itemArtwork.setContentType(mediaItem.getContentType());
                    itemArtwork.setContentTypeIcon();
                    // Copies the adapter's artwork into mediaItem, so getGlobalItem returns the
                    // item with its artwork filled in.
                    mediaItem.setArtwork(itemDetailsAdapter.getArtwork());
                    itemArtwork.setArtwork(itemDetailsAdapter.getArtworkBitmap());
                    itemArtwork.setExplicit(itemDetailsAdapter.getIsExplicit());
                    // Non-album buttons were hidden in initUIComponents and appear only once
                    // details have loaded; for albums the button area was already emptied.
                    if (mediaItem.getContentType() != ContentType.ALBUM) {
                        itemButtonsPrice.setVisibility(View.VISIBLE);
                    }
                    loadDetailFields();
                }
            }
        });
    }

    /**
     * Each detail entry is cast to DetailItem, so the adapter's field list must hold only
     * DetailItem objects or this throws ClassCastException; rows are inflated without a parent and
     * then added to the container in list order.
     */
    private void loadDetailFields() {
        for (ListableItem li : itemDetailsAdapter.getDetailFields()) {
            DetailItem di = (DetailItem) li;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout detailFieldView = (LinearLayout) inflater.inflate(
                    R.layout.item_details_field, null);
            TextView labelView = (TextView) detailFieldView.findViewById(R.id.item_label);
            TextView valueView = (TextView) detailFieldView.findViewById(R.id.item_value);
            labelView.setText(di.getField());
            valueView.setText(di.getValue());
            itemDetailsContainer.addView(detailFieldView);
        }

    }

    @Override
    protected ListableItem getGlobalItem() {
        return mediaItem;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // results for request code 103 and cancelled results are ignored
        if (requestCode != 103 && resultCode != RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the purchase flow in the STORE_ARTIST_DETAIL state for the item stored as the
     * button's tag.
     */
    public void onBuyClick(MediaItem mediaItem) {
        startBuySequence(PurchaseStateManager.PurchaseState.STORE_ARTIST_DETAIL, mediaItem);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        // The order matters: mediaItem and itemTitle must be read before initUIComponents, which
        // branches on the content type and sets the title from itemTitle.
        setContentView(R.layout.item_details);
        itemDetailsAdapter = new ItemDetailsAdapter(new ItemDetailsJobFactory(), this);
        itemDetailsAdapter.setOnSegmentReceivedListener(this);

        mediaItem = IntentUtils.getMediaItem(getIntent());
        // The intent must carry a media item; unlike getTitleText there is no null check here.
        itemId = mediaItem.getItemID();
        itemTitle = mediaItem.getTitle();

        initUIComponents();

        // get non-configuration items here
        RetainedData data = (RetainedData) getLastNonConfigurationInstance();
        // Null on a fresh start; after a configuration change it holds the RetainedData returned
        // by onRetainNonConfigurationInstance, and the already-fetched data is redrawn instead of
        // fetched again.
        if (data == null) {
            // fetch items here
            showConnectingOverlay();
            itemDetailsAdapter.fetchInitialData();
        } else {
            restoreRetainedData(data);
        }
    }

    @Override
    protected void onDestroy() {
        if (itemDetailsAdapter != null) {
            // The adapter is destroyed only when the activity is really finishing; during a
            // configuration change it lives on inside RetainedData and restoreRetainedData
            // attaches it to the new instance.
            if (isFinishing()) {
                itemDetailsAdapter.onDestroy();
            }
            itemDetailsAdapter = null;
        }
        cleanupUIComponents();
        mediaItem = null;
        itemId = null;
        itemTitle = null;
        super.onDestroy();
    }

    /**
     * The buy and play listeners read the media item from the view tag rather than from the field,
     * so each click passes the item that was tagged when the views were set up.
     */
    protected void initUIComponents() {
        itemDetailsContainer = (LinearLayout) findViewById(R.id.item_details_body_id);
        itemArtwork = (ItemDetailsArtwork) findViewById(R.id.item_details_art_id);
        itemButtonsPrice = (ItemDetailsButtonsPrice) findViewById(R.id.item_details_buttons_price_id);

        if (mediaItem.getContentType() != ContentType.ALBUM) {
            itemButtonsPrice.setVisibility(mediaItem.getContentType());
            itemButtonsPrice.setPrice(mediaItem.getPrice());
            itemButtonsPrice.setTag(mediaItem);

            itemButtonsPrice.setBuyOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    onBuyClick((MediaItem) paramView.getTag());
                }
            });

            itemButtonsPrice.setPlayOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    onPlayClick((MediaItem) paramView.getTag());
                }
            });

            // Kept invisible until initDisplayContent confirms that the details have loaded.
            itemButtonsPrice.setVisibility(View.INVISIBLE);
        } else {
            // For albums the screen id changes to album info and the button area is emptied, so no
            // buy or play action is offered.
            setScreen(Screen.SCRN_CATALOG_ALBUM_INFO);
            itemButtonsPrice.removeAllViews();
        }
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        setScreenTitle(itemTitle);
    }

    @Override
    protected void onOrientationChanged() {

        // remove view references, since we are changing orientations. They may
        // be used in initUIComponents()
        cleanupUIComponents();

        // The layout must be set again before initUIComponents looks up views by id;
        // initDisplayContent then adds the rows back only if data has already arrived.
        setContentViewForRotation(R.layout.item_details);
        initUIComponents();
        initDisplayContent();
    }

    @Override
    public void onPlayClick(MediaItem mediaItem) {
        PlayerUtils.preview(this, mediaItem);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // need to return all the items we are retaining here.
        return new RetainedData();
    }

    /**
     * Snapshot taken at construction from the outer activity's current adapter and haveData
     * values.
     */
    private class RetainedData {
        public final ItemDetailsAdapter retainedItemDetailsAdapter;

        public final boolean retainedHaveData;

        RetainedData() {
            retainedItemDetailsAdapter = itemDetailsAdapter;
            retainedHaveData = haveData;
        }
    }

    /**
     * Runs after initUIComponents, because initDisplayContent writes into the views; setActivity
     * points the retained adapter at this new instance before any display work.
     */
    private void restoreRetainedData(RetainedData data) {
        itemDetailsAdapter = data.retainedItemDetailsAdapter;
        haveData = data.retainedHaveData;
        itemDetailsAdapter.setActivity(this);
        initDisplayContent();
    }

    @Override
    public void onSegmentReceived(int segmentNumber) {
        if (segmentNumber == 0) {
            haveData = true;
            initDisplayContent();
            hideConnectingOverlay();
        }
    }

    /**
     * Builds one ItemDetailsJob per requested page from itemId and itemTitle, which it reads at
     * call time, so jobs created after onDestroy would see null values.
     */
    private class ItemDetailsJobFactory implements PagedJobFactory {

        @Override
        public Job getJob(JobListener listener, int pageNumber) {
            return new ItemDetailsJob(listener, pageNumber, getJobName(), itemId, itemTitle);
        }

        @Override
        public String getJobName() {
            return "getItemDetails";
        }
    }

}
