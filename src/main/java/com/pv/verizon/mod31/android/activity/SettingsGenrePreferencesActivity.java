/*
 * Shows the genre list as a paged list. Tapping a genre opens SettingsSubGenreActivity for a
 * result, and a RESULT_OK reply reloads the list. The adapter is fed by GetGenresJobFactory, kept
 * across configuration changes via onRetainNonConfigurationInstance and bound again in
 * onCreate_Impl. It is destroyed only when the activity finishes.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.SettingsGenrePreferencesAdapter;
import com.pv.verizon.mod31.android.data.Genre;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.network.genrePref.GetGenresJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class SettingsGenrePreferencesActivity extends BaseMODActivity
	implements BaseListItemAdapter.OnItemClickListener
{
	private ListView genrePrefsContainer;
	private SettingsGenrePreferencesAdapter settingsGenreAdapter;

	/**
	 * A new adapter replaces any current one; it is bound to the list before the first page is
	 * requested.
	 */
	private void fetchData() {
		settingsGenreAdapter = new SettingsGenrePreferencesAdapter(new GetGenresJobFactory(), this);
		useSettingsGenreAdapter();
		settingsGenreAdapter.fetchInitialData();
	}

	private static String getTitleText() {
		return ServerCommand.getDisplayName(ServerCommand.GENRE_PREFERENCES);
	}

	/**
	 * Uses the server-supplied display name for the genre preferences command, falling back to the
	 * local string resource when that name is null. The intent is not read.
	 */
	public static String getTitleText(Context context, Intent intent) {
		String overrideTitle = getTitleText();

		if (overrideTitle == null) {
			overrideTitle = context.getString(R.string.Title_Settings_Genre);
		}

		return overrideTitle;
	}

	/**
	 * Unlike fetchData, no request is sent; the retained adapter keeps the rows it has already
	 * loaded.
	 */
	private void restoreRetainedData(SettingsGenrePreferencesAdapter retainedAdapter) {
		this.settingsGenreAdapter = retainedAdapter;
		this.settingsGenreAdapter.setActivity(this);
		useSettingsGenreAdapter();
	}

	private void useSettingsGenreAdapter() {
		this.settingsGenreAdapter.setOnItemClickListener(this);
		this.genrePrefsContainer.setAdapter(this.settingsGenreAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 107 is the request code used in onItemClick, so only a successful return from the
		// sub-genre screen reloads the genres.
		if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
			fetchData();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.settings_genre_preferences);

		setScreenTitle(getTitleText(this, getIntent()));

		registerSoftkeys(SoftkeyBar.BACK);

		this.genrePrefsContainer = (ListView) findViewById(R.id.list);

		SettingsGenrePreferencesAdapter retainedAdapter = (SettingsGenrePreferencesAdapter)
				getLastNonConfigurationInstance();

		if (retainedAdapter == null) {
			fetchData();
		} else {
			restoreRetainedData(retainedAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.settingsGenreAdapter != null) {
			// During a configuration change the adapter is handed to the next instance, so it is
			// shut down only when finishing.
			if (isFinishing()) {
				this.settingsGenreAdapter.onDestroy();
			}
			this.settingsGenreAdapter = null;
		}
		if (this.genrePrefsContainer != null) {
			ActivityUtils.destroy(this.genrePrefsContainer);
			this.genrePrefsContainer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(ListableItem clickedItem) {
		// A null item opens nothing; otherwise the item is cast to Genre and passed in the intent.
		if (clickedItem != null) {
			startActivityForResult(IntentUtils.makeGenreIntent(getApplicationContext(),
					SettingsSubGenreActivity.class, (Genre) clickedItem), 107);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.settingsGenreAdapter;
	}

	// //////////////////////////////
	// ///// Network Jobs /////////
	// //////////////////////////////
	private class GetGenresJobFactory implements PagedJobFactory
	{
		@Override
		public Job getJob(JobListener listener, int recordsOffset) {
			// Pages by recordsOffset; the last argument is passed as null.
			return new GetGenresJob(listener, getJobName(), recordsOffset, null);
		}

		@Override
		public String getJobName() {
			return "getGenres";
		}
	}
}
