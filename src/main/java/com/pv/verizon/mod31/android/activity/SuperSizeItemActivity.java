/*
 * Shows the contents of a super-size bundle as a list and lets the user preview or buy its items.
 * onCreate_Impl reads the bundle from the launching intent, then either builds a new adapter that
 * pages the bundle's items from the server or reuses one kept across a configuration change. Every
 * adapter, new or kept, is wired back to this activity through useSupersizeItemAdapter. Buy and
 * play clicks stamp the item with this screen's source page before handing it to the purchase or
 * preview flow.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.adapter.SuperSizeItemAdapter;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.job.SuperSizeItemJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class SuperSizeItemActivity extends BaseMODActivity implements OnBuyClickListener, 
																	  OnPlayClickListener {

	private static final boolean DEBUG = false;

	private ListView supersizeItemContainer;
	private SuperSizeItemAdapter supersizeItemAdapter;
	private BundleItem superSizeItem;

	private void fetchData() {
		// The job factory keeps the superSizeItem it sees when it is built, so superSizeItem
		// must be set before this runs. onCreate_Impl sets it first.
		supersizeItemAdapter = new SuperSizeItemAdapter(new SuperSizeItemJobFactory(), this, R.layout.supersize_content_item );
		useSupersizeItemAdapter();
		supersizeItemAdapter.fetchInitialData();
	}

	/**
	 * Static so the title can be worked out from the intent alone, without an instance; yields
	 * null when the intent carries no super-size item.
	 */
	public static String getTitleText(Context c, Intent intent) {
		BundleItem item = IntentUtils.getSupersizeItem(intent);
		return item != null ? item.getTitle() : null;
	}

	/**
	 * The kept adapter still points at the old activity instance, so setActivity must rebind it
	 * before the listeners and list are attached.
	 */
	private void restoreRetainedData(SuperSizeItemAdapter retainedSupersizeItemAdapter) {
		supersizeItemAdapter = retainedSupersizeItemAdapter;
		supersizeItemAdapter.setActivity(this);
		useSupersizeItemAdapter();
	}

	/**
	 * Shared by the fresh and the kept path, so both end with this activity as buy and play
	 * listener and the adapter bound to the list.
	 */
	private void useSupersizeItemAdapter() {
		supersizeItemAdapter.setOnBuyClickListener(this);
		supersizeItemAdapter.setOnPlayClickListener(this);
		supersizeItemContainer.setAdapter(supersizeItemAdapter);
	}

	/**
	 * Back, whether soft key or hardware key (see onKeyDown), always finishes with RESULT_OK.
	 */
	@Override
	protected void handleBackSoftKey() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onBuyClick(MediaItem item) {
		item.setTitle(superSizeItem.getTitle());
		item.setPageNumber(FromPageMappings.SUPER_SIZE.getFromPageID());
		PurchaseStateManager psm = PurchaseStateManager.getInstance();
		if (item.hasRingbackTone()) {
			if (ServiceData.getInstance().isSubscribed()) {
				psm.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, item);
			} else {
				psm.startBuySequence(PurchaseStateManager.PurchaseState.SUBSCRIBE, this, item);
			}
		} else {
			psm.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, item);
		}
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.supersize_content);
		registerSoftkeys(SoftkeyBar.BACK);
		supersizeItemContainer = (ListView) findViewById(R.id.music_item_container);

		superSizeItem = IntentUtils.getSupersizeItem(getIntent());
		// A missing bundle is a hard failure; the message names "null" or the class that was
		// found.
		if (superSizeItem == null || !(superSizeItem instanceof BundleItem)) {
			throw new ClassCastException("mediaItem not SupersizeItem: " +
					((superSizeItem == null) ? "null" : superSizeItem.getClass().getName()));
		}
		setScreenTitle(superSizeItem.getTitle());

		// A non-null value here is the adapter returned by onRetainNonConfigurationInstance before
		// a configuration change, so its loaded pages are reused instead of being fetched again.
		SuperSizeItemAdapter retainedSupersizeItemAdapter = (SuperSizeItemAdapter) getLastNonConfigurationInstance();
		if (retainedSupersizeItemAdapter == null) {
			fetchData();
		}
		else {
			restoreRetainedData(retainedSupersizeItemAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		if (supersizeItemAdapter != null) {
			// The adapter is torn down only when the activity is really finishing. On a
			// configuration change the same adapter lives on in the next instance.
			if (isFinishing()) {
				supersizeItemAdapter.onDestroy();
			}
			supersizeItemAdapter = null;
		}

		if (supersizeItemContainer != null) {
            ActivityUtils.destroy(supersizeItemContainer);
			supersizeItemContainer = null;
		}
		superSizeItem = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public void onPlayClick(MediaItem item) {
		item.setPageNumber(FromPageMappings.SUPER_SIZE.getFromPageID());
		PlayerUtils.preview(this, item);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return supersizeItemAdapter; 
	}

	private class SuperSizeItemJobFactory implements PagedJobFactory {
		/**
		 * Copied when the factory is built, so every page job for this adapter uses the same
		 * bundle even after onDestroy clears superSizeItem.
		 */
		private final BundleItem bundleItem = superSizeItem;

		@Override
		public Job getJob(JobListener jobListener, int segment) {
			return new SuperSizeItemJob(jobListener, segment, getJobName(), 
					bundleItem.getCategoryID());
		}
		
		@Override
		public String getJobName() {
			return "bundle";
		}
	}
}
