/*
 * Lists all artists through BaseArtistsActivity with the list_artists layout, and opens an
 * artist's store detail screen when one is tapped. The title is a fixed string resource. getId
 * returns null here, where the genre screen returns its genre id.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;

public class ArtistsActivity extends BaseArtistsActivity {
	public ArtistsActivity() {
		super(Screen.SCRN_ARTIST_ALL);
		noContentLayoutId = R.layout.no_content;
	}

	private static int getTitleResourceID() {
		return R.string.Label_Artists;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	protected String getId() {
		return null;
	}

	public String getScreenTitleBase() {
		return getTitleText(getApplicationContext(), getIntent());
	}

	protected void onCreate_Impl(Bundle savedInstanceState) {
		super.onCreate_Impl(savedInstanceState, R.layout.list_artists, R.id.single_item_container);
	}

	/**
	 * Opens the detail screen of the clicked artist unless the letter selector is open.
	 */
	public void onItemClick(ListableItem item) {
		if (artistLetterSelector.isOpen() == false) {
			Artist artist = (Artist) item;
			// Marks the artist as reached from the all-artists list before opening its detail
			// screen with request code 102.
			artist.setPageNumber(FromPageMappings.BY_ARTIST.getFromPageID());
			startActivityForResult(IntentUtils.makeIntent(getApplicationContext(), StoreArtistDetailActivity.class, artist), 102);
		}
	}
}
