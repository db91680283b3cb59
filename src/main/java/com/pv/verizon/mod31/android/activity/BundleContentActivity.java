/*
 * Shows the contents of one bundle as a paged list and routes buy, play and item clicks for its
 * entries. On first creation the bundle comes from the launching intent; across a configuration
 * change the adapter and bundle are carried in RestoreData and picked up again in onCreate_Impl,
 * where the listeners are attached to the new activity. BundleContentJobFactory loads each page by
 * the bundle's category ID. Buy and play clicks stamp the bundle's page number on the item before
 * handing it to PurchaseStateManager or PlayerUtils.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.SuperSizeItemAdapter;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.job.SuperSizeItemJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class BundleContentActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener,
                                                                      OnBuyClickListener, OnPlayClickListener {

    private static final boolean DEBUG = false;

    private SuperSizeItemAdapter bundleItemAdapter;
    private BundleItem bundleItem;
    private ListView bundleItemContainer;

    public BundleContentActivity() {
        super(Screen.SCRN_BUNDLE_DETAIL);
    }

    public static String getTitleText(Context context, Intent intent) {
        String title = null;
        // Returns null when the intent carries no supersize item, so the caller must choose its
        // own title.
        BundleItem bundleItem = IntentUtils.getSupersizeItem(intent);
        if (bundleItem != null) {
            title = bundleItem.getTitle();
        }
        return title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 103 is the one BuyWithOptionActivity uses when it starts EnterCodeActivity;
        // a cancelled result of any request is also kept here.
        if ((requestCode == 103) || (resultCode == RESULT_CANCELED)) {
            // don't pass the code buttons return to parent
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBuyClick(MediaItem itemToBuy) {
    	// The item offered for purchase is labelled with the bundle's title, not its own.
    	itemToBuy.setTitle(bundleItem.getTitle());
        String price = itemToBuy.getPrice();
        if (price != null) {
            int index = price.indexOf(" (You Save");
            // Cuts a savings note off the price, e.g. "$1.99 (You Save $0.50)" gives index 5 and
            // becomes "$1.99"; a note at index 0, or no note, leaves the price unchanged.
            if (index > 0) {
                itemToBuy.setPrice(price.substring(0, index));
            }
        }

        itemToBuy.setPageNumber(bundleItem.getPageNumber());

        PurchaseStateManager purchaseStateManager = PurchaseStateManager.getInstance();
        // An item with a ringback tone goes to the SUBSCRIBE step when the user has no
        // subscription; every other item starts at BUY_ITEM.
        if (itemToBuy.hasRingbackTone()) {
        	if (ServiceData.getInstance().isSubscribed()) {
                purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, itemToBuy);
        	} else {
                purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.SUBSCRIBE, this, itemToBuy);
        	}
        } else {
            purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, itemToBuy);
        }
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.common_list_layout);
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        bundleItemContainer = (ListView) findViewById(R.id.list);

        // Non-null only after a configuration change, when it holds the adapter and bundle
        // captured by onRetainNonConfigurationInstance.
        RestoreData restoreData = (RestoreData) getLastNonConfigurationInstance();
        if (restoreData == null) {
            bundleItem = IntentUtils.getSupersizeItem(getIntent());
            // A missing or wrongly typed extra ends creation with a ClassCastException that names
            // the class found.
            if ((bundleItem == null) || (!(bundleItem instanceof BundleItem))) {
                throw new ClassCastException("mediaItem not BundleItem: "
                                             + ((bundleItem == null) ? "null" : bundleItem.getClass().getName()));
            }
            setScreenTitle(bundleItem.getTitle());
            bundleItemAdapter = new SuperSizeItemAdapter(new BundleContentJobFactory(),
                                                         this,
                                                         R.layout.supersize_content_item);
        } else {
            restoreRetainedData(restoreData);
        }
        // Listeners are set on both paths so that a retained adapter reports clicks to this
        // activity rather than to the destroyed one.
        bundleItemAdapter.setOnBuyClickListener(this);
        bundleItemAdapter.setOnPlayClickListener(this);
        bundleItemAdapter.setOnItemClickListener(this);
        bundleItemContainer.setAdapter(bundleItemAdapter);

        // A retained adapter is not asked to fetch again; only a freshly built one loads its first
        // page.
        if (restoreData == null) {
            bundleItemAdapter.fetchInitialData();
        }
    }

    @Override
    protected void onDestroy() {
        if (bundleItemAdapter != null) {
            // Only a finishing activity destroys the adapter; on a configuration change it lives
            // on inside RestoreData.
            if (isFinishing()) {
                bundleItemAdapter.onDestroy();
            }
            bundleItemAdapter = null;
        }
        if (bundleItemContainer != null) {
            ActivityUtils.destroy(bundleItemContainer);
            bundleItemContainer = null;
        }
        bundleItem = null;

        super.onDestroy();
    }

    public void onItemClick(ListableItem item) {
        ListableItem detailItem = null;

        if (item instanceof BundleItem) {
            // A nested bundle is copied, so setting its page number and title does not change the
            // list's own item; a media item is changed in place.
            BundleItem bundle = new BundleItem((BundleItem) item);
            bundle.setPageNumber(bundleItem.getPageNumber());
            bundle.setTitle(bundleItem.getTitle());
            detailItem = bundle;
            setScreen(Screen.SCRN_BUNDLE_DETAIL);
        } else if (item instanceof MediaItem) {
            detailItem = item;
            ((MediaItem) detailItem).setPageNumber(bundleItem.getPageNumber());
            setScreen(Screen.SCRN_BUNDLE_DETAIL_ITEM);
        }
        // The screen is set first so that the options menu matches the kind of detail that was
        // picked.
        showContextOptionsMenu(detailItem);
    }

    public void onPlayClick(MediaItem itemToPlay) {
        itemToPlay.setPageNumber(bundleItem.getPageNumber());
        PlayerUtils.preview(this, itemToPlay);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Android calls this before onDestroy, so the new RestoreData copies the adapter and
        // bundle while the fields are still set.
        return new RestoreData();
    }

    /**
     * Binds the retained adapter to this activity and reuses the retained bundle for the title.
     */
    protected void restoreRetainedData(RestoreData restoreData) {
        bundleItemAdapter = restoreData.bundleItemAdapter;
        bundleItemAdapter.setActivity(this);
        bundleItem = restoreData.bundleItem;
        setScreenTitle(bundleItem.getTitle());
    }

    /**
     * Its field initializers read the activity's fields at the moment it is constructed, making it
     * a snapshot of that state.
     */
    protected class RestoreData {
        private final SuperSizeItemAdapter bundleItemAdapter = BundleContentActivity.this.bundleItemAdapter;
        private final BundleItem bundleItem = BundleContentActivity.this.bundleItem;
    }

    private class BundleContentJobFactory implements PagedJobFactory {

        // Kept with the factory, since a retained adapter outlives the activity that made it.
        private final BundleItem bundleItem = BundleContentActivity.this.bundleItem;

        public Job getJob(JobListener listener, int page) {
            // Each page is requested by the enclosing bundle's category ID, so bundleItem must be
            // set before the factory is made.
            Job job = new SuperSizeItemJob(listener, page, getJobName(), bundleItem.getCategoryID());
            return job;
        }

        public String getJobName() {
            return "bundle";
        }
    }
}
