/*
 * Shows one album's tracks under a header of album details, with the album taken from the
 * launching intent. The album's ID and title feed a paged job factory, and the adapter runs its
 * jobs page by page. onCreate_Impl wires the adapter's callbacks to this activity, binds the views
 * and then starts the first fetch. When page 0 arrives, the header is filled on the UI thread.
 * Buy, play and item clicks copy the album's page number onto the clicked item before acting, and
 * rotation rebuilds the views around the same adapter.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.AlbumContentAdapter;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.AlbumContentJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.widget.AlbumDetailsHeaderLayout;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * The activity for album content details.
 */

public class AlbumContentActivity extends BaseMODActivity implements OnSegmentReceivedListener,
		BaseListItemAdapter.OnItemClickListener, OnBuyClickListener, OnPlayClickListener {

	private static final boolean DEBUG = false;

	/**
	 * Set from the intent in onCreate_Impl; albumId and title are read by AlbumContentJobFactory
	 * whenever the adapter asks for a job, so they must be set before fetchInitialData.
	 */
	private String title;
	private String albumId;
	private MediaItem albumItem;
	private AlbumContentAdapter albumContentAdapter;
	private ListView albumContentsContainer;
	private AlbumDetailsHeaderLayout albumHeader;

	public AlbumContentActivity() {
		super(Screen.SCRN_ALBUM_DETAIL);
		wantsOnOrientationChangedCall = true;
	}

	/**
	 * Destroys the views and drops their references so a rebuild or destroy starts from nothing;
	 * the null checks make a second call do nothing.
	 */
	private void cleanupUIComponents() {
		if (albumContentsContainer != null) {
			ActivityUtils.destroy(albumContentsContainer);
			albumContentsContainer = null;
		}

		if (albumHeader != null) {
			ActivityUtils.destroy(albumHeader);
			albumHeader = null;
		}
	}

	/**
	 * Static so the title can be read from an intent without an instance; returns null when the
	 * intent carries no media item.
	 */
	public static String getTitleText(Context context, Intent i) {
		String retValue = null;

		MediaItem artist = IntentUtils.getMediaItem(i);
		if (artist != null) {
			retValue = artist.getTitle();
		}

		return retValue;
	}

	/**
	 * Looks views up in the current content view, so it must follow setContentView or
	 * setContentViewForRotation. The header is filled here only if details data already exists, as
	 * after a rotation; on first create it is filled later by showAlbumHeader.
	 */
	private void initUIComponents() {
		albumContentsContainer = (ListView) findViewById(R.id.music_item_container);
		albumContentsContainer.setAdapter(albumContentAdapter);

		albumHeader = (AlbumDetailsHeaderLayout) findViewById(R.id.album_details_header_id);
		GetDetailsData data = albumContentAdapter.getDetailsData();
		if (data != null) {
			albumHeader.init(data);
		}

		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		setScreenTitle(title);
	}

	/**
	 * Posts through runOnUiThread so the header view is updated on the UI thread, whatever thread
	 * reports the segment.
	 */
	private void showAlbumHeader() {
		runOnUiThread(new Runnable() {
			public void run() {
				GetDetailsData data = albumContentAdapter.getDetailsData();

				// update display separately
				albumHeader.init(data);
			}
		});
	}

	protected ListableItem getGlobalItem() {
		return albumItem;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results are forwarded to the base class only when the request code is not 103 and the
		// result was not canceled; all others are dropped.
		if (requestCode != 103
				&& resultCode != RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Copies the album's page number onto the clicked track before starting the buy sequence in
	 * the SUPER_SIZE state.
	 */
	public void onBuyClick(MediaItem mediaItem) {
		mediaItem.setPageNumber(albumItem.getPageNumber());
		PurchaseStateManager.getInstance().startBuySequence(PurchaseStateManager.PurchaseState.SUPER_SIZE, this, mediaItem);
	}

	/**
	 * The adapter must exist before initUIComponents binds it to the list, and albumItem must be
	 * read before fetchInitialData because the job factory uses albumId and title; an intent
	 * without a media item throws NullPointerException at the next line.
	 */
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.album_content);

		albumContentAdapter = new AlbumContentAdapter(new AlbumContentJobFactory(), this, R.layout.music_item);
		albumContentAdapter.setOnSegmentReceivedListener(this);
		albumContentAdapter.setOnItemClickListener(this);
		albumContentAdapter.setOnBuyClickListener(this);
		albumContentAdapter.setOnPlayClickListener(this);

		Intent intent = getIntent();

		albumItem = IntentUtils.getMediaItem(intent);
		albumId = albumItem.getItemID();
		title = albumItem.getTitle();

		initUIComponents();
		albumContentAdapter.fetchInitialData();
	}

	/**
	 * The adapter is told to destroy itself only when the activity is finishing; otherwise only
	 * this reference is dropped.
	 */
	protected void onDestroy() {
		if (albumContentAdapter != null) {
			if (isFinishing()) {
				albumContentAdapter.onDestroy();
			}
			albumContentAdapter = null;
		}

		cleanupUIComponents();

		albumItem = null;
		albumId = null;
		title = null;

		super.onDestroy();
	}

	/**
	 * Only MediaItems get the album's page number; other items reach the context menu unchanged.
	 */
	public void onItemClick(ListableItem item) {
		if (item instanceof MediaItem) {
			MediaItem mediaItem = (MediaItem) item;
			mediaItem.setPageNumber(albumItem.getPageNumber());
		}
		
		showContextOptionsMenu(item);
	}

	/**
	 * Reuses the existing adapter, so tracks already loaded stay in the list after the layout is
	 * rebuilt.
	 */
	protected void onOrientationChanged() {
		cleanupUIComponents();
		setContentViewForRotation(R.layout.album_content);
		initUIComponents();
	}

	public void onPlayClick(MediaItem item) {
		item.setPageNumber(albumItem.getPageNumber());
		PlayerUtils.preview(this, item);
	}

	/**
	 * Only the first page carries the header data; later pages leave the header alone.
	 */
	public void onSegmentReceived(int pageNumber) {
		if (pageNumber == 0) {
			showAlbumHeader();
		}
	}

	private class AlbumContentJobFactory implements PagedJobFactory {
		public Job getJob(JobListener listener, int pageNumber) {
			return new AlbumContentJob(listener, pageNumber, getJobName(), albumId, title);
		}

		public String getJobName() {
			return "getItemDetails";
		}
	}
}
