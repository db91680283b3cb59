/*
 * Shows one media item recommended by a friend, taken from the FriendRcmdsItem in the launching
 * intent along with the friend's message and MDN. onCreate_Impl picks the screen from the item's
 * content type, fills a single MusicItemView and the message text, and wires three listeners. Buy
 * starts the SINGLE_MEDIA_MESSAGE purchase sequence, play previews the item held in the view's
 * tag, and a click on the item opens the context menu. getGlobalItem returns the friend item
 * rather than the media item.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class BaseMessageActivity extends BaseMODActivity implements FriendMessage {
	private MediaItem mediaItem;
	private FriendRcmdsItem friendItem;
	private String friendMDN;

	/**
	 * Returns the recommended item's title, or null when the intent has no friend item or that
	 * item has no listable item.
	 */
	public static String getTitleText(Context context, Intent intent){
		String titleText = null;
		FriendRcmdsItem friendItem = IntentUtils.getFriendRecomsItem(intent);
		if(friendItem != null){
			MediaItem item = (MediaItem) friendItem.getListableItem();
			if(item != null)
					titleText = item.getTitle();
		}

		return titleText;
	}

	@Override
	protected ListableItem getGlobalItem() {
		return this.friendItem;
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.message_content_single_media);

		// Unlike getTitleText, nothing is null-checked here, so the intent must carry a friend
		// item that wraps a MediaItem.
		this.friendItem = IntentUtils.getFriendRecomsItem(getIntent());
		this.mediaItem = (MediaItem) this.friendItem.getListableItem();
		String message = this.friendItem.getFriendMessage();
        // A content type other than song, ringtone or ringback tone leaves the screen unchanged.
        if(mediaItem.getContentType() == ContentType.SONG) {
        	setScreen(Screen.SCRN_FRND_RECOMMEND_DETAIL_SINGLE_SONG);
        } else if(mediaItem.getContentType() == ContentType.RINGTONE){
        	setScreen(Screen.SCRN_FRND_RECOMMEND_DETAIL_SINGLE_RT);
        }else if(mediaItem.getContentType() == ContentType.RINGBACK_TONE){
        	setScreen(Screen.SCRN_FRND_RECOMMEND_DETAIL_SINGLE_RBT);
        }
        // Cached so getFriendMDN can answer without the item.
        setFriendMDN(friendItem);

		// All items are shown as a single music item.

		setScreenTitle(this.mediaItem.getTitle());
		MusicItemView musicItemView = (MusicItemView) findViewById(R.id.message_music_item);
		musicItemView.setTitle(this.mediaItem.getTitle());
		musicItemView.setArtist(this.mediaItem.getArtistName());
		musicItemView.setPrice(this.mediaItem.getPrice());
		musicItemView.setArtwork(this.mediaItem.getDefaultIconId());

		// The play listener reads the item back from this tag rather than from the field.
		musicItemView.setTag(this.mediaItem);
		musicItemView.setBuyButtonOnClickListener(buyButtonOnClickListener);
		musicItemView.setPlayButtonOnClickListener(playButtonOnClickListener);
		musicItemView.setOnClickListener(itemClickListener);

		((TextView) findViewById(R.id.message_text)).setText(getString(R.string.Label_Friend_Message, this.friendItem.getName(), message));

		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
	}

	@Override
	protected void onDestroy() {
		this.friendItem = null;
		this.friendMDN = null;
		this.mediaItem = null;
		super.onDestroy();
	}

	/**
	 * Uses the mediaItem field, so it must not fire after onDestroy has cleared it.
	 */
	private View.OnClickListener buyButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PurchaseStateManager purchaseState = PurchaseStateManager.getInstance();
			purchaseState.startBuySequence(PurchaseStateManager.PurchaseState.SINGLE_MEDIA_MESSAGE, BaseMessageActivity.this, BaseMessageActivity.this.mediaItem);
		}
	};

	private View.OnClickListener playButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			PlayerUtils.preview(BaseMessageActivity.this, (MediaItem) v.getTag());
		}
	};

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showContextOptionsMenu(BaseMessageActivity.this.mediaItem);
		}
	};


	@Override
	public String getFriendMDN() {
		return this.friendMDN;
	}

	@Override
	public void setFriendMDN(FriendRcmdsItem item) {
		// Reads the MDN from the item passed in, which need not be the activity's own friendItem.
		this.friendMDN = item.getFriendRcmdMDN();
	}

}
