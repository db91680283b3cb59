/*
 * Shows the user's pending downloads as a paged list and runs them one at a time, either for a
 * single tapped item or in a download-all mode that walks the whole list. On a fresh start the
 * adapter fetches pages through AwaitingDownloadJobFactory, and the first page reaching
 * onSegmentReceived binds the DownloadService. After a configuration change the retained adapter
 * is reused and the service is bound straight away. Item clicks and enableDownloadAll lead to
 * startDownloadItem, and the base-class hooks (handleDownloadCancelled,
 * handleDownloadCompleteNext, the error handlers) reset state or chain to the next item. The
 * shared state is currentDownloadItem, the downloadAll flag and which of the two soft key bars the
 * switcher shows.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.AwaitingDownloadAdapter;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.DownloadItem.State;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.download.GetPendingDownloadsJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.service.DownloadService;
import com.pv.verizon.mod31.android.widget.DownloadView;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.ArrayList;

public class AwaitingDownloadActivity extends BaseDownloadActivity implements
		OnSegmentReceivedListener, BaseListItemAdapter.OnItemClickListener {

	/**
	 * Bundle key that carries downloadAll from onSaveInstanceState back into onCreate_Impl.
	 */
	private static final String DOWNLOAD_ALL = "downloadAll";

	private AwaitingDownloadAdapter awaitingDownloadAdapter;

	/**
	 * Holds the normal bar (softkey_bar) and the cancel bar (softkey_bar_cancel); showSoftKeyBar
	 * calls showNext whenever the shown child's id differs from the requested one.
	 */
	private ViewSwitcher softKeyBarSwitcher;

	/**
	 * While true, startDownloadItem ignores the clicked item and picks the next one itself, and
	 * onItemClick does not start downloads.
	 */
	private boolean downloadAll = false;

	/**
	 * Constructor
	 */
	public AwaitingDownloadActivity() {
		super(Screen.SCRN_DOWNLOAD_INBOX);
		// Makes the base class call onOrientationChanged, which rebuilds the empty view for the
		// new layout.
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Resets the current download and the soft key bar after a memory or
	 * connectivity error.
	 * 
	 */
	private void cleanupMemoryNConnectivityError() {
		// Clearing the flag stops any download-all chain. The item is set to idle before the
		// reference is dropped so the list shows it as idle; this requires currentDownloadItem to
		// be non-null.
		downloadAll = false;
		currentDownloadItem.setState(State.DOWNLOAD_IDLE);
		clearDownloadStatus();
		currentDownloadItem = null;
		showSoftKeyBar(R.id.softkey_bar);
	}

	/**
	 * fetch data
	 * 
	 */
	private void fetchData() {
		// Listeners are wired in useAwaitingDownloadAdapter before fetchInitialData, so the first
		// segment callback reaches onSegmentReceived.
		awaitingDownloadAdapter = new AwaitingDownloadAdapter(
				new AwaitingDownloadJobFactory(), AwaitingDownloadActivity.this,
				R.layout.download_item);
		useAwaitingDownloadAdapter();
		awaitingDownloadAdapter.fetchInitialData();
	}

	/**
	 * get title
	 */
	private static String getTitleText() {
		// May return null; the public overload falls back to a string resource in that case.
		return ServerCommand.getDisplayName(ServerCommand.DOWNLOAD);
	}

	/**
	 * Get the title that is displayed by the activity
	 * 
	 * @param context
	 *            the Context
	 * @return the title that is displayed by the activity
	 */
	public static String getTitleText(Context context, Intent dataIntent) {
		String title = getTitleText();
		// Example: if the server command has no display name, the title becomes
		// R.string.Title_Awaiting_Download.
		if (title == null) {
			title = context.getString(R.string.Title_Awaiting_Download);
		}
		return title;
	}

	/**
	 * Update DownloadNotAvailable state.
	 * 
	 */
	private void resetDownloadNotAvailable() {
		// Turns every item marked not available back to idle before download-all starts, so
		// earlier failures are no longer marked unavailable.
		ArrayList<DownloadItem> downloadItems = getDownloadItems();
		for (int index = 0; index < downloadItems.size(); index++) {
			DownloadItem downloadItem = downloadItems.get(index);
			State state = downloadItem.getState();
			if (state == State.DOWNLOAD_NOT_AVAILABLE) {
				downloadItem.setState(State.DOWNLOAD_IDLE);
			}
		}
	}

	/**
	 * Restore adapter Data
	 */
	private void restoreRetainedData(AwaitingDownloadAdapter dataObject) {
		// The adapter outlived the previous activity instance, so setActivity re-points it to this
		// one. The current item is read back from the adapter, where
		// onRetainNonConfigurationInstance stored it.
		awaitingDownloadAdapter = (AwaitingDownloadAdapter) dataObject;
		awaitingDownloadAdapter.setActivity(this);
		useAwaitingDownloadAdapter();
		setEmptyView();
		currentDownloadItem = awaitingDownloadAdapter.getCurrentDownloadItem();
	}

	/**
	 * setup empty view.
	 */
	private void setEmptyView() {

		// Detaches the old empty view from its parent first, so repeated calls such as orientation
		// changes do not leave stale views in the layout.
		if (container.getEmptyView() != null) {
			((ViewGroup) container.getEmptyView().getParent())
					.removeView(container.getEmptyView());
		}

		// The EMPTY no-content type is shown while the first fetch is still running, and the
		// DOWNLOAD type once it has finished.
		if (awaitingDownloadAdapter.isFetchingInitialData()) {
			container.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
					R.layout.no_content));

		} else {
			container.setEmptyView(getNoContentView(
					NoContentView.ListTypes.DOWNLOAD, R.layout.no_content));
		}
	}

	/**
	 * Switch SoftkeyBar
	 */
	private void showSoftKeyBar(int id) {
		// The flip is posted with runOnUiThread, but the soft keys below are registered at once on
		// the calling thread.
		if (softKeyBarSwitcher.getCurrentView().getId() != id) {
			runOnUiThread(new Runnable() {
				public void run() {
					softKeyBarSwitcher.showNext();
				}
			});
		}
		// On the cancel bar only cancel is registered, and back is kept on so that
		// handleBackSoftKey can turn it into a cancel.
		if (id == R.id.softkey_bar_cancel) {
			registerSoftkeys(SoftkeyBar.CANCEL);
			hasSearchSoftKey = false;
			hasOptionsSoftKey = false;
			hasBackSoftKey = true;
		} else {
			registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		}
	}

	/**
	 * Shared by fresh fetches and restores, so both routes send segment and click callbacks to
	 * this instance.
	 */
	private void useAwaitingDownloadAdapter() {
		awaitingDownloadAdapter.setOnSegmentReceivedListener(this);
		awaitingDownloadAdapter.setOnItemClickListener(this);
		container.setAdapter(awaitingDownloadAdapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * enableDownloadAll()
	 */
	@Override
	protected void enableDownloadAll() {
		// Starts only when nothing is running, meaning no current item or one already finished
		// with a checkmark; otherwise the running download chains to the next item when it ends.
		downloadAll = true;
		resetDownloadNotAvailable();
		if (currentDownloadItem == null
				|| currentDownloadItem.getState() == State.DOWNLOAD_COMPLETE_WITH_CHECKMARK) {
			startDownloadItem();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * getDownloadItems()
	 */
	@Override
	protected ArrayList<DownloadItem> getDownloadItems() {
		return awaitingDownloadAdapter.getDownloadItems();
	}

	@Override
	protected void goToMyMusic() {
		// Each navigation away from this screen stops the download service before the base class
		// handles it.
		stopDownloadService();
		super.goToMyMusic();
	}

	@Override
	protected void goToMyRingbackTones() {
		stopDownloadService();
		super.goToMyRingbackTones();
	}

	@Override
	protected void goToMyRingtones() {
		stopDownloadService();
		super.goToMyRingtones();
	}

	@Override
	protected void handleBackSoftKey() {
		// While the cancel bar is showing, back cancels the download instead of leaving the
		// screen.
		if (softKeyBarSwitcher.getCurrentView().getId() == R.id.softkey_bar_cancel) {
			handleCancelSoftKey();
		} else {
			stopDownloadService();
			super.handleBackSoftKey();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * handleCancelFromInterrupt()
	 */
	@Override
	protected void handleCancelFromInterrupt() {
		// The item stays as currentDownloadItem but goes back to idle, so a later click on any
		// item is accepted by onItemClick.
		currentDownloadItem.setState(State.DOWNLOAD_IDLE);
		clearDownloadStatus();
		showSoftKeyBar(R.id.softkey_bar);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * handleDownloadCancelled()
	 */
	@Override
	protected void handleDownloadCancelled() {
		// A completed item keeps its status display, and every other state is cleared.
		if (currentDownloadItem.getState() != State.DOWNLOAD_COMPLETE) {
			clearDownloadStatus();
		}
		// An explicit cancel ends the whole run, including download-all.
		if (currentDownloadItem.getState() == State.DOWNLOAD_CANCELED) {
			showSoftKeyBar(R.id.softkey_bar);
			currentDownloadItem.setState(State.DOWNLOAD_IDLE);
			currentDownloadItem = null;
			downloadAll = false;
		} else {
			// In single mode the item is reset and the reference dropped, so the startDownloadItem
			// call below does nothing because currentDownloadItem is null. In download-all mode
			// that call selects the next item.
			if (!downloadAll) {
				showSoftKeyBar(R.id.softkey_bar);
				currentDownloadItem.setState(State.DOWNLOAD_IDLE);
			}
			currentDownloadItem = null;
			startDownloadItem();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * handleDownloadCompleteNext()
	 */
	@Override
	protected void handleDownloadCompleteNext() {
		if (!downloadAll) {
			showSoftKeyBar(R.id.softkey_bar);
		}
		// A not-available result shows its dialog and keeps the item as current, with no
		// checkmark.
		if (currentDownloadItem.getState() == State.DOWNLOAD_NOT_AVAILABLE) {
			showDialogWithOneBtn(DialogData.DOWNLOAD_NOT_AVAILABLE,
					DownloadState.DOWNLOAD_NOT_AVAILABLE);
		} else {
			showCheckMark();
			currentDownloadItem.setState(State.DOWNLOAD_COMPLETE_WITH_CHECKMARK);
			ContentType contentType = currentDownloadItem.getContentType();
			// The content type is taken before the reference is dropped, so the single-download
			// dialog can still choose its text.
			currentDownloadItem = null;
			if (!downloadAll) {
				showDownloadSingleCompleteDialog(contentType);
			} else {
				super.handleDownloadCompleteNext();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pv.verizon.mod31.android.activity.BaseDownloadActivity#handleDownloadCompleted
	 * ()
	 */
	@Override
	protected void handleDownloadCompleted() {
		// In download-all mode the screen closes once the base class has handled the final
		// completion.
		super.handleDownloadCompleted();
		if (downloadAll) {
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * handleDownloadConnectivity()
	 */
	@Override
	protected void handleDownloadConnectivity() {
		// Connectivity and full-memory errors share the same reset, which also ends download-all
		// mode.
		cleanupMemoryNConnectivityError();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * handleDownloadMemoryFull()
	 */
	@Override
	protected void handleDownloadMemoryFull() {
		cleanupMemoryNConnectivityError();
	}

	@Override
	protected void handleHelpSoftKey() {
		stopDownloadService();
		super.handleHelpSoftKey();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * handleResumeFromInterrupt()
	 */
	@Override
	protected void handleResumeFromInterrupt() {
		// Restarts the interrupted item from idle. In download-all mode startDownloadItem discards
		// it and picks the next item.
		currentDownloadItem.setState(State.DOWNLOAD_IDLE);
		clearDownloadStatus();
		startDownloadItem();
	}

	@Override
	protected void handleSearchSoftKey() {
		// Search only works from the normal bar, so it is ignored while a download can be
		// cancelled.
		if (softKeyBarSwitcher.getCurrentView().getId() == R.id.softkey_bar) {
			stopDownloadService();
			super.handleSearchSoftKey();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning activity result re-binds the service, whatever the request or result code.
		startDownloadService();
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		// The base class inflates R.layout.downloads and uses R.id.download_item_container as the
		// list container.
		super.onCreate_Impl(savedInstanceState, R.layout.downloads,
				R.id.download_item_container);
		softKeyBarSwitcher = (ViewSwitcher) findViewById(R.id.softkey_bar_switcher);
		if (savedInstanceState != null) {
			downloadAll = savedInstanceState.getBoolean(DOWNLOAD_ALL);
		}
		setScreenTitle(getTitleText(this, getIntent()));
		Object dataObject = getLastNonConfigurationInstance();
		// A retained object means a configuration change. No fresh fetch happens in that case, so
		// the service is started here rather than from onSegmentReceived.
		if (dataObject == null) {
			fetchData();
			showSoftKeyBar(R.id.softkey_bar);
		} else {
			restoreRetainedData((AwaitingDownloadAdapter) dataObject);
			startDownloadService();
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter is destroyed only when the activity is really finishing; on a configuration
		// change it lives on in the next instance.
		if (awaitingDownloadAdapter != null) {
			if (isFinishing()) {
				awaitingDownloadAdapter.onDestroy();
			}
			awaitingDownloadAdapter = null;
		}
		softKeyBarSwitcher = null;
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.adapter.BaseListItemAdapter.
	 * OnItemClickListener#onItemClick(com.pv.verizon.mod31.android.data.ListableItem)
	 */
	@Override
	public void onItemClick(ListableItem item) {
		// A click is accepted only when no download is active. The clicked item becomes current
		// even in download-all mode, but it starts only in single mode and only if it is idle or
		// was not available.
		if (currentDownloadItem == null
				|| currentDownloadItem.getState() == State.DOWNLOAD_COMPLETE_WITH_CHECKMARK
				|| currentDownloadItem.getState() == State.DOWNLOAD_IDLE) {
			currentDownloadItem = (DownloadItem) item;

			if (!downloadAll
					&& (currentDownloadItem.getState() == State.DOWNLOAD_IDLE || currentDownloadItem
							.getState() == State.DOWNLOAD_NOT_AVAILABLE)) {
				startDownloadItem();
			}
		}
	}

	@Override
	public void onOrientationChanged() {
		setEmptyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binds only when no service is held yet, so returning to the screen does not bind a
		// second time.
		if (downloadService == null) {
			startDownloadService();
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Copies the progress shown in the view into the item, so the next instance can restore it
		// after the rotation.
		if (currentDownloadItem != null
				&& currentDownloadItem.getState() == State.DOWNLOAD_IN_PROGRESS) {
			DownloadView downloadView = (DownloadView) getView();
			currentDownloadItem.setDownloadProgress(downloadView.getStatus());
		}
		awaitingDownloadAdapter.setCurrentDownloadItem(currentDownloadItem);
		// The container of the old instance is detached from the retained adapter's path before
		// the adapter is handed to the next instance.
		container.setBackgroundDrawable(null);
		container = null;
		return awaitingDownloadAdapter;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(DOWNLOAD_ALL, downloadAll);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener#
	 * onSegmentReceived(int)
	 */
	@Override
	public void onSegmentReceived(int segment) {
		// Segment 0 is the first page. If it has items the service is started; otherwise the
		// DOWNLOAD no-content view is set on the UI thread.
		if (segment == 0) {
			if (awaitingDownloadAdapter.getCount() > 0) {
				startDownloadService();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						container.setEmptyView(getNoContentView(
								NoContentView.ListTypes.DOWNLOAD,
								R.layout.no_content));
					}
				});
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * restoreDialog(com.pv.verizon.mod31.android.data.SaveDialogData)
	 */
	@Override
	protected void restoreDialog(SaveDialogData saveDialogData) {
		// The two awaiting-download dialogs are rebuilt with this class's own methods and all
		// others go to the base class; a null argument does nothing.
		if (saveDialogData != null) {
			DialogData data = saveDialogData.getData();
			if (data == DialogData.AWAITING_DOWNLOAD_COMPLETE_ACTION_COMPLETE) {
				showDownloadCompleteDialog();
			} else if (data == DialogData.AWAITING_DOWNLOAD_CANCELLED_WARNING) {
				showDownloadCancelledDialog();
			} else {
				super.restoreDialog(saveDialogData);
			}
		}
	}

	@Override
	protected void returnToHome() {
		stopDownloadService();
		super.returnToHome();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * showDownloadCancelledDialog()
	 */
	@Override
	protected void showDownloadCancelledDialog() {
		showDialogWithOneBtn(DialogData.AWAITING_DOWNLOAD_CANCELLED_WARNING,
				DownloadState.DOWNLOAD_CANCELED);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * showDownloadCompleteDialog()
	 */
	@Override
	protected void showDownloadCompleteDialog() {
		// The cancel bar is replaced first, so the dialog appears with the normal bar behind it.
		showSoftKeyBar(R.id.softkey_bar);
		showDialogWithOneBtn(
				DialogData.AWAITING_DOWNLOAD_COMPLETE_ACTION_COMPLETE,
				DownloadState.DOWNLOAD_COMPLETE);
	}

	protected void showDownloadSingleCompleteDialog(ContentType contentType) {
		// Dismissing the dialog through its button brings back the normal bar.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSoftKeyBar(R.id.softkey_bar);
			}
		};
		if (contentType == ContentType.RINGTONE) {
			getDialogUtils().showDialog(
					DialogData.AWAITING_DOWNLOAD_COMPLETE_RINGTONE,
					onClickListener);
		} else if (contentType == ContentType.SONG) {
			getDialogUtils().showDialog(
					DialogData.AWAITING_DOWNLOAD_COMPLETE_SONG, onClickListener);
		} else {
			// Content types other than RINGTONE and SONG only log an error; no dialog is shown and
			// the bar is left as it is.
			Logger.logError("AwaitingDownloadActivity:showDownloadSingleCompleteDialog() "
					+ "invalid content type for content downloaded");
		}
	}

	@Override
	void showGlobalOptionsMenu() {
		// The options menu is only available from the normal bar.
		if (softKeyBarSwitcher.getCurrentView().getId() == R.id.softkey_bar) {
			super.showGlobalOptionsMenu();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.pv.verizon.mod31.android.activity.BaseDownloadActivity#
	 * startDownloadItem()
	 */
	@Override
	protected void startDownloadItem() {

		// In download-all mode the current item is discarded, and the code relies on
		// findNextDownloadItem to set currentDownloadItem; if it stays null, nothing starts.
		if (downloadAll) {
			currentDownloadItem = null;
			super.findNextDownloadItem(getDownloadItems());
		}

		if (currentDownloadItem != null) {
			awaitingDownloadAdapter.setCurrentDownloadItem(currentDownloadItem);
			// The error code is compared as a string against "200". Example: a 404 on an item
			// whose server is not yet notified triggers confirmDownloadComplete; if the server was
			// already notified, the item is marked not available and a dialog is shown.
			String errorCode = currentDownloadItem.getErrorCode() == null ? null
					: currentDownloadItem.getErrorCode().toString();
			if (errorCode != null && !errorCode.equals(Integer.toString(200))) {
				if (currentDownloadItem.getServerNotified() == false) {
					downloadService.confirmDownloadComplete(currentDownloadItem);
				} else {
					currentDownloadItem
							.setState(State.DOWNLOAD_NOT_AVAILABLE);
					showDialogWithOneBtn(
							DialogData.DOWNLOAD_NOT_AVAILABLE,
							DownloadState.DOWNLOAD_NOT_AVAILABLE);
				}
			} else {
				// With no error code, the download needs both a reachable URL and enough memory.
				// The cancel bar is shown before the service request is made.
				if (canConnectToDownloadURL()) {
					if (checkMemory()) {
						showSoftKeyBar(R.id.softkey_bar_cancel);
						downloadService.getPendingDownload(currentDownloadItem);
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.pv.verizon.mod31.android.activity.BaseDownloadActivity#startDownloadService
	 * ()
	 */
	@Override
	protected void startDownloadService() {

		// The connection is built before delegating to the base method. On connect it shows the
		// bar that fits the current item and registers this activity for service updates.
		downloadConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder iBinder) {
				downloadService = ((DownloadService.DownloadBinder) iBinder).getService();
				if (currentDownloadItem != null) {
					if (currentDownloadItem.getState() == State.DOWNLOAD_IN_PROGRESS) {
						showSoftKeyBar(R.id.softkey_bar_cancel);
					} else {
						showSoftKeyBar(R.id.softkey_bar);
					}
				} else {
					showSoftKeyBar(R.id.softkey_bar);
				}
				downloadService
						.setDownloadSeriviceUpdateListener(AwaitingDownloadActivity.this);
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				// On disconnect the listener is removed and the service is stopped before the
				// reference is dropped.
				downloadService.setDownloadSeriviceUpdateListener(null);
				downloadService.stopSelf();
				downloadService = null;
			}
		};
		super.startDownloadService();
	}

	/**
	 * AwaitingDownload Job Factory
	 * 
	 */
	private class AwaitingDownloadJobFactory implements PagedJobFactory {
		@Override
		public Job getJob(JobListener listener, int itemsPerPage) {
			// Ignores itemsPerPage; every job is built with a null second argument and 0.
			return new GetPendingDownloadsJob(listener, null, 0);
		}

		@Override
		public String getJobName() {
			return "getPendingDownloads";
		}
	}

}
