/*
 * Menu screen for the user's own content, where each button's tag holds a server command name and
 * a click starts the matching screen.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.common.network.ServerCommand;

/**
 * Main menu for managing the user's content.
 *
 */
public class ManageMyMusicActivity extends GetGroupContentActivity {


	public ManageMyMusicActivity() {
		super( Screen.SCRN_MANAGE_MY_CONTENT );
	}


	@Override
	protected void onButtonClick( View clickedButton ) {
		
		// The tag is compared against known command names, and a tag matching none of them,
		// including null, does nothing.
		String command = (String) clickedButton.getTag();
		
		if( ServerCommand.MY_JUKEBOXES.commandName.equals(command) ) {
			startActivity( MyJukeboxesActivity.class );
		}
		else if( ServerCommand.MY_RINGBACK_TONES.commandName.equals(command) ) {
			startActivity( MyRBTsActivity.class );
		}
		else if( ServerCommand.MY_CALLER_IDS.commandName.equals(command) ) {
			startActivity( MyCallerIdsActivity.class );
		}
		else if( ServerCommand.MY_RINGTONES.commandName.equals(command) ) {
			// Ringtones open the platform sound settings instead of a screen of this app.
			startActivity( new Intent(Settings.ACTION_SOUND_SETTINGS) );
		}
		else if( ServerCommand.MY_MUSIC.commandName.equals(command) ) {
			goToMyMusic();
		}
		
	}
	
}
