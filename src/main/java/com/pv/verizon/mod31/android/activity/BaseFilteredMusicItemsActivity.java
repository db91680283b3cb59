/*
 * Shows a list of music items filtered by a content type picked in an ItemTypeSelector, with
 * subclasses supplying the type options, initial type, per-type job factory and title base.
 * onCreate_Impl restores the saved selection index and builds the views. It then either fetches
 * fresh data (setMusicItemAdapter, then useMusicItemAdapter, then fetchInitialData) or reattaches
 * an adapter kept across a configuration change. Picking a new type cancels pending jobs and
 * replaces the adapter, while rotation rebuilds only the views and reconnects the existing
 * adapter. While the selector is open the list is disabled and item, buy and play clicks are
 * ignored.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.FilteredItemBundleAdapter;
import com.pv.verizon.mod31.android.adapter.MusicItemAdapter;
import com.pv.verizon.mod31.android.adapter.MusicItemContentByGroupAdapter;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.ItemTypeSelector;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SelectorStateListener;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public abstract class BaseFilteredMusicItemsActivity extends BaseMODActivity
        implements OnBuyClickListener, OnPlayClickListener, BaseListItemAdapter.OnItemClickListener, SelectorStateListener {
    
    /**
     * Prefix keeps this class's keys apart from other entries the superclass writes into the same
     * saved-state Bundle.
     */
    private static final String BUNDLE_KEY_PREFIX = "com.pv.verizon.mod31.android.activity.BaseFilteredMusicItemsActivity.";
    private static final String TYPE_SELECTION_INDEX = BUNDLE_KEY_PREFIX + "typeSelectionIndex";
    private static final boolean DEBUG = false;
    
    /**
     * Replaced on every type change and handed to the next instance through
     * onRetainNonConfigurationInstance, so it outlives the views it is attached to.
     */
    protected MusicItemContentByGroupAdapter musicItemAdapter;
    
    private ContentType[] contentTypeOptions;
    /**
     * The type currently shown: restored from the saved index, updated by the selector listener,
     * and pushed back into each newly built selector by initUIComponents.
     */
    private ContentType contentTypeSelection;
    
    /**
     * Fixed per subclass; passed to startBuySequence and used by setPageNumber to pick the
     * from-page id.
     */
    private PurchaseStateManager.PurchaseState initialPurchaseState;
    
    protected ItemTypeSelector itemTypeSelector;
    private ListView musicItemContainer;
    
    private ListViewScrollController scrollController;
    
    protected BaseFilteredMusicItemsActivity(final Screen screen,
            final PurchaseStateManager.PurchaseState purchaseState) {
        super(screen);
        // Opts in to onOrientationChanged, which rebuilds the views while keeping the adapter.
        wantsOnOrientationChangedCall = true;
        initialPurchaseState = purchaseState;
    }
    
    /**
     * Used both before rebuilding on rotation and in onDestroy; the null checks let it run again
     * after an earlier cleanup.
     */
    private void cleanupUIComponents() {
        if (musicItemContainer != null) {
            ActivityUtils.destroy(musicItemContainer);
            musicItemContainer = null;
        }
        if (itemTypeSelector != null) {
            itemTypeSelector.onDestroy();
            itemTypeSelector = null;
        }
    }
    
    /**
     * Must run after initUIComponents, because it binds the adapter to the current ListView and
     * scroll controller, which are new objects after each rotation.
     */
    private void connectMusicItemAdapter() {
        musicItemAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
                musicItemContainer, getNoContentType(), R.layout.no_content_small));
        musicItemAdapter.setListViewScrollController(scrollController);
        musicItemContainer.setAdapter(musicItemAdapter);
        scrollController.setAdapter(musicItemAdapter);
    }
    
    /**
     * The adapter is created, then connected to listeners and the list, and only then asked to
     * fetch, so the first segment lands in a wired-up list.
     */
    private void fetchData(final ContentType type) {
        setMusicItemAdapter(type);
        useMusicItemAdapter();
        musicItemAdapter.fetchInitialData();
    }
    
    private NoContentView.ListTypes getNoContentType() {
        return NoContentView.getNoContentType(getSelectedContentType());
    }
    
    /**
     * In landscape, appends the content type label to the base title.
     */
    public static String getScreenTitle(final Context context, final String titleBase,
            final ContentType type) {
        // Example: in landscape, titleBase "Top" with a type labelled "Songs" gives "Top - Songs";
        // in portrait, or with a null type or label, "Top" is returned as is.
        if (BaseMODActivity.getDeviceOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
                && type != null) {
            final String labelText;
            
            labelText = type.getLabelText(context);
            if (labelText != null) {
                return titleBase + " - " + labelText;
            }
        }
        return titleBase;
    }
    
    protected abstract ContentType[] getContentTypeOptions();
    
    protected abstract ContentType getInitialContentType();
    
    protected abstract PagedJobFactory getJobFactory(final ContentType selectedContentType);
    
    protected String getScreenTitle() {
        return getScreenTitle(this, getScreenTitleBase(), getSelectedContentType());
    }
    
    abstract String getScreenTitleBase();
    
    /**
     * Falls back to the initial type when no options exist or the selector is null (before
     * initUIComponents or after cleanup); otherwise the selector's index is used into
     * getContentTypeOptions(), which must return the same order the selector was given.
     */
    protected ContentType getSelectedContentType() {
        ContentType[] options;
        final ContentType selectedType;
        
        options = getContentTypeOptions();
        if (options == null || itemTypeSelector == null) {
            selectedType = getInitialContentType();
        } else {
            selectedType = options[itemTypeSelector.getSelectedIndex()];
        }
        
        return selectedType;
    }
    
    /**
     * Must follow setContentView or setContentViewForRotation, since it looks up the freshly
     * inflated views.
     */
    protected void initUIComponents() {
        musicItemContainer = (ListView) findViewById(R.id.music_item_container);
        ActivityUtils.recycleViewBitmaps(musicItemContainer);
        scrollController = new ListViewScrollController(musicItemContainer);
        
        itemTypeSelector = (ItemTypeSelector) findViewById(R.id.item_type_selector);
        itemTypeSelector.setActivityUtils(getActivityUtils());
        itemTypeSelector.setOptions(contentTypeOptions);
        itemTypeSelector.setSelection(contentTypeSelection);
        itemTypeSelector.setOnSelectionChangeListener(new ItemTypeSelector.OnSelectionChangeListener() {
            
            @Override
            public void onSelectionChange(final ContentType selection) {
                contentTypeSelection = selection;
                // While the new type loads, the generic EMPTY view is shown instead of a
                // type-specific no-content message.
                musicItemContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
                        R.layout.no_content_small));
                // Drops jobs still pending for the previous type before the new adapter starts
                // fetching.
                cancelPendingJobs(false);
                fetchData(selection);
            }
        });
        itemTypeSelector.setSelectorStateListener(this);
        // In landscape the selector label is prefixed with the title base plus " -", e.g. "Top -",
        // so the selector reads as part of the title.
        if (getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            final String titleBase;
            final StringBuilder labelBuilder;
            
            titleBase = getScreenTitleBase();
            if (titleBase != null) {
                labelBuilder = new StringBuilder();
                labelBuilder.append(titleBase);
                labelBuilder.append(" -");
                itemTypeSelector.setLabelPrefix(labelBuilder.toString());
            }
        }
        // Keeps the selector disabled when views are rebuilt while the options menu is up,
        // matching onOptionsShown.
        if (isOptionsMenuShown()) {
            itemTypeSelector.setEnabled(false);
        }
        
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        setScreenTitle(getScreenTitle());
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        /*
         * Results for request code 103 and canceled results are not passed
         * to the superclass implementation.
         */
        if (requestCode != 103 && resultCode != RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onBuyClick(final MediaItem buyItem) {
        // Taps that reach the list while the selector overlay is open are ignored.
        if (!itemTypeSelector.isOpen()) {
            setPageNumber(buyItem);
            startBuySequence(initialPurchaseState, buyItem);
        }
    }
    
    @Override
    public void onCreate_Impl(final Bundle savedInstanceState) {
        setContentView(R.layout.filtered_music_item_list);
        
        contentTypeOptions = getContentTypeOptions();
        contentTypeSelection = getInitialContentType();
        // Example: a saved index of 2 selects contentTypeOptions[2]; -1 (key absent) keeps the
        // initial type.
        if (savedInstanceState != null) {
            final int index;
            index = savedInstanceState.getInt(TYPE_SELECTION_INDEX, -1);
            if (index != -1) {
                contentTypeSelection = contentTypeOptions[index];
            }
        }
        initUIComponents();
        
        final MusicItemContentByGroupAdapter retainedAdapter;
        retainedAdapter = (MusicItemContentByGroupAdapter) getLastNonConfigurationInstance();
        
        // A retained adapter already holds the loaded pages, so it is reused instead of fetching
        // again.
        if (retainedAdapter == null) {
            fetchData(contentTypeSelection);
        } else {
            restoreData(retainedAdapter);
        }
    }
    
    @Override
    protected void onDestroy() {
        if (musicItemAdapter != null) {
            // When not finishing, the adapter may be handed to the next instance through
            // onRetainNonConfigurationInstance, so it is only released here, not destroyed.
            if (isFinishing()) {
                musicItemAdapter.onDestroy();
            }
            musicItemAdapter = null;
        }
        
        cleanupUIComponents();
        
        super.onDestroy();
    }
    
    @Override
    public void onItemClick(final ListableItem item) {
        if (!itemTypeSelector.isOpen()) {
            final MediaItem mediaItem;
            final BundleItem bundleItem;
            
            // Page number is set only for media items. Bundles open BundleContentActivity with
            // request code 102, and every other item shows the context menu.
            if (item instanceof MediaItem) {
                mediaItem = (MediaItem) item;
                setPageNumber(mediaItem);
            }
            
            if (item.getContentType() == ContentType.BUNDLE) {
                bundleItem = (BundleItem) item;
                startActivityForResult(
                        IntentUtils.makeSupersizeIntent(getApplicationContext(),
                                BundleContentActivity.class, bundleItem, bundleItem.getArtwork()),
                        102);
            } else {
                showContextOptionsMenu(item);
            }
        }
    }
    
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Only completed, tracked key presses are handled here. MENU while the selector is open
        // reaches the superclass as key code -1, not as a menu key. BACK while it is open closes
        // the selector and consumes the event.
        if (!event.isCanceled() && event.isTracking()) {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (itemTypeSelector.isOpen()) {
                    return super.onKeyUp(-1, event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (itemTypeSelector.isOpen()) {
                    itemTypeSelector.closeSelector();
                    return true;
                }
            }
        }
        
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    void onOptionsRemoved() {
        super.onOptionsRemoved();
        if (itemTypeSelector != null) {
            itemTypeSelector.setEnabled(true);
        }
    }
    
    @Override
    void onOptionsShown() {
        super.onOptionsShown();
        if (itemTypeSelector != null) {
            itemTypeSelector.setEnabled(false);
        }
    }
    
    @Override
    protected void onOrientationChanged() {
        // Order matters: old views are released, the rotated layout inflated and rebuilt, and the
        // kept adapter reconnected before setEmptyView reads its fetching state.
        cleanupUIComponents();
        setContentViewForRotation(R.layout.filtered_music_item_list);
        initUIComponents();
        connectMusicItemAdapter();
        setEmptyView();
    }
    
    @Override
    public void onPlayClick(final MediaItem previewItem) {
        if (!itemTypeSelector.isOpen()) {
            setPageNumber(previewItem);
            PlayerUtils.preview(this, previewItem);
        }
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Returned so the next instance can reuse it in onCreate_Impl without refetching.
        return musicItemAdapter;
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Read back in onCreate_Impl to restore the selection.
        outState.putInt(TYPE_SELECTION_INDEX, itemTypeSelector.getSelectedIndex());
    }
    
    @Override
    public void onSelectorClosed() {
        // Re-enables the list that onSelectorOpened disabled.
        musicItemContainer.setEnabled(true);
    }
    
    @Override
    public void onSelectorOpened() {
        musicItemContainer.setEnabled(false);
    }
    
    private void restoreData(final MusicItemContentByGroupAdapter retainedAdapter) {
        musicItemAdapter = retainedAdapter;
        // Rebinds the retained adapter to this new activity instance before listeners and the list
        // are attached.
        musicItemAdapter.setActivity(this);
        setEmptyView();
        useMusicItemAdapter();
    }
    
    private void setEmptyView() {
        // The previous empty view is removed from its parent first, so repeated calls after
        // rotation do not stack views.
        if (musicItemContainer.getEmptyView() != null) {
            ((ViewGroup) musicItemContainer.getEmptyView().getParent())
                    .removeView(musicItemContainer.getEmptyView());
        }
        // During the initial fetch the generic EMPTY view is shown; afterwards the no-content view
        // matches the selected type.
        if (musicItemAdapter.isFetchingInitialData()) {
            musicItemContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
                    R.layout.no_content_small));
        } else {
            musicItemContainer.setEmptyView(getNoContentView(getSelectedContentType(),
                    R.layout.no_content_small));
        }
    }
    
    private void useMusicItemAdapter() {
        // Buy and play listeners are only attached to MusicItemAdapter; the bundle adapter gets
        // item clicks only.
        if (musicItemAdapter instanceof MusicItemAdapter) {
            musicItemAdapter.setOnBuyClickListener(this);
            musicItemAdapter.setOnPlayClickListener(this);
        }
        musicItemAdapter.setOnItemClickListener(this);
        connectMusicItemAdapter();
    }
    
    protected void setMusicItemAdapter(final ContentType selectedContentType) {
        // The old adapter is destroyed before being replaced, since a type change does not go
        // through onDestroy.
        if (musicItemAdapter != null) {
            musicItemAdapter.onDestroy();
        }
        if (selectedContentType == ContentType.BUNDLE) {
            musicItemAdapter = new FilteredItemBundleAdapter(getJobFactory(selectedContentType),
                    this);
        } else {
            musicItemAdapter = new MusicItemAdapter(getJobFactory(selectedContentType), this);
        }
        musicItemAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
                musicItemContainer, NoContentView.getNoContentType(selectedContentType),
                R.layout.no_content_small));
    }
    
    protected void setPageNumber(final MediaItem mediaItem) {
        // WHATS_HOT, WHATS_NEW and RELATED_CONTENT map to from-page ids; any other state leaves
        // the item's page number unchanged.
        switch (initialPurchaseState) {
        case WHATS_HOT:
            mediaItem.setPageNumber(FromPageMappings.WHATS_HOT.getFromPageID());
            break;
        case WHATS_NEW:
            mediaItem.setPageNumber(FromPageMappings.WHATS_NEW.getFromPageID());
            break;
        case RELATED_CONTENT:
            mediaItem.setPageNumber(FromPageMappings.RELATED_RECOMMENDATIONS.getFromPageID());
            break;
        default:
            break;
        }
    }
}
