/*
 * Shows the ringback tones of one jukebox, whose ID and name come from the launching intent, in a
 * list fed by a paged adapter. On first creation fetchData builds the adapter around a job factory
 * bound to the jukebox ID. After a configuration change, the adapter returned by
 * onRetainNonConfigurationInstance is picked up in onCreate_Impl and re-attached instead of being
 * fetched again. Row clicks open a context menu unless the intent turns it off, and play clicks
 * start the player screen. onDestroy tears the adapter down only when the activity is finishing,
 * so a retained adapter stays usable across restarts.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.GetJukeboxDetailsAdapter;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.network.job.GetJukeboxDetailsJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class JukeboxRBTsActivity extends BaseMODActivity implements
	BaseListItemAdapter.OnItemClickListener,
	GetJukeboxDetailsAdapter.OnPlayClickListener
{
	/**
	 * Builds the job that loads this jukebox's details; pageNumber is not used, so every page
	 * request fetches the same jukebox.
	 */
	private class JukeboxRBTsJobFactory implements PagedJobFactory {

		// Kept with the factory, since a retained adapter outlives the activity that made it.
		private final String jukeboxID = JukeboxRBTsActivity.this.jukeboxID;

		public Job getJob(JobListener listener, int pageNumber) {
			return new GetJukeboxDetailsJob(listener, jukeboxID);
		}

		public String getJobName() {
			return "getJukeboxDetails";
		}
	}

	/**
	 * Needs no instance: it reads the jukebox item from the intent and returns its name as a
	 * title, or null when the intent carries no jukebox item.
	 */
	public static String getTitleText(Context context, Intent intent) {
		MyJukeboxItem item = IntentUtils.getJukeboxItem(intent);

		return item != null ? item.getName() : null;
	}

	private String jukeboxID;
	private String jukeboxName;

	private ListView myJukeboxesContainer;
	private GetJukeboxDetailsAdapter jukeboxDetailsAdapter;
	private ViewSwitcher softKeyBarSwitcher;

	public JukeboxRBTsActivity() {
		super(Screen.SCRN_VZW_MYJUKEBOX_RBTS);
	}

	/**
	 * Restores the jukebox details adapter when the activity restarts during the same instance
	 * @param retainedAdapter the adapter from the last instance
	 */
	private void restoreRetainedData(GetJukeboxDetailsAdapter retainedAdapter) {
		jukeboxDetailsAdapter = retainedAdapter;
		// The retained adapter was made by the previous instance, so it is pointed at this one
		// before being attached to the new list.
		jukeboxDetailsAdapter.setActivity(this);
		useJukeboxDetailsAdapter();
	}

	/**
	 * Called by both fetchData and restoreRetainedData after the adapter is replaced, so
	 * myJukeboxesContainer must already be looked up.
	 */
	private void useJukeboxDetailsAdapter() {
		myJukeboxesContainer.setAdapter(jukeboxDetailsAdapter);

		jukeboxDetailsAdapter.setOnItemClickListener(this);
		jukeboxDetailsAdapter.setOnPlayClickListener(this);
	}

	/**
	 * Replaces any current adapter with a fresh one and starts loading; JukeboxUtils also calls it
	 * after an RBT is removed, so the list shows what the server now holds.
	 */
	public void fetchData() {
		jukeboxDetailsAdapter = new GetJukeboxDetailsAdapter(new JukeboxRBTsJobFactory(), this);
		useJukeboxDetailsAdapter();

		jukeboxDetailsAdapter.fetchInitialData();
	}

	public String getJukeboxID() {
		return jukeboxID;
	}

	public String getJukeboxName() {
		return jukeboxName;
	}

	public GetJukeboxDetailsAdapter getRBTAdapter() {
		return jukeboxDetailsAdapter;
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		// The intent must carry a jukebox item; its numeric ID is kept as a string because the job
		// and the queries take it in that form.
		MyJukeboxItem myJukeboxItem = IntentUtils.getJukeboxItem(getIntent());
		jukeboxID = Long.toString(myJukeboxItem.getID());
		jukeboxName = myJukeboxItem.getName();

		setContentView(R.layout.my_jukeboxes);
		setScreenTitle(jukeboxName);
		// hide the action buttons
		findViewById(R.id.action_button_container).setVisibility(View.GONE);

		myJukeboxesContainer = (ListView)findViewById(R.id.jukebox_container);
		ActivityUtils.recycleViewBitmaps(myJukeboxesContainer);

		softKeyBarSwitcher = (ViewSwitcher)findViewById(R.id.softkey_bar_switcher);

		// show the correct soft keys for how this screen was launched
		if (getIntent().getBooleanExtra("com.pv.verizon.mod31.android.backSoftkeyOnly", false))
			showSoftKeyBar(R.id.softkey_bar_back);
		else	
			showSoftKeyBar(R.id.softkey_bar);

		// A non-null value means this is a restart after a configuration change, so the rows
		// already loaded are reused.
		GetJukeboxDetailsAdapter retainedAdapter = (GetJukeboxDetailsAdapter)getLastNonConfigurationInstance();
		if (retainedAdapter == null) {
			fetchData();
		} else {
			restoreRetainedData(retainedAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		// Avoid extra data being in memory by clearing out data we only need while on this screen
		if (jukeboxDetailsAdapter != null) {
			// Don't destroy if we are restarting activity
			if (isFinishing())
				jukeboxDetailsAdapter.onDestroy();

			// Cleared in both cases so this instance no longer holds the adapter; on a restart the
			// next instance gets it through onRetainNonConfigurationInstance.
			jukeboxDetailsAdapter = null;
		}

		if (myJukeboxesContainer != null) {
			ActivityUtils.destroy(myJukeboxesContainer);
			myJukeboxesContainer = null;
		}

		jukeboxID = null;
		jukeboxName = null;

		super.onDestroy();
	}

	public void onItemClick(ListableItem item) {
		// When the launching intent sets this extra to true, row clicks do nothing.
		if (getIntent().getBooleanExtra("com.pv.verizon.mod31.android.rbtItemNoContextMenu", false))
			return;

		// show the context menu for this RBT
		showContextOptionsMenu(item);
	}

	public void onPlayClick(RBTItem item) {
		final Intent playIntent = IntentUtils.makeRBTIntent(getApplicationContext(), PlayerRBTActivity.class, item);

		// The player shows only a back key unless this screen was opened with the jukeboxes list
		// extra set to true.
		if (getIntent().getBooleanExtra("com.pv.verizon.mod31.android.myjukeboxesList", false))
			playIntent.putExtra("com.pv.verizon.mod31.android.rbtPreviewBackOnly", false);
		else
			playIntent.putExtra("com.pv.verizon.mod31.android.rbtPreviewBackOnly", true);

		// start the player activity
		startActivity(playIntent);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// save the jukebox details adapter so our data remains on restarts
		return jukeboxDetailsAdapter;
	}

	/**
	 * showNext moves to the switcher's next child only when the current child's id differs from
	 * the one asked for, so repeated calls with the same id leave the bar in place. The full bar
	 * registers back, search and options keys; any other id registers back only.
	 */
	protected void showSoftKeyBar(int id) {
		if (softKeyBarSwitcher.getCurrentView().getId() != id) {
			softKeyBarSwitcher.showNext();
		}

		if (id == R.id.softkey_bar) {
			registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		} else {
			registerSoftkeys(SoftkeyBar.BACK);
		}
	}
}
