/*
 * Shows the user's caller IDs in a paged list and lets them open, add or delete one. fetchData
 * builds a ViewMySettingsAdapter over CallerIdJobFactory, and useCallerIdAdapter wires this
 * activity in as the delete and item-click listener before binding the list. After a configuration
 * change the adapter comes back through onRetainNonConfigurationInstance and is reattached instead
 * of fetched again. Deleting goes through a confirmation dialog, then DeleteCallerIdRequest; a
 * successful response reloads the list. selectedCallerData is shared by the delete click, the
 * dialog listener and saved state, so the confirmation can be rebuilt after recreation.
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
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.ViewMySettingsAdapter;
import com.pv.verizon.mod31.android.data.CallerData;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.DeleteCallerIdRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.settings.ViewMySettingsJob;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.CallerInfo;

import java.io.Serializable;

public class MyCallerIdsActivity extends BaseMODActivity implements
ViewMySettingsAdapter.OnDeleteClickListener,
BaseListItemAdapter.OnItemClickListener{

	private final static boolean DEBUG = false;

	private ListView container;
	private ViewMySettingsAdapter callerIdAdapter;
	/**
	 * Caller chosen for deletion. DeleteDialogListener reads it when the user confirms, and it is
	 * saved across recreation while the dialog is up.
	 */
	private CallerData selectedCallerData;

	private static final String CALLER_DATA= "CallerData";

	/**
	 * Passed to the adapter in fetchData. Each call yields a ViewMySettingsJob for the requested
	 * page, always under the job name "viewCallerListSettings".
	 */
	private class CallerIdJobFactory implements PagedJobFactory {
		public Job getJob(JobListener listener, int page) {
			return new ViewMySettingsJob(listener, getJobName(), page);
		}


		public String getJobName() {
			return "viewCallerListSettings";
		}
	}

	public MyCallerIdsActivity(){
		super(Screen.SCRN_MY_CALLER_IDS);
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Replaces any current adapter with a new one, so calling it again reloads the list from
	 * scratch. Listeners and the list binding are set before fetchInitialData so they are in place
	 * when data arrives.
	 */
	private void fetchData(){
		callerIdAdapter = new ViewMySettingsAdapter(new CallerIdJobFactory(), this);
		useCallerIdAdapter();
		callerIdAdapter.fetchInitialData();
	}

	private static String getTitleText() {
		return ServerCommand.getDisplayName(ServerCommand.MY_CALLER_IDS);
	}

	/**
	 * Prefers the server-provided display name for this command and falls back to the local title
	 * string when that name is null. The intent is not read.
	 */
	public static String getTitleText(final Context context, final Intent intent) {
		final String title = getTitleText();
		return  title == null
				? context.getString(R.string.Title_My_CallerIDs)
						: title;
	}

	/**
	 * Reuses an adapter retained across a configuration change. setActivity points it at this new
	 * instance, and the empty view is set before the adapter is bound again.
	 */
	private void restoreRetainedData(final ViewMySettingsAdapter adapter) {
		callerIdAdapter = adapter;
		callerIdAdapter.setActivity(this);
		setEmptyView();
		useCallerIdAdapter();
	}


	/**
	 * Any existing empty view is first removed from its parent, so repeated calls such as on
	 * rotation leave no stale placeholder attached. While the initial fetch is running the generic
	 * EMPTY placeholder is shown; afterwards the caller-ID one is shown.
	 */
	private void setEmptyView(){
		if(container.getEmptyView() != null){
			((ViewGroup) container.getEmptyView().getParent()).removeView(container.getEmptyView());
		}
		if (callerIdAdapter.isFetchingInitialData()){
			container.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content_small));
		}
		else{
			container.setEmptyView(getNoContentView(NoContentView.ListTypes.CALLER_IDS, R.layout.no_content_small));
		}
	}

	private void useCallerIdAdapter() {
		callerIdAdapter.setOnDeleteClickListener(this);
		callerIdAdapter.setOnItemClickListener(this);
		callerIdAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(container, NoContentView.ListTypes.CALLER_IDS, R.layout.no_content_small));
		container.setAdapter(callerIdAdapter);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from a launched screen reloads the whole list; a result code of 13 closes this
		// screen as well.
		if(resultCode == RESULT_OK){
			fetchData();
		} else if (resultCode == 13){
			finish();
		}
	}

	@Override
	protected void onCreate_Impl(final Bundle savedInstanceState) {
		setContentView(R.layout.my_caller_id);
		setScreenTitle(getTitleText(this, getIntent()));
		container = (ListView) findViewById(R.id.caller_id_container);
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

		// Non-null only after a configuration change, when the previous instance returned its
		// adapter; the loaded data is then reused instead of fetched again.
		final ViewMySettingsAdapter adapter =
			(ViewMySettingsAdapter)getLastNonConfigurationInstance();

		if (adapter == null) {
			fetchData();
		}
		else {
			restoreRetainedData(adapter);
		}
		final Button addCallerId = (Button) findViewById(R.id.button_new_caller_id);
		addCallerId.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(), CallerIdActivity.class));

			}});

		// restore the caller selected for deletion
		if(savedInstanceState != null){
			Serializable rbt = savedInstanceState.getSerializable(CALLER_DATA);
			if(rbt != null){
				selectedCallerData = (CallerData) rbt;
			}
		}
	}

	/**
	 * Remembers the caller before showing the dialog so DeleteDialogListener and
	 * onSaveInstanceState can read it. The caller's name fills the dialog text.
	 */
	public void onDeleteClick(CallerData data) {
		selectedCallerData = data;
		getDialogUtils().showDialog(DialogData.DELETE_CALLER_ID_CONFIRM,
				new DeleteDialogListener(),
				null,  /*no cancel action*/
				new String[] { data.getName() });
	}

	@Override
	protected void onDestroy() {
		if (callerIdAdapter != null) {
			// The adapter is destroyed only when the activity is really finishing. On a
			// configuration change it has been retained for the next instance and must stay alive.
			if (isFinishing()) {
				callerIdAdapter.onDestroy();
			}
			callerIdAdapter = null;
		}
		if (container != null) {
			ActivityUtils.destroy(container);
			container = null;
		}
		selectedCallerData = null;
		super.onDestroy();
	}

	/**
	 * Opens CallerIdActivity with the clicked caller attached; the add button opens the same
	 * screen without caller data.
	 */
	public void onItemClick(ListableItem item) {
		Intent intent =  new Intent(getApplicationContext(), CallerIdActivity.class);
		IntentUtils.addCallerData(intent, (CallerData)item);
		startActivity(intent);

	}

	/**
	 * Called because the constructor sets wantsOnOrientationChangedCall.
	 */
	public void onOrientationChanged() {
		setEmptyView();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return callerIdAdapter;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState){
		// The selection is saved only while a dialog is showing, the one case in which
		// restoreDialog needs it.
		if(getDialogUtils().isDialogShowing()){
			outState.putSerializable(CALLER_DATA, selectedCallerData);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void restoreDialog(final SaveDialogData saveddata){
		if(saveddata != null){
			// Re-shows the delete confirmation for the restored caller. Any other dialog, or a
			// missing selection, goes to the base class.
			if(selectedCallerData != null && saveddata.getData() == DialogData.DELETE_CALLER_ID_CONFIRM){
				onDeleteClick(selectedCallerData);
			} else {
				super.restoreDialog(saveddata);
			}
		}
	}

	private class DeleteDialogListener implements View.OnClickListener{

		DeleteCallerIdRequest deleteCallerIdRequest;

		public void onClick(final View v) {
			deleteRBTCaller();
		}

		private void deleteRBTCaller() {
			container.setEmptyView(null);
			deleteCallerIdRequest = new DeleteCallerIdRequest(MyCallerIdsActivity.this, Integer.toString(selectedCallerData.getCallerID()), selectedCallerData.getName());
			deleteCallerIdRequest.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
				public void onError(ErrorData errorData) {

				}
				public void onSuccess() {
					fetchDataIfRequired();
				}
			});
			deleteCallerIdRequest.execute();
		}

		/**
		 * Scans the returned entries and, for each one whose response code equals "200", posts
		 * fetchData to the UI thread, since it replaces the list adapter.
		 */
		private void fetchDataIfRequired() {
			DataList callerList = deleteCallerIdRequest.getData();

			for(int i=0;i<callerList.size();i++) {
				if(((CallerInfo) callerList.elementAt(i)).getCallerResponseCode().equals("200"))
					runOnUiThread(new Runnable() {
						public void run() {
							fetchData();
						}
					});
			}
		}
	}
}
