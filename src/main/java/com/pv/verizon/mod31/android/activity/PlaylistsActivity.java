/*
 * Shows a paged list of playlists in a ListView, fed by a PlaylistsAdapter whose pages come from
 * PlaylistsJobFactory. On a fresh start onCreate_Impl builds a new adapter and starts the first
 * fetch. After a configuration change it takes the adapter returned by
 * onRetainNonConfigurationInstance and reattaches it to the new views instead of fetching again.
 * usePlaylistsAdapter wires adapter, scroll controller and list together, setEmptyView picks the
 * placeholder shown while the list is empty, and tapping a row opens PlaylistContentActivity for
 * that playlist.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.PlaylistsAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.android.network.job.PlaylistsJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class PlaylistsActivity extends BaseMODActivity implements
		BaseListItemAdapter.OnItemClickListener {
	
	/**
	 * Outlives the activity across configuration changes and keeps a reference to it, so
	 * restoreRetainedData must hand it the new activity through setActivity.
	 */
	private PlaylistsAdapter playlistsAdapter;
	private ListView playlistsItemContainer;
	/**
	 * Built fresh for each activity instance around the current list view and shared with the
	 * adapter, so a retained adapter is given the new one in usePlaylistsAdapter.
	 */
	private ListViewScrollController scrollController;
	
	public PlaylistsActivity() {
		super(Screen.SCRN_VZW_PLAYLIST);
		// Set so the base class delivers onOrientationChanged, which rebuilds the empty view.
		wantsOnOrientationChangedCall = true;
	}
	
	private void fetchData() {
		// A new adapter is wired by usePlaylistsAdapter before fetchInitialData, so its click,
		// scroll and segment listeners are in place before the first page is requested.
		playlistsAdapter = new PlaylistsAdapter(new PlaylistsJobFactory(), this, R.layout.playlist_item);
		usePlaylistsAdapter();
		playlistsAdapter.fetchInitialData();
	}
	
	private static int getTitleResourceID() {
		return R.string.Title_Playlists;
	}
	
	public static String getTitleText(Context context, Intent intent) {
		return context.getString(PlaylistsActivity.getTitleResourceID());
	}
	
	/**
	 * The retained adapter keeps its loaded pages and fetch state; setEmptyView reads that state
	 * to choose the placeholder before the adapter is reattached.
	 */
	private void restoreRetainedData(PlaylistsAdapter retainedAdapter) {
		playlistsAdapter = retainedAdapter;
		playlistsAdapter.setActivity(this);
		setEmptyView();
		usePlaylistsAdapter();
	}
	
	private void setEmptyView() {
		// The old empty view is taken out of its parent first, so rebuilding after a rotation does
		// not leave two placeholders in the layout.
		if (playlistsItemContainer.getEmptyView() != null) {
			ViewGroup parent = (ViewGroup) playlistsItemContainer.getEmptyView().getParent();
			parent.removeView(playlistsItemContainer.getEmptyView());
		}

		// While the first page is still loading, the generic EMPTY placeholder is used rather than
		// the playlists no-content message, so the user is not told there are no playlists before
		// any data has arrived.
		if (playlistsAdapter.isFetchingInitialData()) {
			playlistsItemContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content));
		}
		else {
			playlistsItemContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.VERIZON_PLAYLISTS, R.layout.no_content));
		}
	}
	
	private class PlaylistsJobFactory implements PagedJobFactory {

		@Override
		public Job getJob(JobListener listener, int pageNumber) {
			// Every page uses the same category id from the JUKEBOXES_AND_PLAYLISTS command; only
			// the page number, passed in by the adapter, changes.
			String categoryId = ServerCommand.getCategoryId(ServerCommand.JUKEBOXES_AND_PLAYLISTS);
			return new PlaylistsJob(listener, pageNumber, categoryId);
		}

		@Override
		public String getJobName() {
			return "playlist";
		}
	}
	
	private void usePlaylistsAdapter() {
		playlistsAdapter.setOnItemClickListener(this);
		playlistsAdapter.setListViewScrollController(scrollController);
		playlistsAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(playlistsItemContainer,
				NoContentView.ListTypes.VERIZON_PLAYLISTS, R.layout.no_content));

		playlistsItemContainer.setAdapter(playlistsAdapter);
		scrollController.setAdapter(playlistsAdapter);
	}
	
	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.list_juke_playlist);
		setScreenTitle(getTitleResourceID());

		playlistsItemContainer = (ListView) findViewById(R.id.music_item_container);	
		scrollController = new ListViewScrollController(playlistsItemContainer);

		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		PlaylistsAdapter retainedAdapter = (PlaylistsAdapter) getLastNonConfigurationInstance();
		if (retainedAdapter == null) {
			fetchData();
		}
		else {
			restoreRetainedData(retainedAdapter);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (playlistsAdapter != null) {
			// On a configuration change the adapter is not destroyed, because it is handed to the
			// next instance; it is torn down only when the activity really finishes.
			if (isFinishing()) {
				playlistsAdapter.onDestroy();
			}
			playlistsAdapter = null;
		}
		
		if (playlistsItemContainer != null) {
			ActivityUtils.destroy(playlistsItemContainer);
			playlistsItemContainer = null;
		}

		if (scrollController != null) {
			scrollController.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(ListableItem item) {
		// Any other item type is rejected with an exception rather than passed on.
		if (!(item instanceof PlaylistItem)) {
			throw new IllegalArgumentException("onItemClick item not a PlaylistItem: " + item.getClass().getName());
		}
		
		PlaylistItem playlistItem = (PlaylistItem) item;
		// Tags the item with the page it was opened from before it travels in the intent.
		playlistItem.setPageNumber(FromPageMappings.VERIZON_PLAYLISTS.getFromPageID());
		Intent intent = IntentUtils.makeIntent(getApplicationContext(), PlaylistContentActivity.class, playlistItem);
		startActivityDeferred(intent);
	}

	@Override
	public void onOrientationChanged() {
		setEmptyView();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Handed back through getLastNonConfigurationInstance in the next instance's
		// onCreate_Impl.
		return playlistsAdapter;
	}
}
