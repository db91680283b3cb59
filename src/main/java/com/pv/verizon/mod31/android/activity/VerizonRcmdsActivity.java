/*
 * Shows a paged list of recommended media items and routes taps on them to buying, previewing or a
 * context menu. onCreate_Impl builds the list view and its scroll controller. It then either
 * creates an RcmdsAdapter that pages through the nested job factory, or takes back the adapter
 * that an earlier instance returned from onRetainNonConfigurationInstance. Each instance rebinds
 * that adapter with setActivity and registers itself as its listener.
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
import com.pv.verizon.mod31.android.adapter.RcmdsAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.GetVerizonRcmdsJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Activity showing the Verizon Recommends screen
 */
public class VerizonRcmdsActivity
        extends BaseMODActivity
        implements BaseListItemAdapter.OnItemClickListener,
                   OnBuyClickListener,
                   OnPlayClickListener
{
    /**
     * Shared by fetchData, restoreRetainedData and the lifecycle methods; it is the object handed
     * across configuration changes, so it may have been built by an earlier instance of this
     * activity.
     */
    private RcmdsAdapter vzwrcmdsAdapter;
    private ListView     vzwrcmdsItemsContainer;
    private ListViewScrollController scrollController;

    /**
     * Default constructor.
     */
    public VerizonRcmdsActivity()
    {
        super(Screen.SCRN_VZW_RECOMMEND);
        wantsOnOrientationChangedCall = true;
    }
    
    private void fetchData()
    {
        // A fresh adapter fed by the nested job factory; useVzwrcmdsAdapter wires it to the list
        // before fetchInitialData starts the first request, so listeners and scroll controller are
        // in place before any data is asked for.
        vzwrcmdsAdapter = new RcmdsAdapter(new GetVerizonRcmdsJobFactory(), this);
        
        useVzwrcmdsAdapter();
        
        vzwrcmdsAdapter.fetchInitialData();
    }
    
    private static String getTitleText()
    {
        return ServerCommand.getDisplayName(ServerCommand.VERIZON_RECOMMENDS);
    }

    /**
     * Uses the server-supplied display name for the recommendations command and falls back to the
     * bundled string resource only when that name is null; the intent is not read.
     */
    public static String getTitleText(Context context, Intent intent)
    {
        String title = getTitleText();
        
        if (title == null)
        {
            title = context.getString(R.string.Verizon_Recommends);
        }
        
        return title;
    }

    private void restoreRetainedData(RcmdsAdapter retainNonConfigurationAdapter)
    {
        vzwrcmdsAdapter = retainNonConfigurationAdapter;
        // Rebinds the retained adapter, which was created with an earlier instance of this
        // activity, to the current one.
        vzwrcmdsAdapter.setActivity(this);
        
        // Needs vzwrcmdsAdapter assigned first, because the placeholder chosen depends on whether
        // that adapter is still fetching its first data.
        setEmptyView();
        
        useVzwrcmdsAdapter();
    }

    private void setEmptyView()
    {
        // Detaches any placeholder set earlier from its parent, so repeated calls, such as one on
        // each orientation change, do not leave an old one in the layout.
        if (vzwrcmdsItemsContainer.getEmptyView() != null)
        {
            ((ViewGroup) vzwrcmdsItemsContainer.getEmptyView().getParent())
                    .removeView(vzwrcmdsItemsContainer.getEmptyView());
        }
        // While the first fetch is running the EMPTY placeholder is shown; once it has ended the
        // FRIEND_RECOMMENDS placeholder is shown instead.
        if (vzwrcmdsAdapter.isFetchingInitialData())
        {
            vzwrcmdsItemsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
                    R.layout.no_content));
        }
        else
        {
            vzwrcmdsItemsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.FRIEND_RECOMMENDS,
                    R.layout.no_content));
        }
    }

    /**
     * Needs vzwrcmdsItemsContainer and scrollController already created, as onCreate_Impl does
     * before calling fetchData or restoreRetainedData.
     */
    private void useVzwrcmdsAdapter()
    {
        vzwrcmdsAdapter.setOnBuyClickListener(this);
        vzwrcmdsAdapter.setOnItemClickListener(this);
        vzwrcmdsAdapter.setOnPlayClickListener(this);
        vzwrcmdsAdapter.setListViewScrollController(scrollController);
        vzwrcmdsAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
                vzwrcmdsItemsContainer,
                NoContentView.ListTypes.FRIEND_RECOMMENDS,
                R.layout.no_content));

        vzwrcmdsItemsContainer.setAdapter(vzwrcmdsAdapter);
        scrollController.setAdapter(vzwrcmdsAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results of the buy sequence (request code 103) are not passed on
        if (requestCode != 103
                && resultCode != Activity.RESULT_CANCELED)
        {
            // Only results that are neither from request 103 nor cancelled reach the base
            // handling; a cancelled result for any other request is dropped here too.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBuyClick(MediaItem item)
    {
        // Tags the item with this screen's source page ID before the buy sequence starts with the
        // RCMDS purchase state.
        item.setPageNumber(FromPageMappings.VERIZON_RECOMMENDS.getFromPageID());
        startBuySequence(PurchaseStateManager.PurchaseState.RCMDS, item);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState)
    {
        setContentView(R.layout.common_list_layout);
        setScreenTitle(getTitleText(this, getIntent()));

        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        
        vzwrcmdsItemsContainer = (ListView) findViewById(R.id.list);
        ActivityUtils.recycleViewBitmaps(vzwrcmdsItemsContainer);
        scrollController = new ListViewScrollController(vzwrcmdsItemsContainer);
        
        // Non-null only when a previous instance returned its adapter during a configuration
        // change; null on a first launch leads to a fresh fetch.
        RcmdsAdapter retainNonConfigurationAdapter
                = (RcmdsAdapter) getLastNonConfigurationInstance();
        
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
        if (vzwrcmdsAdapter != null)
        {
            // A retained adapter must survive a configuration change, so its own onDestroy runs
            // only when the activity is really finishing; the field is cleared either way.
            if(isFinishing())
            {
                vzwrcmdsAdapter.onDestroy();
            }
            vzwrcmdsAdapter = null;
        }
        if (vzwrcmdsItemsContainer != null)
        {
            ActivityUtils.destroy(vzwrcmdsItemsContainer);
            vzwrcmdsItemsContainer = null;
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
        // Only MediaItem instances get the source page ID; other listable items go to the context
        // menu unchanged.
        if (item instanceof MediaItem)
        {
            ((MediaItem) item).setPageNumber(FromPageMappings.VERIZON_RECOMMENDS.getFromPageID());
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
        item.setPageNumber(FromPageMappings.VERIZON_RECOMMENDS.getFromPageID());
        PlayerUtils.preview(this, item);
    }
    
    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return vzwrcmdsAdapter;
    }
    
    private class GetVerizonRcmdsJobFactory implements PagedJobFactory
    {

        @Override
        public Job getJob(JobListener jobListener, int pageNum)
        {
            return new GetVerizonRcmdsJob(jobListener, false, pageNum);
        }

        @Override
        public String getJobName()
        {
            return "getVZWRcmds";
        }
        
    }

}
