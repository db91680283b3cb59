/*
 * Offers upgrade bundles related to a music item before it is bought. onCreate_Impl requires a
 * MusicItem in the intent and shows it in the header. It then either builds a SuperSizeAdapter
 * that fetches GetRelatedJob pages for the item's id, or reuses the adapter retained across a
 * configuration change. Selecting a bundle opens SuperSizeItemActivity with request code 103. The
 * No Thanks softkey buys the plain item instead, choosing the purchase state from the item's
 * options and the subscription status.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.SuperSizeAdapter;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.job.GetRelatedJob;
import com.pv.verizon.mod31.android.widget.MediaHeaderLayout;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class SuperSizeActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener
{
    private static final boolean DEBUG_ME = false;
    
    private MusicItem musicItem;
    private ListView superSizeItemsContainer;
    private SuperSizeAdapter superSizeAdapter;

    /* PRIVATE METHODS (alphabetical) ------------------------------ */

    private void fetchData()
    {
        // Needs musicItem and superSizeItemsContainer already set, because the factory copies the
        // item and useSuperSizeAdapter binds the list.
        superSizeAdapter = new SuperSizeAdapter(
                new SuperSizeJobFactory(), this, R.layout.supersize_item);
        useSuperSizeAdapter();
        superSizeAdapter.fetchInitialData();
    }

    private static int getTitleResourceID()
    {
        return R.string.Title_Upgrade;
    }

    public static String getTitleText(Context context, Intent intent)
    {
        return context.getString(getTitleResourceID());
    }

    /**
     * The retained adapter is rebound to this instance and attached to the new list view without
     * fetching again.
     */
    private void restoreRetainedData(SuperSizeAdapter data)
    {
        superSizeAdapter = data;
        superSizeAdapter.setActivity(this);
        useSuperSizeAdapter();
    }

    private void startSupersize(BundleItem item)
    {
    	startActivityForResult(
        		IntentUtils.makeSupersizeIntent(getApplicationContext(), SuperSizeItemActivity.class, item),
        			103);
    }

    private void useSuperSizeAdapter()
    {
        superSizeItemsContainer.setAdapter(superSizeAdapter);
        superSizeAdapter.setOnItemClickListener(this);
    }

    
    /* PROTECTED METHODS (alphabetical) ---------------------------- */
    
    @Override
    public void handleNoThanksSoftKey()
    {
    	 // Buy-with-option takes precedence over the content type. A ringback tone without a
    	 // service subscription goes to SUBSCRIBE; for example, an unsubscribed user declining the
    	 // upgrade of a ringback tone is sent to subscribe first, and all other items go to
    	 // BUY_ITEM.
    	 if (musicItem.isBuyWithOption())
   	    {
    		startBuySequence(
            PurchaseStateManager.PurchaseState.BUY_WITH_OPTION, musicItem);
   	    }
    	else if(musicItem.getContentType() == ContentType.RINGBACK_TONE)
    	{
    		if(ServiceData.getInstance().isSubscribed())
    		{
    			startBuySequence(
    		            PurchaseStateManager.PurchaseState.BUY_ITEM, musicItem);
    		}
    		else
    		{
    			startBuySequence(
			            PurchaseStateManager.PurchaseState.SUBSCRIBE, musicItem);
    		}
    	}
        else
        {
        	startBuySequence(
            PurchaseStateManager.PurchaseState.BUY_ITEM, musicItem);
        }
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState)
    {
        setContentView(R.layout.supersize);
        setScreenTitle(getTitleResourceID());
        MediaHeaderLayout mediaHeaderLayout = (MediaHeaderLayout)findViewById(R.id.media_header_id);
        registerSoftkeys(SoftkeyBar.BACK_NOTHANKS);
        superSizeItemsContainer = (ListView)findViewById(R.id.supersize_item_container);

        Intent intent = getIntent();
        MediaItem mediaItem = IntentUtils.getMediaItem(intent);
        // A missing header also throws here, so all three failures surface as ClassCastException.
        if (mediaItem == null || !(mediaItem instanceof MusicItem) || mediaHeaderLayout == null)
        {
            throw new ClassCastException("mediaItem not MusicItem: "+
                    (mediaItem == null ? "null" : mediaItem.getClass().getName()));
        }
        musicItem = (MusicItem)mediaItem;
        mediaHeaderLayout.init(musicItem);

        // A non-null value is the adapter returned by onRetainNonConfigurationInstance before a
        // configuration change.
        SuperSizeAdapter data = (SuperSizeAdapter) getLastNonConfigurationInstance();
        if (data == null)
        {
            fetchData();
        }
        else
        {
            restoreRetainedData(data);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (superSizeAdapter != null)
        {
            // Only destroyed when finishing; on a configuration change the adapter lives on in the
            // next instance.
            if (isFinishing())
            {
                superSizeAdapter.onDestroy();
            }
            superSizeAdapter = null;
        }       

        if (superSizeItemsContainer != null)
        {
            ActivityUtils.destroy(superSizeItemsContainer);
            superSizeItemsContainer = null;
        }
        musicItem = null;
        super.onDestroy();
    }

    /**
     * @see OnItemClickListener.onItemClick
     */
    @Override
    public void onItemClick(ListableItem listableItem)
    {
    	// MediaItem entries get the SUPER_SIZE from-page id. The cast below needs the item to be a
    	// BundleItem, and anything else throws ClassCastException.
    	if(listableItem instanceof MediaItem)
    	{
            MediaItem item = (MediaItem) listableItem;
            item.setPageNumber(FromPageMappings.SUPER_SIZE.getFromPageID());
    	}
        startSupersize((BundleItem) listableItem);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Hands the adapter, with its loaded pages, to the next instance; onDestroy leaves it
        // intact unless finishing.
        return superSizeAdapter;
    }

    // INNER CLASSES
    private class SuperSizeJobFactory implements PagedJobFactory
    {
        /**
         * Captured when fetchData creates the factory, so the jobs keep using that item after
         * onDestroy clears musicItem.
         */
        private final MusicItem factoryItem = musicItem;

        @Override
        public Job getJob(JobListener listener, int pageNumber)
        {
            // Uses the music item captured when fetchData created this factory.
            return new GetRelatedJob(listener, factoryItem.getItemID(), pageNumber, getJobName());
        }

        @Override
        public String getJobName()
        {
            return "supersize";
        }
    }

}
