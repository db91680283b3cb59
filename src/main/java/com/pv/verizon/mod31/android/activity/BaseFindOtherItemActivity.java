/*
 * Lists items related to one item passed in the launching intent, with the item's class choosing
 * the adapter and paging job factory. A BundleItem pages category jobs keyed by the categoryId
 * extra. A MusicItem or Artist pages item or artist jobs keyed by the itemId extra. onCreate_Impl
 * inflates the subclass layout, then fetches or reuses an adapter retained across a configuration
 * change. Buying uses the RELATED_CONTENT purchase state, and setPageNumber is left to subclasses.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.FindOtherArtistsAdapter;
import com.pv.verizon.mod31.android.adapter.FindOtherCategoryAdapter;
import com.pv.verizon.mod31.android.adapter.FindOtherItemAdapter;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.network.findsimilar.FindOtherArtistJob;
import com.pv.verizon.mod31.android.network.findsimilar.FindOtherCategoryJob;
import com.pv.verizon.mod31.android.network.findsimilar.FindOtherItemJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

public abstract class BaseFindOtherItemActivity extends BaseMODActivity implements OnBuyClickListener,
									OnPlayClickListener, BaseListItemAdapter.OnItemClickListener, OnSegmentReceivedListener {
	/**
	 * Handed to the next instance through onRetainNonConfigurationInstance and destroyed only when
	 * finishing.
	 */
	protected BaseListItemAdapter findOtherAdapter;
	private ListView musicItemContainer;
	private ListViewScrollController scrollController;
	/**
	 * Filled lazily by getItem and cleared in onDestroy.
	 */
	protected ListableItem item;
	private int layout;
	
	private static boolean DEBUG = false;

	public BaseFindOtherItemActivity(int whichLayout, Screen screen) {
		super(screen);
		layout = whichLayout;
	}

	/**
	 * Builds each page's job from the itemId intent extra, passing the page number through.
	 */
	private class FindOtherItemJobFactory implements PagedJobFactory {

		public String getJobName() {
			return "findOtherItem";
		}

		public Job getJob(JobListener listener, int page) {
			BaseFindOtherItemActivity.this.getItem();
			return new FindOtherItemJob(listener, getItemId(), null, true, page);
		}
	}
	
	private class FindOtherCategoryJobFactory implements PagedJobFactory {

		public String getJobName() {
			return "findOtherCategory";
		}

		public Job getJob(JobListener listener, int page) {
			BaseFindOtherItemActivity.this.getItem();
			return new FindOtherCategoryJob(listener, getCategoryId(), null, true, page);
		}
	}
	
	private class FindOtherArtistJobFactory implements PagedJobFactory {

		public String getJobName() {
			return "findOtherArtist";
		}

		public Job getJob(JobListener listener, int page) {
			BaseFindOtherItemActivity.this.getItem();
			return new FindOtherArtistJob(listener, getItemId(), true, page);
		}
		
	}

	private void fetchData() {

		// The checks run in order, so the first matching class decides the adapter and factory.
		if (getItem() instanceof BundleItem) {
			findOtherAdapter = new FindOtherCategoryAdapter(new FindOtherCategoryJobFactory(), this);
		} else if (getItem() instanceof MusicItem){
			findOtherAdapter = new FindOtherItemAdapter(new FindOtherItemJobFactory(), this);
		} else if (getItem() instanceof Artist) {
			findOtherAdapter = new FindOtherArtistsAdapter(new FindOtherArtistJobFactory(), this);
		}
		// This activity receives segment callbacks, though its onSegmentReceived does nothing.
		findOtherAdapter.setOnSegmentReceivedListener(this);
		useMusicAdapter();
		findOtherAdapter.fetchInitialData();
	}
	
	private ListableItem getItem() {
		// The listable-item extra is read first, with the media-item extra as a fallback, and the
		// result is cached.
		if (item == null) {
			item = IntentUtils.getListableItem(getIntent());
			
			if(item == null) {
				item = IntentUtils.getMediaItem(getIntent());
			}
		}
		return item;
	}

	private void restoreRetainedData(BaseListItemAdapter adapter) {
		findOtherAdapter = adapter;
		findOtherAdapter.setActivity(this);
		useMusicAdapter();
	}

	private void useMusicAdapter() {
		// Each adapter class declares its own buy and play setters, so a cast is needed per type.
		if (findOtherAdapter instanceof FindOtherItemAdapter) {
			((FindOtherItemAdapter) findOtherAdapter).setOnBuyClickListener(this);
			((FindOtherItemAdapter) findOtherAdapter).setOnPlayClickListener(this);
		} else if (findOtherAdapter instanceof FindOtherArtistsAdapter) {
			((FindOtherArtistsAdapter) findOtherAdapter).setOnBuyClickListener(this);
			((FindOtherArtistsAdapter) findOtherAdapter).setOnPlayClickListener(this);
		} else if (findOtherAdapter instanceof FindOtherCategoryAdapter) {
			((FindOtherCategoryAdapter) findOtherAdapter).setOnBuyClickListener(this);
			((FindOtherCategoryAdapter) findOtherAdapter).setOnPlayClickListener(this);
		}
		
		findOtherAdapter.setOnItemClickListener(this);
		findOtherAdapter.setListViewScrollController(scrollController);
		musicItemContainer.setAdapter(findOtherAdapter);
		scrollController.setAdapter(findOtherAdapter);
	}
	
	protected String getCategoryId() {
		if(DEBUG){
			Logger.logInfo("BaseFindOtherItemActivity:getCategoryId(): categoryID= "+getIntent().getStringExtra("com.pv.verizon.mod31.android.categoryId"));
		}
		return getIntent().getStringExtra("com.pv.verizon.mod31.android.categoryId");
	}
	
	protected String getItemId() {
		if(DEBUG){
			Logger.logInfo("BaseFindOtherItemActivity:getItemId(): itemID= "+getIntent().getStringExtra("com.pv.verizon.mod31.android.itemId"));
		}
		return getIntent().getStringExtra("com.pv.verizon.mod31.android.itemId");
	}

	public void onBuyClick(MediaItem buyItem) {
		setPageNumber(buyItem);
		startBuySequence(PurchaseStateManager.PurchaseState.RELATED_CONTENT, buyItem);
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {

		setContentView(layout);
		musicItemContainer = (ListView) findViewById(R.id.music_item_container);
		ActivityUtils.recycleViewBitmaps(musicItemContainer);
		scrollController = new ListViewScrollController(musicItemContainer);
		// A retained adapter keeps its loaded pages and is rebound to this instance instead of
		// fetching again.
		BaseListItemAdapter retainedAdapter = (BaseListItemAdapter) getLastNonConfigurationInstance();

		if (retainedAdapter == null) {
			fetchData();
		} else {
			restoreRetainedData(retainedAdapter);
		}
	}
	
	@Override
	protected void onDestroy() {

		if (findOtherAdapter != null) {
			// When not finishing, the adapter may be reused by the next instance, so only the
			// reference is dropped.
			if (isFinishing()) {
				findOtherAdapter.onDestroy();
			}
			findOtherAdapter = null;
		}
		
		if (musicItemContainer != null) {
			ActivityUtils.destroy(musicItemContainer);
			musicItemContainer = null;
		}
		
		if (scrollController != null) {
			scrollController.onDestroy();
			scrollController = null;
		}
		
		item = null;

		super.onDestroy();
	}
	
	public void onItemClick(ListableItem item) {

		if(DEBUG){
			Logger.logInfo("BaseWhatsHowWhatsNewActivity onItemClick");
		}

		// Every click sets the page number first. Artists open StoreArtistDetailActivity with
		// request code 102, and other items show the context menu.
		setPageNumber(item);
		
		if( item instanceof Artist){
			Artist artistItem = (Artist) item;
			startActivityForResult(IntentUtils.makeIntent(getApplicationContext(), StoreArtistDetailActivity.class, artistItem),
					102);
		} else {
			showContextOptionsMenu(item);
		}
	}
	
	public void onPlayClick(MediaItem previewItem) {
		setPageNumber(previewItem);
		PlayerUtils.preview(this, previewItem);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return findOtherAdapter;
	}

	public void onSegmentReceived(int segment) {
	}

	/**
	 * Hook for subclasses to tag items with a source page before buy, play or item actions.
	 */
	protected void setPageNumber(ListableItem listableItem) {
		// Base implementation, does nothing
	}
}
