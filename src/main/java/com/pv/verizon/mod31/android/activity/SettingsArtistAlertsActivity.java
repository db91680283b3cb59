/*
 * Lists the user's artist alert settings in a paged list and lets each alert be cancelled.
 * fetchData builds a SettingsArtistAlertsAdapter whose pages come from
 * ViewArtistAlertSettingsJobFactory, and after each segment arrives checkForAlerts offers a dialog
 * if the list is still empty. The adapter survives configuration changes through
 * onRetainNonConfigurationInstance and is bound again by restoreRetainedData. It is destroyed only
 * when the activity really finishes. Cancel taps pass the row's Artist to ArtistAlertsUtils.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.SettingsArtistAlertsAdapter;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.settings.ViewMySettingsJob;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SettingsArtistAlertsView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class SettingsArtistAlertsActivity extends BaseMODActivity
	implements OnSegmentReceivedListener, BaseListItemAdapter.OnItemClickListener,
	SettingsArtistAlertsAdapter.OnCancelClickListener
{
	private ListView artistAlertsContainer;
	private Artist currentArtistItem;
	private boolean cancelUpdate = false;
	private SettingsArtistAlertsAdapter settingsArtistAlertsAdapter;

	public SettingsArtistAlertsActivity() {
		super(Screen.SCRN_SETTINGS_ALERT);
		wantsOnOrientationChangedCall=true;
	}

	/**
	 * Shows the given dialog with two listeners: the first sets result code 15 before finishing,
	 * and the second only finishes, so the caller can tell the two choices apart.
	 */
	private void ShowDialogWithTwoBtns(DialogData Dialogclass) {
		getDialogUtils().showDialog(Dialogclass, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsArtistAlertsActivity.this.setResult(15);
				SettingsArtistAlertsActivity.this.finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsArtistAlertsActivity.this.finish();
			}
		});
	}

	/**
	 * Acts only when the adapter holds no rows. runOnUiThread puts the dialog on the UI thread,
	 * whichever thread delivered the segment. When cancelUpdate is true, the screen closes instead
	 * of asking.
	 */
	private void checkForAlerts() {

		if (settingsArtistAlertsAdapter.getCount() == 0) {
			if (cancelUpdate == false) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowDialogWithTwoBtns(DialogData.NO_ARTIST_ALERT_DIALOG);
					}
				});
			} else {
				finish();
			}
		}
	}

	private static int getTitleResourceID() {
		return R.string.Title_Artist_Alerts;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	/**
	 * Binds an adapter kept across a configuration change to this new instance. The adapter is
	 * assigned first because setEmptyView reads its fetch state. The empty check runs only if the
	 * first fetch has already ended; otherwise onSegmentReceived triggers it when data arrives.
	 */
	private void restoreRetainedData(SettingsArtistAlertsAdapter retainedAdapter) {
		this.settingsArtistAlertsAdapter = retainedAdapter;
		this.settingsArtistAlertsAdapter.setActivity(this);
		setEmptyView();
		useSettingsArtistAdapter();
		if (!this.settingsArtistAlertsAdapter.isFetchingInitialData()) {
			checkForAlerts();
		}
	}

	private void useSettingsArtistAdapter() {
		settingsArtistAlertsAdapter.setOnSegmentReceivedListener(this);
		settingsArtistAlertsAdapter.setOnItemClickListener(this);
		settingsArtistAlertsAdapter.setOnCancelClickListener(this);

		artistAlertsContainer.setAdapter(this.settingsArtistAlertsAdapter);
	}

	/**
	 * Listeners and the list binding are set before fetchInitialData, so the first segment already
	 * reaches onSegmentReceived.
	 */
	public void fetchData() {
		settingsArtistAlertsAdapter = new SettingsArtistAlertsAdapter(
				new ViewArtistAlertSettingsJobFactory(), this);

		useSettingsArtistAdapter();
		settingsArtistAlertsAdapter.fetchInitialData();
	}

	@Override
	public void onCancelClick(SettingsArtistAlertsView senderView) {
		if (senderView != null) {
			// Each row's tag holds its Artist; it is kept in currentArtistItem until onDestroy.
			this.currentArtistItem = (Artist) senderView.getTag();

			ArtistAlertsUtils.cancelArtistAlert(this, this.currentArtistItem);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.common_list_layout);

		setScreenTitle(getTitleResourceID());

		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

		this.artistAlertsContainer = (ListView) findViewById(R.id.list);

		// Non-null only when a previous instance retained its adapter across a configuration
		// change; in that case no new request is made.
		SettingsArtistAlertsAdapter retainedAdapter = (SettingsArtistAlertsAdapter)
				getLastNonConfigurationInstance();

		if (retainedAdapter == null) {
    		fetchData();
		} else {
			restoreRetainedData(retainedAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.settingsArtistAlertsAdapter != null) {
			// On a configuration change the adapter lives on in the next instance, so it is shut
			// down only when the activity is really finishing.
			if (isFinishing()) {
				settingsArtistAlertsAdapter.onDestroy();
			}
			this.settingsArtistAlertsAdapter = null;
		}
		if (this.artistAlertsContainer != null) {
			ActivityUtils.destroy(this.artistAlertsContainer);
			this.artistAlertsContainer = null;
		}

		this.currentArtistItem = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(ListableItem clickedItem) {
		showContextOptionsMenu(clickedItem);
	}

	@Override
	public void onOrientationChanged() {
		setEmptyView();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.settingsArtistAlertsAdapter;
	}

	@Override
	public void onSegmentReceived(int segment) {
		checkForAlerts();
	}

	@Override
    protected void restoreDialog(SaveDialogData data) {
		// The no-alerts dialog is rebuilt with fresh listeners bound to this instance.
		if (data != null && data.getData() == DialogData.NO_ARTIST_ALERT_DIALOG) {
			ShowDialogWithTwoBtns(DialogData.NO_ARTIST_ALERT_DIALOG);

		} else {
			super.restoreDialog(data);
		}
	}

	/**
	 * The previous empty view is first removed from its parent, so repeated calls, such as on an
	 * orientation change, leave only one. While the first fetch is running a generic empty view is
	 * shown; after it, the artist-alerts no-content view is shown.
	 */
	public void setEmptyView() {
		if (this.artistAlertsContainer.getEmptyView() != null) {
			((ViewGroup)this.artistAlertsContainer.getEmptyView().getParent())
				.removeView(this.artistAlertsContainer.getEmptyView());
		}

		if (this.settingsArtistAlertsAdapter.isFetchingInitialData()) {
			this.artistAlertsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content));
		} else {
			this.artistAlertsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.ARTIST_ALERTS, R.layout.no_content));
		}
	}

	// //////////////////////////////
	// ///// Network Jobs /////////
	// //////////////////////////////
	private class ViewArtistAlertSettingsJobFactory implements PagedJobFactory
	{
		@Override
		public Job getJob(JobListener listener, int recordsOffset) {
			// recordsOffset selects the page; each page is a new ViewMySettingsJob under the same
			// job name.
			return new ViewMySettingsJob(listener, getJobName(), recordsOffset);
		}

		@Override
		public String getJobName() {
			return "viewArtistAlertSettings";
		}
	}
}
