/*
 * Picker screen with two choices, Verizon Jukeboxes and Verizon Playlists, each with its own
 * label, focus art and target activity, all passed to the base constructor. A chosen screen is
 * started with a plain startActivity, not for a result, and the title prefers a server-supplied
 * name.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.common.network.ServerCommand;

public class JukeBoxesPlaylistsActivity extends CompilationPickerActivity {

    public JukeBoxesPlaylistsActivity() {
        super(Screen.SCRN_CHOOSE_JUKEBOXES_PLAYLISTS, R.string.Label_VerizonJukeboxes,
                R.string.Label_VerizonPlaylists, R.drawable.art_vzw_jukebox_focus,
                R.drawable.art_vzw_playlist_focus, JukeBoxesActivity.class,
                PlaylistsActivity.class);
    }

    private static String getTitleText() {
        return ServerCommand.getDisplayName(ServerCommand.JUKEBOXES_AND_PLAYLISTS);
    }

    /**
     * Uses the display name for JUKEBOXES_AND_PLAYLISTS when it is not null, otherwise the
     * Title_Jukeboxes_Playlists string.
     */
    public static String getTitleText(Context context, Intent intent) {
        String rightTitle = getTitleText();
        return rightTitle == null ? context.getString(R.string.Title_Jukeboxes_Playlists)
                : rightTitle;
    }

    @Override
    protected void launchActivity(Class<?> activityClass) {
        startActivity(activityClass);
    }

    @Override
    protected void setTitle() {
        setScreenTitle(getTitleText(this, getIntent()));
    }    
}
