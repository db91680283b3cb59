/*
 * Lists artist alerts fetched page by page by GetAlertContent jobs through an ArtistAlertsAdapter.
 * On create, an adapter kept across a configuration change is reattached to the new views;
 * otherwise a new one is built and the first fetch starts. The empty view shown depends on whether
 * that initial fetch is still running. Each job's listener is wrapped so that error code 20066
 * ends the initial fetch and shows the alerts empty view, while other events pass on to
 * ErrorFilteredJobListener. Clicks stamp the ARTIST_ALERTS from-page ID onto the item.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.ArtistAlertsAdapter;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.alerts.GetAlertContent;
import com.pv.verizon.mod31.android.network.data.ErrorData;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * The activity for Artist Alert list.
 */

public class ArtistAlertsActivity extends BaseMODActivity implements
		OnBuyClickListener, BaseListItemAdapter.OnItemClickListener, OnPlayClickListener {

	private ArtistAlertsAdapter artistAlertsAdapter;

	private ListView artistAlertsContainer;

	/**
	 * Built around the list in onCreate_Impl and given the adapter in useArtistAlertsAdapter.
	 */
	private ListViewScrollController scrollController;

	public ArtistAlertsActivity() {
		super(Screen.SCRN_ARTIST_ALERT_INBOX);
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * The adapter is attached before fetchInitialData so its listeners and segment handler are in
	 * place when data arrives.
	 */
	private void fetchData() {
		artistAlertsAdapter = new ArtistAlertsAdapter(
				new GetArtistAlertsJobFactory(), this);
		useArtistAlertsAdapter();
		artistAlertsAdapter.fetchInitialData();
	}

	/**
	 * Server-supplied display name, which may be null.
	 */
	private static String getTitleText() {
		return ServerCommand.getDisplayName(ServerCommand.ARTIST_ALERTS);
	}

	/**
	 * Falls back to the title resource when the server gives no display name.
	 */
	public static String getTitleText(Context context, Intent i) {
		String s = getTitleText();
		if (s == null) {
			s = context.getString(R.string.Title_Artist_Alerts);
		}

		return s;
	}

	/**
	 * The retained adapter still refers to the old activity; setActivity points it at this one
	 * before it is rewired and the empty view chosen.
	 */
	private void restoreRetainedData(ArtistAlertsAdapter adapter) {
		artistAlertsAdapter = adapter;
		artistAlertsAdapter.setActivity(this);
		useArtistAlertsAdapter();

		setEmptyView();
	}

	/**
	 * An earlier empty view is removed from its parent first, so repeated calls leave only one in
	 * the layout. While the first fetch runs the EMPTY type is shown, otherwise the ARTIST_ALERTS
	 * type.
	 */
	private void setEmptyView() {
		// remove the previous empty view before setting a new one
		if (artistAlertsContainer.getEmptyView() != null) {
			ViewGroup parent = (ViewGroup) artistAlertsContainer.getEmptyView()
					.getParent();
			parent.removeView(artistAlertsContainer.getEmptyView());
		}

		if (artistAlertsAdapter.isFetchingInitialData()) {
			artistAlertsContainer.setEmptyView(getNoContentView(
					NoContentView.ListTypes.EMPTY, R.layout.no_content));
		} else {
			artistAlertsContainer.setEmptyView(getNoContentView(
					NoContentView.ListTypes.ARTIST_ALERTS,
					R.layout.no_content));
		}
	}

	/**
	 * Needs artistAlertsContainer and scrollController already created, as onCreate_Impl does
	 * before fetchData or restoreRetainedData.
	 */
	private void useArtistAlertsAdapter() {
		artistAlertsAdapter.setOnPlayClickListener(this);
		artistAlertsAdapter.setOnBuyClickListener(this);
		artistAlertsAdapter.setOnItemClickListener(this);
		artistAlertsAdapter.setListViewScrollController(scrollController);
		artistAlertsContainer.setAdapter(artistAlertsAdapter);
		artistAlertsAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
				artistAlertsContainer, NoContentView.ListTypes.ARTIST_ALERTS,
				R.layout.no_content));
		scrollController.setAdapter(artistAlertsAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode != 103
				&& resultCode != RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Uses the base class startBuySequence with the ARTIST_ALERTS purchase state after stamping
	 * the from-page ID.
	 */
	public void onBuyClick(MediaItem mediaItem) {
		mediaItem.setPageNumber(FromPageMappings.ARTIST_ALERTS.getFromPageID());
		startBuySequence(PurchaseStateManager.PurchaseState.ARTIST_ALERTS, mediaItem);
	}

	protected void onCreate_Impl(Bundle savedInstanceState) {

		setContentView(R.layout.artist_alerts);
		setScreenTitle(getTitleText(this, getIntent()));
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

		artistAlertsContainer = (ListView) findViewById(R.id.music_item_container);
		ActivityUtils.recycleViewBitmaps(artistAlertsContainer);
		scrollController = new ListViewScrollController(artistAlertsContainer);

		// Non-null only when this instance replaces one that returned its adapter from
		// onRetainNonConfigurationInstance.
		ArtistAlertsAdapter retained = (ArtistAlertsAdapter) getLastNonConfigurationInstance();
		if (retained == null) {
			fetchData();
		} else {
			restoreRetainedData(retained);
		}
	}

	public void onItemClick(ListableItem item) {
		if (item instanceof MediaItem) {
			MediaItem mediaItem = (MediaItem) item;
			mediaItem.setPageNumber(FromPageMappings.ARTIST_ALERTS
					.getFromPageID());
		}
		showContextOptionsMenu(item);
	}

	/**
	 * Unlike the other detail screens, only the empty view is refreshed; the layout is not
	 * reloaded.
	 */
	public void onOrientationChanged() {
		setEmptyView();
	}

	public void onPlayClick(MediaItem item) {
		item.setPageNumber(FromPageMappings.ARTIST_ALERTS.getFromPageID());
		PlayerUtils.preview(this, item);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Passes the adapter and its loaded alerts to the next instance after a configuration
		// change.
		return artistAlertsAdapter;
	}

	private class ArtistAlertsListener extends ErrorFilteredJobListener {
		public ArtistAlertsListener(JobListener listener) {
			super(listener, getActivityUtils());
		}

		public void update(String event, Object data) {
			// For error code 20066, the initial fetch is marked done and the empty view is
			// replaced on the UI thread; the null check covers a list already cleared by then.
			if (event == "error" && data instanceof ErrorData
					&& ((ErrorData) data).getCode() == 20066) {
				artistAlertsAdapter.setIsFetchingInitialData(false);
				runOnUiThread(new Runnable() {
					public void run() {
						// hide the overlay if showing
						hideConnectingOverlay();
						if (artistAlertsContainer != null) {
							artistAlertsContainer
									.setEmptyView(getNoContentView(
											NoContentView.ListTypes.ARTIST_ALERTS,
											R.layout.no_content));
						}
					}
				});
			} else {
				// All other events go through the base error filtering.
				super.update(event, data);
			}
		}
	}

	private class GetArtistAlertsJobFactory implements PagedJobFactory {

		public Job getJob(JobListener listener, int pageNumber) {
			// Each page's job gets its own wrapping listener around the one the adapter supplies.
			return new GetAlertContent(new ArtistAlertsListener(listener),
					false, pageNumber);
		}

		public String getJobName() {
			return "getAlertContent";
		}
	}

}
