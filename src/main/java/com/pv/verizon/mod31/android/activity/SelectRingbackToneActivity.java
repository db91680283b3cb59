package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.MyJukeboxesAndRBTsAdapter;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.network.job.ViewMyContentJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Activity for selecting your ringback tone or jukebox
 * 
 */
public class SelectRingbackToneActivity extends BaseMODActivity implements MyJukeboxesAndRBTsAdapter.OnMoreClickListener,
		MyJukeboxesAndRBTsAdapter.OnPreviewClickListener, BaseListItemAdapter.OnItemClickListener {

	/**
	 * Inner class used to retain data across configuration changes
	 */
	private class RetainedData {
		/**
		 * These initializers capture the activity's adapter and selection when
		 * onRetainNonConfigurationInstance creates this object.
		 */
		public final MyJukeboxesAndRBTsAdapter dataAdapter = SelectRingbackToneActivity.this.dataAdapter;
		public final ListableItem lastSelectedItem = SelectRingbackToneActivity.this.lastSelectedItem;
	}

	/**
	 * Job factory implementation to return a job for for the ViewMyContentJob
	 */
	private class MyJukeboxesAndRBTsFactory implements PagedJobFactory {

		@Override
		public Job getJob(JobListener listener, int pageNumber) {
			// The name passed here must match getJobName below.
			return new ViewMyContentJob(listener, pageNumber, "viewMyRBTAndJukebox");
		}

		@Override
		public String getJobName() {
			return "viewMyRBTAndJukebox";
		}
	}

	private static int getTitleResourceID() {
		return R.string.Title_RBTs_Jukeboxes;
	}

	/**
	 * Return this screen's title.
	 * 
	 * @param context
	 *            Application context
	 * @param intent
	 *            Screen-specific content (RBT) intent
	 * @return the name of this screen
	 */
	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	private ListView contentList;
	private MyJukeboxesAndRBTsAdapter dataAdapter;
	private ListableItem lastSelectedItem;
	private String selectedContentId;

	private void restoreRetainedData(MyJukeboxesAndRBTsAdapter adapter) {
		this.dataAdapter = adapter;
		// this adapter was previously retained so update its state accordingly
		this.dataAdapter.setActivity(this);

		// Requires contentList to be assigned first; onCreate finds the list view before
		// restoring.
		useDataAdapter();
	}

	private void useDataAdapter() {

		this.contentList.setAdapter(this.dataAdapter);
		this.dataAdapter.setOnMoreClickListener(this);
		this.dataAdapter.setOnPreviewClickListener(this);
		this.dataAdapter.setOnItemClickListener(this);
	}

	/**
	 * Fetch data for this activity into the DataAdapter
	 */
	public void fetchData() {
		this.dataAdapter = new MyJukeboxesAndRBTsAdapter(new MyJukeboxesAndRBTsFactory(), this);

		// Preselects the content id passed in the intent. It is cleared on the first user click.
		if (selectedContentId != null) {
			dataAdapter.setSelectedContentId(selectedContentId);
		}

		useDataAdapter();
		this.dataAdapter.fetchInitialData();

	}

	@Override
	public void handleDoneSoftKey() {

		// With no selection, the activity finishes without setResult, so the caller receives
		// RESULT_CANCELED.
		if (lastSelectedItem != null) {
			ContentType contentType = lastSelectedItem.getContentType();

			Intent resultData = null;

			if (contentType == ContentType.JUKEBOX) {
				resultData = IntentUtils.makeJukeboxRBTsIntent(this.getApplicationContext(), this.getClass(),
						(MyJukeboxItem) lastSelectedItem);
			}
			else if (contentType == ContentType.RINGBACK_TONE) {
				resultData = IntentUtils.makeRBTIntent(this.getApplicationContext(), this.getClass(),
						(RBTItem) lastSelectedItem);
			}
			// Tell the launching activity the user made a selection
			setResult(RESULT_OK, resultData);
		}
		finish();
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.select_ringback_tone);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.DONE_CANCEL);

		Intent intent = getIntent();
		if (intent != null) {
			// This extra is optional; without it, no item is preselected.
			String contentId = intent.getStringExtra("com.pv.verizon.mod31.android.contentId");
			if (contentId != null) {
				selectedContentId = contentId;
			}
		}
		this.contentList = (ListView) findViewById(R.id.select_content_list);

		RetainedData retainedData = (RetainedData) getLastNonConfigurationInstance();

		if (retainedData == null) {
			fetchData();
		}
		else {

			// retainedData is non-null - we are resuming after a configuration
			// change
			restoreRetainedData(retainedData.dataAdapter);
			// The selection is carried over so Done after a rotation still returns the user's
			// choice.
			lastSelectedItem = retainedData.lastSelectedItem;
		}
	}

	@Override
	protected void onDestroy() {

		if (this.dataAdapter != null) {
			// The adapter is destroyed only when finishing; on a configuration change it lives on
			// in RetainedData.
			if (isFinishing()) {
				this.dataAdapter.onDestroy();
			}
			this.dataAdapter = null;
		}

		if (this.contentList != null) {
			ActivityUtils.destroy(this.contentList);
			this.contentList = null;
		}

		lastSelectedItem = null;
		selectedContentId = null;

		super.onDestroy();
	}

	/**
	 * Handle user selection of a list item: clears the previous selection and
	 * marks the clicked item as selected.
	 */
	@Override
	public void onItemClick(ListableItem itemRef) {
		// The previous item's default flag is cleared before the new one is set, so only one item
		// is marked "Y". Clicking the same item again sets "N" and then "Y", leaving it selected.
		if (lastSelectedItem != null) {
			ContentType contentType = lastSelectedItem.getContentType();
			// run the logic to remove the previous RBT/Jukebox selection
			if (contentType == ContentType.JUKEBOX) {
				((MyJukeboxItem) lastSelectedItem).setIsDefault("N");
			}
			else if (contentType == ContentType.RINGBACK_TONE) {
				((RBTItem) lastSelectedItem).setIsDefault("N");
			}
		}

		ContentType contentType = itemRef.getContentType();

		if (dataAdapter.getSelectedContentId() != null) {
			// The user's pick replaces the preselection that came from the intent.
			dataAdapter.setSelectedContentId(null);
		}
		if (contentType == ContentType.JUKEBOX) {
			((MyJukeboxItem) itemRef).setIsDefault("Y"); // set the item in the list for correct selector caption
		}
		else if (contentType == ContentType.RINGBACK_TONE) {
			((RBTItem) itemRef).setIsDefault("Y");
		}
		lastSelectedItem = itemRef;
		// Redraws the list so the changed default flags show.
		dataAdapter.notifyDataSetChanged();
	}

	/** {@inheritDoc} */
	@Override
	public void onMoreClick(MyJukeboxItem item) {
		// Bring me to the "Jukebox details" where only back soft key enabled
		Intent jukeboxRBTsIntent = IntentUtils.makeJukeboxRBTsIntent(this.getApplicationContext(),
				JukeboxRBTsActivity.class, item);
		// These extras make the details screen show no context menu and only the back soft key.
		jukeboxRBTsIntent.putExtra("com.pv.verizon.mod31.android.rbtItemNoContextMenu", true);
		jukeboxRBTsIntent.putExtra("com.pv.verizon.mod31.android.backSoftkeyOnly", true);
		startActivity(jukeboxRBTsIntent);
	}

	@Override
	public void onPreviewClick(RBTItem item) {
		Intent rbtPreviewIntent = IntentUtils.makeRBTIntent(this.getApplicationContext(), PlayerRBTActivity.class, item);
		rbtPreviewIntent.putExtra("com.pv.verizon.mod31.android.rbtPreviewBackOnly", true);
		startActivity(rbtPreviewIntent);
	}

	/**
	 * Return anything that needs to be saved through a configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return new RetainedData();
	}

}
