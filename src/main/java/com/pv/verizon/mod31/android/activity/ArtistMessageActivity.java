/*
 * Shows a friend's recommendation message about an artist, with a button that opens that artist's
 * store detail screen. onCreate_Impl reads the FriendRcmdsItem from the intent, wraps the message
 * with the friend's name, then initUIComponents binds the text, the button, the softkeys and the
 * title. On an orientation change the layout is set again and the same binding reruns from the
 * stored fields. onDestroy clears the fields.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class ArtistMessageActivity extends BaseMODActivity implements FriendMessage {
	String artistName = "";
	String message = "";
	private FriendRcmdsItem friendItem;
	Artist artist = null;
	private String friendMDN;

	public ArtistMessageActivity() {
		super(Screen.SCRN_FRND_RECOMMEND_DETAIL_ARTIST);
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Static, so a title can be derived from an intent alone. It returns null when the intent has
	 * no item or the item holds none; a non-Artist item throws ClassCastException.
	 */
	public static String getTitleText(Context context, Intent intent) {
		String title = null;

		FriendRcmdsItem friendRecomsItem = IntentUtils.getFriendRecomsItem(intent);

		if (friendRecomsItem != null) {
			Artist artist = (Artist) friendRecomsItem.getListableItem();

			if (artist != null)
				title = artist.getName();
		}

		return title;
	}

	private View.OnClickListener viewArtistButtonOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = IntentUtils.makeIntent(getApplicationContext(), StoreArtistDetailActivity.class, artist);
			// Opens the detail screen without genre filtering, using request code 102 like the
			// other artist screens.
			i.putExtra("com.pv.verizon.mod31.android.noFilterByGenre", true);
			startActivityForResult(i, 102);
		}
	};

	/**
	 * Expects the intent to carry a FriendRcmdsItem wrapping an Artist; otherwise this throws
	 * NullPointerException or ClassCastException.
	 */
	public void getArtistValues() {
		friendItem = IntentUtils.getFriendRecomsItem(getIntent());
		artist = (Artist) friendItem.getListableItem();
		setFriendMDN(friendItem);
		artistName = artist.getName();
		message = friendItem.getFriendMessage();
	}

	public String getFriendMDN() {
		return friendMDN;
	}

	@Override
	protected ListableItem getGlobalItem() {
		return friendItem;
	}

	protected void initUIComponents() {
		// set the friend's message
		final TextView textMessage = (TextView) findViewById(R.id.message_text);
		textMessage.setText(message);
		// Set the ViewArtist button listener
		final Button button = (Button) findViewById(R.id.view_artist_button);
		button.setOnClickListener(viewArtistButtonOnClickListener);
		// Setup common softkeys and app header
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		setScreenTitle(artistName);
	}

	@Override
	public void onCreate_Impl(Bundle icicle) {
		setContentView(R.layout.message_artist);
		getArtistValues();
		// The message is formatted only here, so onOrientationChanged reuses the finished text and
		// does not wrap it a second time.
		message = getString(R.string.Label_Friend_Message, friendItem.getName(), message);
		initUIComponents();
	}

	@Override
	protected void onDestroy() {
		friendItem = null;
		artist = null;
		artistName = null;
		friendMDN = null;
		super.onDestroy();
	}

	@Override
	protected void onOrientationChanged() {
		setContentViewForRotation(R.layout.message_artist);
		initUIComponents();
	}

	public void setFriendMDN(FriendRcmdsItem item) {
		friendMDN = item.getFriendRcmdMDN();
	}
}
