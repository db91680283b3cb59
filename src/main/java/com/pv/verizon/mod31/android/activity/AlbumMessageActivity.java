/*
 * Shows a friend's album recommendation: a formatted message above the album's track list. The
 * FriendRcmdsItem in the launching intent supplies the album, cast to AlbumItem, along with the
 * friend's number and message. getAlbumValues must run before the message is formatted, before
 * initUIComponents shows it, and before the job factory reads albumId and title. Clicks copy the
 * album's page number onto the item through setPageNumber, and rotation rebuilds the views around
 * the same adapter.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.AlbumDetailsAdapter;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.data.AlbumItem;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.JukeBoxContentJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * The activity for album recommend message details.
 */

public class AlbumMessageActivity extends BaseMODActivity implements
		BaseListItemAdapter.OnItemClickListener, OnBuyClickListener, OnPlayClickListener,
		FriendMessage {

	private static final boolean DEBUG = false;

	/**
	 * Empty until getAlbumValues runs; message is later replaced by the formatted label text.
	 */
	private String title = "";

	private String message = "";

	private String albumId;

	private AlbumDetailsAdapter albumDetailsAdapter;

	private FriendRcmdsItem friendItem;

	private ListView albumMessageContainer;

	/**
	 * Copied from the intent item by setFriendMDN and returned by getFriendMDN.
	 */
	private String friendMDN;

	public AlbumMessageActivity() {
		super(Screen.SCRN_FRND_RECOMMEND_DETAIL_ALBUM);
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Returns null when the intent has no recommendation or the recommendation holds no item; a
	 * non-album item throws ClassCastException.
	 */
	public static String getTitleText(Context context, Intent i) {
		FriendRcmdsItem item = IntentUtils.getFriendRecomsItem(i);
		String retValue = null;
		if (item != null) {
			AlbumItem album = (AlbumItem) item.getListableItem();
			if (album != null) {
				retValue = album.getTitle();
			}

		}
		return retValue;
	}

	/**
	 * sets the page number of the MediaItem to the pageNumber specified in the
	 * ListableItem held by FriendRcmdsItem
	 * 
	 * @param item
	 *            MediaItem
	 */
	private void setPageNumber(MediaItem item) {
		// Needs friendItem set and holding an AlbumItem; otherwise the cast or the dereference
		// throws.
		item.setPageNumber(((AlbumItem) friendItem.getListableItem())
				.getPageNumber());
	}

	/**
	 * Only the list is held as a field; the message TextView is looked up again on each rebuild.
	 */
	protected void cleanupUIComponents() {
		if (albumMessageContainer != null) {
			ActivityUtils.destroy(albumMessageContainer);
			albumMessageContainer = null;
		}
	}

	/**
	 * gets the intent values passed in and sets the class member variables
	 * 
	 */
	protected void getAlbumValues() {
		// Has no null checks, so an intent without a recommendation fails here.
		friendItem = IntentUtils.getFriendRecomsItem(getIntent());
		AlbumItem album = (AlbumItem) friendItem.getListableItem();
		setFriendMDN(friendItem);
		albumId = album.getItemID();
		title = album.getTitle();
		message = friendItem.getFriendMessage();
	}

	public String getFriendMDN() {
		return friendMDN;
	}

	protected ListableItem getGlobalItem() {
		return friendItem;
	}

	/**
	 * By this point message holds the formatted label, not the raw friend text.
	 */
	protected void initUIComponents() {
		TextView someText = (TextView) findViewById(R.id.message_text);
		someText.setText(message);

		albumMessageContainer = (ListView) findViewById(R.id.content_list);
		ActivityUtils.recycleViewBitmaps(albumMessageContainer);
		albumMessageContainer.setAdapter(albumDetailsAdapter);

		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		setScreenTitle(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results are forwarded only when the request code is not 103 and the result was not
		// canceled.
		if (requestCode != 103
				&& resultCode != RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public void onBuyClick(MediaItem mediaItem) {
		setPageNumber(mediaItem);
		// Starts the buy in the ALBUM_DETAIL state, after the album's page number has been copied
		// onto the item.
		PurchaseStateManager.getInstance().startBuySequence(PurchaseStateManager.PurchaseState.ALBUM_DETAIL, this, mediaItem);
	}

	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.message_content);

		getAlbumValues();
		// Formats the label resource with the friend's name and raw message, and overwrites
		// message so the formatted text is what initUIComponents shows.
		message = getString(R.string.Label_Friend_Message, friendItem.getName(),
				message);

		albumDetailsAdapter = new AlbumDetailsAdapter(new AlbumJobFactory(),
				this, R.layout.music_item);
		albumDetailsAdapter.setOnItemClickListener(this);
		albumDetailsAdapter.setOnBuyClickListener(this);
		albumDetailsAdapter.setOnPlayClickListener(this);

		initUIComponents();
		albumDetailsAdapter.fetchInitialData();

	}

	/**
	 * The adapter is destroyed only when finishing; all fields are cleared before super.onDestroy.
	 */
	protected void onDestroy() {
		if (albumDetailsAdapter != null) {
			if (isFinishing()) {
				albumDetailsAdapter.onDestroy();
			}
			albumDetailsAdapter = null;
		}

		cleanupUIComponents();

		friendItem = null;
		albumId = null;
		title = null;
		message = null;
		friendMDN = null;

		super.onDestroy();
	}

	public void onItemClick(ListableItem item) {
		if (item instanceof MediaItem) {
			setPageNumber( (MediaItem) item);
		}
		
		showContextOptionsMenu(item);
	}

	/**
	 * Same adapter is reused, so loaded tracks survive rotation.
	 */
	protected void onOrientationChanged() {
		cleanupUIComponents();
		setContentViewForRotation(R.layout.message_content);
		initUIComponents();
	}

	public void onPlayClick(MediaItem item) {
		setPageNumber(item);
		PlayerUtils.preview(this, item);
	}

	public void setFriendMDN(FriendRcmdsItem item) {
		friendMDN = item.getFriendRcmdMDN();
	}

	/**
	 * Builds a JukeBoxContentJob for each page from albumId and title, so getAlbumValues must have
	 * run before the first fetch.
	 */
	private class AlbumJobFactory implements PagedJobFactory {
		public Job getJob(JobListener listener, int pageNumber) {
			return new JukeBoxContentJob(listener, pageNumber, getJobName(),
					albumId, title);
		}

		public String getJobName() {
			return "getItemDetails";
		}
	}

}
