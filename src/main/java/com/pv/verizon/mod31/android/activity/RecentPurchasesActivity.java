/*
 * Shows the user's recent purchases as a paged list. onCreate_Impl builds the ListView and its
 * scroll controller, then either creates an adapter that fetches the first page through
 * RecentPurchasesJobFactory or reuses the adapter kept across a configuration change.
 * useRecentPurchasesAdapter links the adapter, list and scroll controller. setEmptyView chooses
 * which placeholder the list shows while it has no rows.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.RecentPurchasesAdapter;
import com.pv.verizon.mod31.android.network.job.RecentPurchasesJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class RecentPurchasesActivity extends BaseMODActivity
{
  private RecentPurchasesAdapter recentPurchasesAdapter;
  private ListViewScrollController scrollController;
  private ListView recentPurchasesContainer;

  public RecentPurchasesActivity()
  {
    super(Screen.SCRN_RECENT_PURCHASE_HISTORY);
    // Makes the superclass call onOrientationChanged.
    this.wantsOnOrientationChangedCall = true;
  }

  /**
   * The adapter is attached to the list before fetchInitialData, so the first page has somewhere
   * to go.
   */
  private void fetchData()
  {
    this.recentPurchasesAdapter = new RecentPurchasesAdapter(new RecentPurchasesJobFactory(), this, R.layout.recent_purchase_item);
    useRecentPurchasesAdapter();
    this.recentPurchasesAdapter.fetchInitialData();
  }

  private static String getTitleText()
  {
    return ServerCommand.getDisplayName(ServerCommand.RECENT_PURCHASE);
  }

  /**
   * Uses the server command's display name and falls back to the local string when that name is
   * null.
   */
  public static String getTitleText(Context context, Intent intent)
  {
    String title = getTitleText();

    if (title == null)
    {
      title = context.getString(R.string.Title_RecentPurchases);
    }

    return title;
  }
  
  /**
   * setActivity points the surviving adapter at this new instance, because the previous one is
   * gone.
   */
  private void retainRestoredData(RecentPurchasesAdapter recentPurchases)
  {
    this.recentPurchasesAdapter = recentPurchases;
    this.recentPurchasesAdapter.setActivity(this);
    setEmptyView();
    useRecentPurchasesAdapter();
  }
  
  private void useRecentPurchasesAdapter()
  {
    this.recentPurchasesAdapter.setListViewScrollController(this.scrollController);
    this.recentPurchasesContainer.setAdapter(this.recentPurchasesAdapter);
    // After a page arrives, this listener shows the recent-purchases no-content view when there is
    // nothing to list.
    this.recentPurchasesAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(this.recentPurchasesContainer, NoContentView.ListTypes.RECENT_PURCHASES, R.layout.no_content));
    this.scrollController.setAdapter(this.recentPurchasesAdapter);
  }

  @Override
  public void onCreate_Impl(Bundle savedInstanceState)
  {
    setContentView(R.layout.recent_purchases);
    setScreenTitle(getTitleText(this, getIntent()));
    this.recentPurchasesContainer = ((ListView)findViewById(R.id.recent_purchase_item_container));
    this.scrollController = new ListViewScrollController(this.recentPurchasesContainer);
    registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
    RecentPurchasesAdapter recentPurchases = (RecentPurchasesAdapter)getLastNonConfigurationInstance();

    if (recentPurchases == null)
    {
      fetchData();
    }
    else
    {
      retainRestoredData(recentPurchases);
    }
  }

  @Override
  public void onOrientationChanged()
  {
    setEmptyView();
  }

  public Object onRetainNonConfigurationInstance()
  {
    return this.recentPurchasesAdapter;
  }

  /**
   * Removes any earlier empty view from its parent first, so repeated calls do not stack
   * placeholders. While the first fetch is running, it shows the plain EMPTY view instead of the
   * "no purchases" view. The adapter must already exist.
   */
  public void setEmptyView()
  {
    if (this.recentPurchasesContainer.getEmptyView() != null)
    {
      ((ViewGroup)this.recentPurchasesContainer.getEmptyView().getParent()).removeView(this.recentPurchasesContainer.getEmptyView());
    }
    if (this.recentPurchasesAdapter.isFetchingInitialData())
      this.recentPurchasesContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content));
    else
      this.recentPurchasesContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.RECENT_PURCHASES, R.layout.no_content));
  }

  private class RecentPurchasesJobFactory implements PagedJobFactory {
    private RecentPurchasesJobFactory() {
    }

    /**
     * The adapter supplies startIndex as the offset of the page it needs.
     */
    public Job getJob(JobListener jobListener, int startIndex) {
      return new RecentPurchasesJob(jobListener, startIndex);
    }

    public String getJobName() {
      return "viewPurchases";
    }
  }
}
