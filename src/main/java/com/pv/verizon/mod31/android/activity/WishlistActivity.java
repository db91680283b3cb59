/*
 * Shows the user's wishlist as a paged list and routes taps to buying, previewing or a context
 * menu. onCreate_Impl creates the list view and scroll controller. It then either builds a
 * WishlistAdapter fed by GetWishlistJob pages, or takes back the adapter retained across a
 * configuration change and rebinds it to this instance. After a completed purchase from request
 * 103 the list is fetched again with a new adapter.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.WishlistAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.wishlist.GetWishlistJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Activity showing Wishlist items
 */
public class WishlistActivity
        extends BaseMODActivity
        implements OnBuyClickListener,
                   BaseListItemAdapter.OnItemClickListener,
                   OnPlayClickListener
{
    /**
     * Replaced by fetchData on every reload and handed across configuration changes by
     * onRetainNonConfigurationInstance.
     */
    private WishlistAdapter  wishlistAdapter;
    private ListView         wishlistItemsContainer;
    private ListViewScrollController scrollController;

    /**
	 * Default constructor.
	 */
    public WishlistActivity()
    {
        super(Screen.SCRN_WISHLIST);
        wantsOnOrientationChangedCall = true;
    }
    
    private static String getTitleText()
    {
        return ServerCommand.getDisplayName(ServerCommand.WISHLIST);
    }

    public static String getTitleText(Context context, Intent intent)
    {
        String title = getTitleText();
        
        if (title == null)
        {
            title = context.getString(R.string.Title_Wishlist);
        }
        
        return title;
    }

    private void restoreRetainedData(WishlistAdapter retainNonConfigurationAdapter)
    {
        wishlistAdapter = retainNonConfigurationAdapter;
        // The retained adapter was created with an earlier instance of this activity and is
        // rebound to this one before setEmptyView reads its fetching state.
        wishlistAdapter.setActivity(this);
        
        setEmptyView();
        
        useWishlistAdapter();
    }

    private void setEmptyView()
    {
        if (wishlistItemsContainer.getEmptyView() != null)
        {
            ((ViewGroup) wishlistItemsContainer.getEmptyView().getParent())
                    .removeView(wishlistItemsContainer.getEmptyView());
        }
        
        // Shows the EMPTY placeholder while the first fetch runs and the WISHLIST placeholder
        // after it; any old placeholder is detached above so repeated calls do not stack them.
        if (wishlistAdapter.isFetchingInitialData())
        {
            wishlistItemsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content));
        }
        else
        {
            wishlistItemsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.WISHLIST, R.layout.no_content));
        }
    }

    private void useWishlistAdapter()
    {
        wishlistAdapter.setOnBuyClickListener(this);
        wishlistAdapter.setOnPlayClickListener(this);
        wishlistAdapter.setOnItemClickListener(this);
        wishlistAdapter.setListViewScrollController(scrollController);
        wishlistAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
                wishlistItemsContainer,
                NoContentView.ListTypes.WISHLIST,
                R.layout.no_content));

        wishlistItemsContainer.setAdapter(wishlistAdapter);
        scrollController.setAdapter(wishlistAdapter);
    }
    
    /**
     * Creates a new adapter on each call and wires it to the list and scroll controller before
     * starting the first fetch; called from onCreate_Impl and again after a completed purchase.
     */
    public void fetchData()
    {
        wishlistAdapter = new WishlistAdapter(new GetWishlistJobFactory(), this);
        
        useWishlistAdapter();
        
        wishlistAdapter.fetchInitialData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != 103
                && resultCode != Activity.RESULT_CANCELED)
        {
            // Only results that are neither from request 103 nor cancelled go to the base
            // handling; everything else falls to the branch below.
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            // Reload the wishlist once a purchase from the buy sequence has completed
            if (requestCode == 103 && data != null)
            {
                // For example, request 103 with the purchaseComplete extra true reloads even if
                // the result code is RESULT_CANCELED; request 103 without extras, or a cancelled
                // result for another request, is ignored.
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.getBoolean("com.pv.verizon.mod31.android.purchaseComplete"))
                {
                    fetchData();
                    // Replaces the placeholder with the EMPTY one while the reload's first page is
                    // being fetched.
                    wishlistItemsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
                                R.layout.no_content));
                }
            }
        }
    }

    @Override
    public void onBuyClick(MediaItem item)
    {    
        PurchaseStateManager purchaseManager = PurchaseStateManager.getInstance();
        item.setPageNumber(FromPageMappings.WISHLIST.getFromPageID());
        // The item is tagged with the wishlist source page ID, and the purchase then goes through
        // PurchaseStateManager with the WISH_LIST state.
        purchaseManager.prepareForBuySequence(this, item, PurchaseStateManager.PurchaseState.WISH_LIST);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState)
    {
        setContentView(R.layout.wishlist);
        setScreenTitle(getTitleText(this, getIntent()));
        // The list and scroll controller must exist before fetchData or restoreRetainedData runs,
        // because both register the adapter with them.
        wishlistItemsContainer = (ListView) findViewById(R.id.music_item_container);
        ActivityUtils.recycleViewBitmaps(wishlistItemsContainer);
        scrollController = new ListViewScrollController(wishlistItemsContainer);
        
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

        // Non-null only after a configuration change in which the previous instance returned its
        // adapter; null starts a fresh fetch.
        WishlistAdapter retainNonConfigurationAdapter
                = (WishlistAdapter) getLastNonConfigurationInstance(); 
        
        if (retainNonConfigurationAdapter == null)
        {
            fetchData();
        }
        else
        {
            restoreRetainedData(retainNonConfigurationAdapter);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (wishlistAdapter != null)
        {
            // The adapter is torn down only when the activity is finishing, since otherwise it may
            // be retained for the next instance; the references are cleared in every case.
            if(isFinishing())
            {
                wishlistAdapter.onDestroy();
            }
            wishlistAdapter = null;
        }
        if (wishlistItemsContainer != null)
        {
            ActivityUtils.destroy(wishlistItemsContainer);
            wishlistItemsContainer = null;
        }
        
        if (scrollController != null)
        {
            scrollController.onDestroy();
            scrollController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(ListableItem item)
    {
        // Only MediaItem instances receive the wishlist source page ID; other items reach the
        // context menu unchanged.
        if (item instanceof MediaItem)
        {
            ((MediaItem) item).setPageNumber(FromPageMappings.WISHLIST.getFromPageID());
        }
        showContextOptionsMenu(item);
    }
    
    @Override
    public void onOrientationChanged()
    {
        setEmptyView();
    }
    
    @Override
    public void onPlayClick(MediaItem item)
    {
        item.setPageNumber(FromPageMappings.WISHLIST.getFromPageID());
        PlayerUtils.preview(this, item);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return wishlistAdapter;
    }
    
    private class GetWishlistJobFactory implements PagedJobFactory
    {

        @Override
        public Job getJob(JobListener jobListener, int pageNum)
        {
            // One job per requested page number, with pageNum passed through unchanged.
            return new GetWishlistJob(jobListener, false, pageNum);
        }

        @Override
        public String getJobName()
        {
            return "getWishlist";
        }
        
    }

}
