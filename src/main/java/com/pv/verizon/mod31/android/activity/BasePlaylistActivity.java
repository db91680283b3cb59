/*
 * Base list screen for one playlist's contents: a paged adapter fetches items through a job
 * factory bound to categoryID, and the list view, scroll controller and soft keys are rebuilt
 * around that adapter. On a fresh create, subclasses fill categoryID through getPlaylistValues
 * before the factory is built and the first page is fetched. On a configuration change, the
 * adapter and categoryID come back through RestoreData and are reattached without fetching again.
 * Item, buy and play clicks record the page number through setPageNumber before the context menu,
 * purchase or preview starts.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.PlaylistContentAdapter;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.PlaylistContentJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public abstract class BasePlaylistActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener,
		OnBuyClickListener, OnPlayClickListener {
	private static final boolean DEBUG = false;

	protected String categoryID;

	private PlaylistContentAdapter playlistContentAdapter;
	private ListView playlistContentsContainer;
	private ListViewScrollController scrollController;

	/**
	 * Layout resource used both in onCreate_Impl and when the screen is rebuilt after rotation.
	 */
	private int layout;

	public BasePlaylistActivity(int layoutID, Screen screen) {
		super(screen);

		this.layout = layoutID;

		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Removes any previous empty view from its parent before installing a new one. While the first
	 * page is still loading the placeholder is the EMPTY type, otherwise the SONGS type.
	 */
	private void setEmptyView() {
		if (playlistContentsContainer.getEmptyView() != null) {
			((ViewGroup) playlistContentsContainer.getEmptyView().getParent())
					.removeView(playlistContentsContainer.getEmptyView());
		}
		if (playlistContentAdapter.isFetchingInitialData()) {
			playlistContentsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
					R.layout.no_content));
		} else {
			playlistContentsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.SONGS, R.layout.no_content));
		}
	}

	/**
	 * Each field is null-checked and cleared, so repeated calls do nothing.
	 */
	protected void cleanupUIComponents() {
		if (playlistContentsContainer != null) {
			ActivityUtils.destroy(playlistContentsContainer);
			playlistContentsContainer = null;
		}

		if (scrollController != null) {
			scrollController.onDestroy();
			scrollController = null;
		}

	}

	protected abstract void getPlaylistValues();

	protected abstract String getTitleText();

	/**
	 * Needs playlistContentAdapter to be set already; it is attached to the new list view and
	 * scroll controller, and its segment listener is bound to this list.
	 */
	protected void initUIComponents() {
		playlistContentsContainer = (ListView) findViewById(R.id.content_list);
		ActivityUtils.recycleViewBitmaps(playlistContentsContainer);

		scrollController = new ListViewScrollController(playlistContentsContainer);

		playlistContentsContainer.setAdapter(playlistContentAdapter);
		scrollController.setAdapter(playlistContentAdapter);
		playlistContentAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
				playlistContentsContainer, NoContentView.ListTypes.SONGS, R.layout.no_content));
		playlistContentAdapter.setListViewScrollController(scrollController);

		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

		setScreenTitle(getTitleText());
	}

	/**
	 * Records the page number through the overridable hook, then starts the super-size purchase
	 * sequence for the item.
	 */
	public void onBuyClick(MediaItem item) {
		PurchaseStateManager purchaseStateManager = PurchaseStateManager.getInstance();

		setPageNumber(item);

		purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.SUPER_SIZE, this, item);
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(layout);

		// Non-null only when the previous instance retained its data across a configuration
		// change; the cast expects RestoreData.
		RestoreData rd = (RestoreData) getLastNonConfigurationInstance();
		if (rd == null) {
			// Must run before the job factory is made, since the factory keeps categoryID.
			getPlaylistValues();
			playlistContentAdapter = new PlaylistContentAdapter(new PlaylistContentJobFactory(), this,
					R.layout.music_item);
		} else {
			restoreRetainedData(rd);
		}

		playlistContentAdapter.setOnItemClickListener(this);
		playlistContentAdapter.setOnBuyClickListener(this);
		playlistContentAdapter.setOnPlayClickListener(this);
		// Only a fresh adapter fetches; a retained one already holds its pages.
		if (rd == null) {
			playlistContentAdapter.fetchInitialData();
		}

		initUIComponents();
		// Only the restored path sets the empty view here, as onOrientationChanged does.
		if (rd != null) {
			setEmptyView();
		}
	}

	@Override
	protected void onDestroy() {
		if (playlistContentAdapter != null) {
			// The adapter is destroyed only when the activity is finishing; during a configuration
			// change it is carried over through RestoreData and must keep working.
			if (isFinishing()) {
				playlistContentAdapter.onDestroy();
			}
			playlistContentAdapter = null;
		}

		cleanupUIComponents();

		categoryID = null;

		super.onDestroy();
	}

	public void onItemClick(ListableItem item) {
		if (item instanceof MediaItem) {
			setPageNumber((MediaItem) item);
		}

		showContextOptionsMenu(item);
	}

	@Override
	protected void onOrientationChanged() {
		cleanupUIComponents();
		setContentViewForRotation(layout);
		initUIComponents();
		setEmptyView();
	}

	public void onPlayClick(MediaItem mediaItem) {
		setPageNumber(mediaItem);
		PlayerUtils.preview(this, mediaItem);
	}

	/**
	 * Subclasses supply the object kept across configuration changes, which onCreate_Impl later
	 * casts to RestoreData.
	 */
	@Override
	public abstract Object onRetainNonConfigurationInstance();

	protected void restoreRetainedData(RestoreData rd) {
		playlistContentAdapter = rd.playlistContentAdapter;
		// Rebinds the retained adapter to this new instance.
		playlistContentAdapter.setActivity(this);
		categoryID = rd.categoryID;
	}

	/**
	 * Empty by default; subclasses override it to record the page an item came from.
	 */
	protected void setPageNumber(MediaItem data) {
	}

	/**
	 * The field initializers capture the current adapter and categoryID when the object is
	 * constructed.
	 */
	protected class RestoreData {
		private final PlaylistContentAdapter playlistContentAdapter = BasePlaylistActivity.this.playlistContentAdapter;
		private final String categoryID = BasePlaylistActivity.this.categoryID;

		RestoreData() {
		}
	}

	private class PlaylistContentJobFactory implements PagedJobFactory {

		// Kept with the factory, since a retained adapter outlives the activity that made it.
		private final String categoryID = BasePlaylistActivity.this.categoryID;

		public Job getJob(JobListener jobListener, int pageNumber) {
			return new PlaylistContentJob(jobListener, pageNumber, categoryID);
		}

		public String getJobName() {
			return "playlistContent";
		}
	}
}
