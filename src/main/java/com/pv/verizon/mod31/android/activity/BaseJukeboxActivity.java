/*
 * Shows the contents of one jukebox as a paged list, through a JukeBoxContentAdapter whose jobs
 * carry the jukebox id and title that a subclass sets in getJukeboxValues. On a fresh create,
 * onCreate_Impl builds a new adapter and fetches the first page. After a configuration change it
 * instead takes back the adapter, id and title kept in RestoreData, and makes no new fetch. The
 * activity is the adapter's item, buy and play listener, and each click passes the item to the
 * setPageNumber hook before acting. On rotation the list view is rebuilt around the same adapter.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.JukeBoxContentAdapter;
import com.pv.verizon.mod31.android.data.JukeboxItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.job.JukeBoxContentJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public abstract class BaseJukeboxActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener, OnBuyClickListener, OnPlayClickListener {

	private static final boolean DEBUG = false;
	/**
	 * Layout resource id, used by setContentView on create and again by setContentViewForRotation
	 * on a configuration change.
	 */
	private int layout;
	protected String jukeBoxId;
	protected String title;
	private ListView jukeBoxContentsContainer;
	private JukeBoxContentAdapter jukeboxContentAdapter;

	public BaseJukeboxActivity(int layout, Screen screen) {
		super(screen);
		super.wantsOnOrientationChangedCall = true;
		this.layout = layout;
	}

	/**
	 * The null check means a second call does nothing, so onDestroy can run this after
	 * onConfigurationChange already has.
	 */
	private void cleanupUIComponents() {
		if (this.jukeBoxContentsContainer != null) {
			ActivityUtils.destroy(this.jukeBoxContentsContainer);
			this.jukeBoxContentsContainer = null;
		}
	}

	/**
	 * Must set jukeBoxId and title. It runs before the job factory copies them, and a restore
	 * afterwards overwrites both with the retained values.
	 */
	protected abstract void getJukeboxValues();

	/**
	 * Needs the layout to be set and jukeboxContentAdapter to be assigned first, because the list
	 * is looked up in the current layout and handed the adapter. Bitmaps in the list are recycled
	 * before the adapter is attached.
	 */
	protected void initUIComponents() {
		this.jukeBoxContentsContainer = (ListView) findViewById(R.id.content_list);
		ActivityUtils.recycleViewBitmaps(this.jukeBoxContentsContainer);
		this.jukeBoxContentsContainer.setAdapter(this.jukeboxContentAdapter);
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		setScreenTitle(this.title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of request 103 are ignored here
		if (requestCode != 103 && resultCode != Activity.RESULT_CANCELED) {
			// Only results that are neither canceled nor from request 103 reach the base handler.
			// For example, RESULT_OK for request 103, or a canceled result from any request, stops
			// here.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A jukebox item gets this activity's title and a ringback flag from the adapter, then goes to
	 * BUY_ITEM for subscribers or SUBSCRIBE otherwise. Any other content type goes to SUPER_SIZE.
	 */
	@Override
	public void onBuyClick(MediaItem item) {
	    PurchaseStateManager purchaseState = PurchaseStateManager.getInstance();
	    this.setPageNumber(item);
		if (item.getContentType() == ContentType.JUKEBOX) {
			item.setTitle(this.title);
			// This is needed to find that ringbacks is associated with this jukebox.
			item.setHasRingbackTone(this.jukeboxContentAdapter.findRingbackToneItems());
			if (ServiceData.getInstance().isSubscribed()) {
				purchaseState.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, item);
			} else {
				/* Users without a subscription come through here to subscribe */
				purchaseState.startBuySequence(PurchaseStateManager.PurchaseState.SUBSCRIBE, this, item);
			}
		} else {
			// Supersize button
			purchaseState.startBuySequence(PurchaseStateManager.PurchaseState.SUPER_SIZE, this, item);
		}
	}

	/**
	 * The old list is destroyed before the layout is swapped. initUIComponents then finds the new
	 * list and attaches the same adapter, so pages already loaded stay.
	 */
	protected void onConfigurationChange() {
		cleanupUIComponents();
		setContentViewForRotation(this.layout);
		initUIComponents();
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(this.layout);
		// Non-null only when the previous instance returned RestoreData from
		// onRetainNonConfigurationInstance.
		RestoreData data = (RestoreData) getLastNonConfigurationInstance();

		// Subclasses must fill jukeBoxId and title here, before the job factory keeps them and
		// before initUIComponents shows the title.
		getJukeboxValues();
		if (data == null) {
			// The new factory copies jukeBoxId and title at this point, so getJukeboxValues must
			// already have run.
			this.jukeboxContentAdapter = new JukeBoxContentAdapter(new JukeBoxContentJobFactory(), this, R.layout.music_item);
		} else {
			restoreRetainedData(data);
		}

		// Set in both branches so that a retained adapter reports clicks to this instance.
		this.jukeboxContentAdapter.setOnItemClickListener(this);
		this.jukeboxContentAdapter.setOnBuyClickListener(this);
		this.jukeboxContentAdapter.setOnPlayClickListener(this);
		initUIComponents();

		// Only get new data on a Create
		if (data == null) {
			jukeboxContentAdapter.fetchInitialData();
		}
	}

	@Override
	protected void onDestroy() {

		if (this.jukeboxContentAdapter != null) {
			// The adapter is destroyed only when the activity is finishing. On a configuration
			// change it lives on in RestoreData for the next instance.
			if (this.isFinishing() == true) {
				jukeboxContentAdapter.onDestroy();
			}
			this.jukeboxContentAdapter = null;
		}

		cleanupUIComponents();
		this.jukeBoxId = null;
		this.title = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(ListableItem item) {
		// A jukebox item takes the screen title before the context menu is shown.
		if (item instanceof JukeboxItem) {
			((JukeboxItem) item).setTitle(this.title);
		}

		if(item instanceof MediaItem) {
			setPageNumber((MediaItem)item);
		}
				
		showContextOptionsMenu(item);
	}

	@Override
	public void onPlayClick(MediaItem item) {
		setPageNumber(item);
		PlayerUtils.preview(this, item);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Captures the adapter, id and title as they are at the time of this call.
		return new RestoreData();
	}

	protected void restoreRetainedData(RestoreData data) {
		this.jukeboxContentAdapter = data.jukeboxContentAdapter;
		this.jukeboxContentAdapter.setActivity(this);
		this.jukeBoxId = data.jukeBoxId;
		this.title = data.title;
	}
	
	/**
	 * Hook for subclasses to record the page number of the clicked item.
	 * @param lastClickedItem - The last item they clicked on.
	 */
	protected void setPageNumber(MediaItem lastClickedItem) {
	}

	/**
	 * Builds one JukeBoxContentJob named "getItemDetails" per page request, starting at the given
	 * pageOffset.
	 */
	private class JukeBoxContentJobFactory implements PagedJobFactory {

		// Kept with the factory, since a retained adapter outlives the activity that made it.
		private final String jukeBoxId = BaseJukeboxActivity.this.jukeBoxId;
		private final String title = BaseJukeboxActivity.this.title;

		public Job getJob(JobListener listener, int pageOffset) {
			return new JukeBoxContentJob(listener, pageOffset, getJobName(), jukeBoxId, title);
			
		}

		public String getJobName() {
			return "getItemDetails";
		}
	}
	
	/**
	 * Holds the adapter, id and title, each copied from the outer activity when the object is
	 * constructed.
	 */
	protected class RestoreData {
		private final JukeBoxContentAdapter jukeboxContentAdapter = BaseJukeboxActivity.this.jukeboxContentAdapter;
		private final String jukeBoxId = BaseJukeboxActivity.this.jukeBoxId;
		private final String title = BaseJukeboxActivity.this.title;
	}

}
