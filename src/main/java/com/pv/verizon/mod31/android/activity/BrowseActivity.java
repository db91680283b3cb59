/*
 * Offers a choice between genres and artists, opening GenresActivity or ArtistsActivity with the
 * same extras this screen was started with; its title is the server's display name for the browse
 * command.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.common.network.ServerCommand;

public class BrowseActivity extends CompilationPickerActivity {

	public BrowseActivity() {
		super(Screen.SCRN_CHOOSE_ARTIST_GENRE,
			  R.string.Label_Genres,
			  R.string.Label_Artists,
			  R.drawable.art_genre_focus,
			  R.drawable.art_artist_focus,
			  GenresActivity.class,
			  ArtistsActivity.class);
	}

	private static String getTitleText() {
		return ServerCommand.getDisplayName(ServerCommand.BROWSE);
	}

	public static String getTitleText(Context context, Intent intent) {
		String title = getTitleText();
		// Falls back to the Title_Browse string only when the server gives no name; an empty name
		// is used as it is.
		return (title == null) ? context.getString(R.string.Title_Browse) : title;
	}

	@Override
	protected void launchActivity(Class<?> activityClass) {
		Intent intent = new Intent(getApplicationContext(), activityClass);
		intent.putExtras(getIntent().getExtras());
		startActivity(intent);
	}

	@Override
	protected void setTitle() {
		setScreenTitle(getTitleText(this, getIntent()));
	}

}
