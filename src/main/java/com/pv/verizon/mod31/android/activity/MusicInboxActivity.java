/*
 * Inbox menu screen where each button's tag carries a server command name, and a click opens the
 * matching screen for artist alerts, awaiting downloads, friend recommendations or the remaining
 * recommendations list.
 */
package com.pv.verizon.mod31.android.activity;

import android.view.View;

import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Activity for the music inbox menu.
 * 
 */
public class MusicInboxActivity extends GetGroupContentActivity {
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;


	public MusicInboxActivity() {
		super(Screen.SCRN_MUSIC_INBOX);
	}

	
	@Override
	protected void onButtonClick(View clickedButton) {

		// Tags are expected to be String command names, and a tag of any other type makes this
		// cast throw.
		String command = (String) clickedButton.getTag();

		ServerCommand.getDisplayName(command);
		if (ServerCommand.ARTIST_ALERTS.commandName.equals(command)) {
			startActivity(ArtistAlertsActivity.class);
		} 
		else if (ServerCommand.DOWNLOAD.commandName.equals(command)) {
			startActivity(AwaitingDownloadActivity.class);
		} // Awaiting Download Activity
		else if (ServerCommand.FRIEND_RECOMMENDATIONS.commandName
				.equals(command)) {
			startActivity(FriendRcmdsMDNListActivity.class);
		} // FriendRcmdsMDNActivity
		else if (ServerCommand.VERIZON_RECOMMENDS.commandName
				.equals(command)) {
			startActivity(VerizonRcmdsActivity.class);
		} // VerizonRcmdsActivity
		else {
			// Unlike the content-management menu, a tag matching no known command, including null,
			// is logged as an error rather than silently ignored.
			Logger.logError("unrecognized menu command: " + command);
		}
	}
}
