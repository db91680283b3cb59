/*
 * Shows a paged, selectable list of caller IDs for the ringback tone or jukebox item carried in
 * the launching intent, and on Save sends the chosen callers to the server for that item. A job
 * factory tells the adapter to request pages of "viewCallerListSettings". The adapter is attached
 * to the list view and the scroll controller before its first fetch. Across configuration changes
 * the same adapter is returned from onRetainNonConfigurationInstance and reattached in
 * onCreate_Impl instead of being fetched again. A successful update shows a confirmation dialog
 * whose button finishes the activity.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.adapter.AssignCallerIdAdapter;
import com.pv.verizon.mod31.android.data.CallerData;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.query.UpdateRBTCallerRequest;
import com.pv.verizon.mod31.android.network.settings.ViewMySettingsJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

import java.util.ArrayList;

public class AssignCallerIdActivity extends BaseMODActivity {
	/**
	 * Owned by this activity: it is replaced by fetchData, reattached after a configuration change
	 * and set to null in onDestroy.
	 */
	private AssignCallerIdAdapter callerIdAdapter;
	private ListViewScrollController scrollController;
	private ListView container;

	public AssignCallerIdActivity() {
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Gives the adapter one ViewMySettingsJob per requested page number, each tagged with the job
	 * name below, so the caller list can be loaded page by page.
	 */
	private class CallerIdJobFactory implements PagedJobFactory {
		@Override
		public Job getJob(JobListener caller, int pageNumber) {
			return new ViewMySettingsJob(caller, getJobName(), pageNumber);
		}

		@Override
		public String getJobName() {
			return "viewCallerListSettings";
		}
	}

	/**
	 * Builds a new adapter, replacing any earlier one. useCallerIDAdapter must run before
	 * fetchInitialData so the list, scroll controller and segment listener are connected before
	 * the first page arrives.
	 */
	private void fetchData() {
		callerIdAdapter = new AssignCallerIdAdapter(new CallerIdJobFactory(),
				this);
		useCallerIDAdapter();
		callerIdAdapter.fetchInitialData();
	}

	private static int getTitleResourceID() {
		return R.string.Title_Assign_To_Caller_ID;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	/**
	 * Attempts to modify the caller(s) for the selected RBT.
	 */
	private void modifyCaller(RequestWithinActivity request,
			BaseMODActivity baseActivity, final String nameValue) {
		// The listener is set before execute so the success callback is in place when the request
		// completes. On success, nameValue (the item title) is passed on to the confirmation
		// dialog.
		request
				.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
					@Override
					public void onSuccess() {
						onSuccessModifyingCallerID(nameValue);
					}

					@Override
					public void onError(ErrorData errorData) {
					}
				});
		request.execute();
	}

	/**
	 * nameValue fills in the dialog text, and tapping the dialog button closes this screen.
	 */
	private void onSuccessModifyingCallerID(final String nameValue) {
		getDialogUtils().showDialog(DialogData.RBT_ASSIGNED_TO_CALLER_IDS,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}, nameValue);
	}

	/**
	 * Gives the kept adapter this new activity instance, wires it to the new views, and rebuilds
	 * the empty view for its current loading state.
	 */
	private void restoreRetainedData(AssignCallerIdAdapter callerIdAdapter) {
		this.callerIdAdapter = callerIdAdapter;
		this.callerIdAdapter.setActivity(this);
		useCallerIDAdapter();
		setEmptyView();
	}

	/**
	 * Each call creates a new empty view, so the old one is detached from its parent first to
	 * avoid stacking views.
	 */
	private void setEmptyView() {
		// Remove any previous empty view before setting a new one.
		if (container.getEmptyView() != null) {
			((ViewGroup) container.getEmptyView().getParent())
					.removeView(container.getEmptyView());
		}

		// While the first page is still loading, the empty view is the plain EMPTY type. Otherwise
		// it is the CALLER_IDS message, shown when the list really has no callers.
		if (callerIdAdapter.isFetchingInitialData()) {
			container.setEmptyView(getNoContentView(
					NoContentView.ListTypes.EMPTY,
					R.layout.no_content_small));
		} else {
			container.setEmptyView(getNoContentView(
					NoContentView.ListTypes.CALLER_IDS,
					R.layout.no_content_small));
		}
	}

	/**
	 * Connects the adapter to both the list and the scroll controller in both directions. The
	 * segment listener receives the CALLER_IDS no-content layout to use for empty results.
	 */
	private void useCallerIDAdapter() {
		container.setAdapter(callerIdAdapter);
		scrollController.setAdapter(callerIdAdapter);
		callerIdAdapter.setListViewScrollController(scrollController);
		callerIdAdapter.setOnSegmentReceivedListener(
				getDefaultOnSegmentReceivedListener(container,
						NoContentView.ListTypes.CALLER_IDS,
						R.layout.no_content_small));
	}

	@Override
	protected void handleSaveSoftKey() {
		CallerData callerItem;
		Intent intent = getIntent();
		ArrayList<String> callerIdList = new ArrayList<String>();
		ArrayList<String> callerNameList = new ArrayList<String>();
		ArrayList<String> callerNumberList = new ArrayList<String>();
		int itemCounter = 0;

		// Walks the first getCallerIDCount items and fills three parallel lists, so index i in
		// each list belongs to the same selected caller.
		while (itemCounter < callerIdAdapter.getCallerIDCount()) {
			callerItem = (CallerData) callerIdAdapter.getItem(itemCounter);

			if (callerItem.isSelected()) {
				callerIdList.add(String.valueOf(callerItem.getCallerID()));
				callerNameList.add(callerItem.getName());
				callerNumberList.add(callerItem.getCallerNumber());
			}
			itemCounter = itemCounter + 1;
		}

		MyJukeboxItem jukeboxItem = IntentUtils.getJukeboxItem(intent);
		RBTItem rbtItem = IntentUtils.getMyRBTItem(intent);

		String title;
		String itemId;
		String productId;

		// Set item which we are updating caller data depending what type was sent
		// from RBT intent.
		if (rbtItem != null) {
			title = rbtItem.getName();
			itemId = rbtItem.getItemID();
			productId = rbtItem.getContentID();
		} else {
			title = jukeboxItem.getName();
			itemId = String.valueOf(jukeboxItem.getID());
			productId = String.valueOf(jukeboxItem.getID());
		}

		// Between one and five callers may be sent. For example, six selected shows the too-many
		// dialog with the item title, and none selected shows the not-enough dialog; neither case
		// sends a request.
		if (callerIdList.size() > 5)
			getDialogUtils().showDialog(DialogData.ERROR_TOO_MANY_CALLERIDS,
					title);
		else if (callerIdList.size() == 0)
			getDialogUtils()
					.showDialog(DialogData.ERROR_NOT_ENOUGH_CALLERIDS);
		else {

			// The three arrays have equal lengths because every selected caller added one entry to
			// each list.
			String[] callerIds = new String[callerIdList.size()];
			callerIdList.toArray(callerIds);

			String[] callerNames = new String[callerNameList.size()];
			callerNameList.toArray(callerNames);

			String[] callerNumbers = new String[callerNumberList.size()];
			callerNumberList.toArray(callerNumbers);

			modifyCaller(new UpdateRBTCallerRequest(this, callerIds,
					callerNames, callerNumbers, itemId,
					productId), this, title);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any OK result from a started activity rebuilds the adapter and reloads the list from
		// page one.
		if (resultCode == RESULT_OK) {
			fetchData();
		}
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.assign_caller_id);
		setScreenTitle(getTitleResourceID());

		container = (ListView) findViewById(R.id.assign_caller_id_container);
		scrollController = new ListViewScrollController(container);
		registerSoftkeys(SoftkeyBar.BACK_SAVE_CANCEL);

		// Not null only when an earlier instance handed over its adapter during a configuration
		// change.
		AssignCallerIdAdapter retainedCallerIdAdapter = (AssignCallerIdAdapter) getLastNonConfigurationInstance();
		if (retainedCallerIdAdapter == null) {
			fetchData();
		} else {
			restoreRetainedData(retainedCallerIdAdapter);
		}

		Button addButton = (Button) findViewById(R.id.button_new_caller_id);
		// Opens CallerIdActivity for the same RBT item or, when none is present, the same jukebox
		// item.
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open the caller ID screen for the current item.
				Intent newCallerIdIntent = null;
				RBTItem rbtItem = IntentUtils.getMyRBTItem(getIntent());
				if (rbtItem != null) {
					newCallerIdIntent = IntentUtils.makeRBTIntent(
							getApplicationContext(),
							CallerIdActivity.class, rbtItem);
				} else {
					MyJukeboxItem jukeboxItem = IntentUtils
							.getJukeboxItem(getIntent());
					newCallerIdIntent = IntentUtils.makeJukeboxRBTsIntent(
							getApplicationContext(), CallerIdActivity.class,
							jukeboxItem);
				}
				startActivity(newCallerIdIntent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (callerIdAdapter != null) {
			// The adapter's own cleanup runs only when the activity is finishing. On a
			// configuration change the adapter has been handed to the next instance and must stay
			// usable.
			if (isFinishing()) {
				callerIdAdapter.onDestroy();
			}
			callerIdAdapter = null;
		}

		if (container != null) {
			ActivityUtils.destroy(container);
			container = null;
		}

		if (scrollController != null) {
			scrollController.onDestroy();
			scrollController = null;
		}

		super.onDestroy();
	}

	@Override
	public void onOrientationChanged() {
		setEmptyView();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Passes the adapter and its loaded pages to the next instance, which picks it up in
		// onCreate_Impl.
		return callerIdAdapter;
	}

	// Name of the RBT or, when none was passed, of the jukebox item.
	private String getSelectedItemName() {
		RBTItem rbtItem = IntentUtils.getMyRBTItem(getIntent());
		if (rbtItem != null) {
			return rbtItem.getName();
		}
		return IntentUtils.getJukeboxItem(getIntent()).getName();
	}

	@Override
	protected void restoreDialog(SaveDialogData saveDialogData) {
		// Re-show dialogs that were open before a configuration change.
		if (saveDialogData != null) {
			// The item name is read again from the intent because the title used when the dialog
			// first opened is not saved.
			if (saveDialogData.getData() == DialogData.ERROR_TOO_MANY_CALLERIDS)
				getDialogUtils().showDialog(
						DialogData.ERROR_TOO_MANY_CALLERIDS, getSelectedItemName());
			else if (saveDialogData.getData() == DialogData.ERROR_NOT_ENOUGH_CALLERIDS)
				getDialogUtils().showDialog(
						DialogData.ERROR_NOT_ENOUGH_CALLERIDS);
			else if (saveDialogData.getData() == DialogData.RBT_ASSIGNED_TO_CALLER_IDS) {
				// The success dialog is rebuilt through onSuccessModifyingCallerID so its button
				// still finishes the activity. Any other dialog is left to the base class.
				onSuccessModifyingCallerID(getSelectedItemName());
			} else {
				super.restoreDialog(saveDialogData);
			}
		}
	}
}
