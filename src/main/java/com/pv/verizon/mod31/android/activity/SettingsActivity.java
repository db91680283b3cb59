/*
 * Settings menu screen: the base class builds the group content for SCRN_SETTINGS, and
 * onButtonClick opens the artist alerts, genre preferences or memory storage screen, depending on
 * which server command name the tapped button carries as its tag; any other tag does nothing.
 */
package com.pv.verizon.mod31.android.activity;

import android.view.View;

import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.common.network.ServerCommand;

public class SettingsActivity extends GetGroupContentActivity
{
	private static final boolean DEBUG = false;

	public SettingsActivity() {
		super(Screen.SCRN_SETTINGS);
	}

	@Override
	protected void onButtonClick(View button) {
		String tag = (String) button.getTag();
		ServerCommand.getDisplayName(tag);
		if (ServerCommand.ARTIST_ALERT_SETTINGS.commandName.equals(tag)) {
			startActivity(SettingsArtistAlertsActivity.class);
		}
		else if (ServerCommand.GENRE_PREFERENCES.commandName.equals(tag)) {
			startActivity(SettingsGenrePreferencesActivity.class);
		}
		else if (ServerCommand.MEMORY_STORAGE.commandName.equals(tag)) {
			startActivity(SettingsMemoryStorageActivity.class);
		}
	}
}
