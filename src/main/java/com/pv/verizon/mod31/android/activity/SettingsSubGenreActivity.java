/*
 * Shows the sub-genres of one genre taken from the launching intent, lets the user tick them, and
 * saves the result as genre preferences. onCreate_Impl either builds a new adapter that pages
 * through GetGenresJobFactory, or reuses the adapter handed back by
 * onRetainNonConfigurationInstance after a configuration change. handleSaveSoftKey turns each row
 * after the first into an id and an enabled flag and sends them in one ModifyGenrePrefsQuery. A
 * static blocking flag on BaseMODActivity is set before the save, so repeated save presses are
 * ignored until the request fails, nothing is sent, or the result is handled.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.adapter.SettingsSubGenreAdapter;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.Genre;
import com.pv.verizon.mod31.android.network.genrePref.GetGenresJob;
import com.pv.verizon.mod31.android.network.query.ModifyGenrePrefsQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

import java.util.ArrayList;

public class SettingsSubGenreActivity extends BaseMODActivity {
	
	private static final boolean DEBUG = false;
	private SettingsSubGenreAdapter settingsSubGenreAdapter;
	private ListView subGenresContainer;
	
	private Genre selectedGenreItem = null;

	/**
	 * Returns null when the intent carries no genre, so callers must allow for a missing title.
	 */
	public static String getTitleText(Context context, Intent intent) {
		Genre genre = (Genre)IntentUtils.getGenre(intent);
		String screenTitle = null;
		if (genre != null) {
			screenTitle = genre.getName();
		}
		return screenTitle;
	}
	
	/**
	 * Binds the retained adapter to this new instance and attaches it to the freshly inflated
	 * list; unlike first creation, it neither fetches data nor sets the choice mode.
	 */
	private void restoreRetainedData(SettingsSubGenreAdapter adapter) {
		
		settingsSubGenreAdapter = adapter;
		settingsSubGenreAdapter.setActivity(this);
		
		subGenresContainer.setAdapter(settingsSubGenreAdapter);
	}
	
	/**
	 * Only the exact string "OK" counts as saved; any other result, null included, just releases
	 * the blocking flag. On "OK" the flag stays set until the dialog button is clicked, which also
	 * returns RESULT_OK and finishes.
	 */
	private void showSavedMessage(Object result) {
		if ( "OK".equals(result) ) {
			getDialogUtils().showDialog(DialogData.GENRE_PREFERENCES_SAVED_ACTION_TAKEN, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SettingsSubGenreActivity.this.setResult(RESULT_OK);
					SettingsSubGenreActivity.this.finish();
					
					BaseMODActivity.setBlockingUIActionInProgress(false);
				}
			});
		} else {
			BaseMODActivity.setBlockingUIActionInProgress(false);
		}
	}
	
	/**
	 * Does nothing while a blocking action is already in progress.
	 */
	@Override
	protected void handleSaveSoftKey() {
		// save data
		if ( !BaseMODActivity.isBlockingUIActionInProgress() ) {
			// Set before the request; it is cleared when the save ends without the saved dialog,
			// or when that dialog is dismissed.
			BaseMODActivity.setBlockingUIActionInProgress(true);
			// loop through the sub-genres (skipping the first row)
			// populate list of genre ids + 'enabled'  boolean
			ArrayList<String> genreIds = new ArrayList<String>();
			ArrayList<Boolean> isEnabledList = new ArrayList<Boolean>();
			int numItems = settingsSubGenreAdapter.getCount();
			// Index i in both lists refers to the same genre, e.g. 5 rows give 4 ids and 4 flags.
			for(int i = 1; i < numItems; i++) {
				Genre genre = settingsSubGenreAdapter.getGenre(i);
				genreIds.add(Long.toString(genre.getId()));
				// The enabled flag is the inverse of the checked state, so a checked row is sent
				// as disabled.
				Boolean isEnabled = !genre.getIsChecked();
				isEnabledList.add(isEnabled);
			}
			// The lists always grow together, so this is false only when the adapter has at most
			// one row; then nothing is sent and the flag is released at once.
			if ( genreIds.size() > 0 && isEnabledList.size() > 0 ) {
				final ModifyGenrePrefsQuery modifyGenrePrefsQuery = new ModifyGenrePrefsQuery(this, genreIds, isEnabledList);
				modifyGenrePrefsQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
					@Override
					public void onError(ErrorData error) {
						BaseMODActivity.setBlockingUIActionInProgress(false);
					}
					@Override
					public void onSuccess() {
						// The result is read only after success; showSavedMessage decides whether
						// the flag is released now or after the dialog.
						Object result = modifyGenrePrefsQuery.getResult();
						showSavedMessage(result);
					}
				});
				modifyGenrePrefsQuery.execute();
			} else {
				BaseMODActivity.setBlockingUIActionInProgress(false);
			}
		} 
	}
	
	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.settings_subgenres);
		registerSoftkeys(SoftkeyBar.BACK_SAVE_CANCEL);

		Intent intent = getIntent();
		if (intent != null) {
			selectedGenreItem = (Genre)IntentUtils.getGenre(intent);
			if (selectedGenreItem != null) {
				setScreenTitle(selectedGenreItem.getName());
			}
		}
		
		subGenresContainer = (ListView)findViewById(R.id.list);

		// Non-null only when a previous instance returned its adapter from
		// onRetainNonConfigurationInstance.
		SettingsSubGenreAdapter retainedAdapter = (SettingsSubGenreAdapter)getLastNonConfigurationInstance();
		if (retainedAdapter == null) {
			settingsSubGenreAdapter = new SettingsSubGenreAdapter(new GetGenresJobFactory(), this);

			subGenresContainer.setAdapter(settingsSubGenreAdapter);
			subGenresContainer.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// Started after the adapter is attached to the list.
			settingsSubGenreAdapter.fetchInitialData();
		} else {
			restoreRetainedData(retainedAdapter);
		}
	}
	
	/**
	 * The adapter is torn down only when finishing; on a configuration change it is kept for the
	 * next instance, so only this instance's references are dropped.
	 */
	@Override
	protected void onDestroy() {
		if(settingsSubGenreAdapter != null) {
			if(isFinishing()) {
				settingsSubGenreAdapter.onDestroy();
			}
			settingsSubGenreAdapter = null;
		}
		if(subGenresContainer != null) {
			ActivityUtils.destroy(subGenresContainer);
			subGenresContainer = null;
		}
		selectedGenreItem = null;

		super.onDestroy();
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return settingsSubGenreAdapter;
	}
	
	/**
	 * Created in onCreate_Impl after selectedGenreItem is read, so the captured genre is the one
	 * from the intent, or null.
	 */
	private class GetGenresJobFactory implements PagedJobFactory {

		// Kept with the factory, since a retained adapter outlives the activity that created it.
		private final Genre genre = selectedGenreItem;

		@Override
		public Job getJob(JobListener jobListener, int offset) {
			// Needs the genre to be non-null; pages are requested for the sub-genres of
			// that genre.
			return new GetGenresJob(jobListener, getJobName(), offset, Long.toString(genre.getId()));
		}

		@Override
		public String getJobName() {
			return "getGenres";
		}
			
	}
	
}
