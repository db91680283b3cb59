/*
 * Entry screen for a launch from a third-party referral: it parses a pipe-separated signature from
 * the intent, then lists related items fetched from the server. Two paged job factories cover the
 * two lookups, one by item ID and one by content ID with a content type. If the first page of one
 * comes back empty, onSegmentReceived switches once to the other lookup with the same ID.
 * dataFetched is guarded by dataFetchedLock and decides whether the adapter is kept across a
 * configuration change. It also decides whether onResume fetches again. Referral IDs are not kept
 * on the activity: they are written to the global settings and persisted storage.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.NativeMODSettings;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.ThirdPartyLaunchAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.GetRelatedContentJob;
import com.pv.verizon.mod31.android.network.job.GetRelatedJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.util.NativePersistentStorage;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.PersistentStorage;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.StringTokenizer;

public class ThirdPartyLaunchActivity extends BaseMODActivity implements OnSegmentReceivedListener, OnBuyClickListener, OnPlayClickListener, BaseListItemAdapter.OnItemClickListener {

	private static final boolean DEBUG = false;
	
	private static final String DATA_FETCHED = "dataFetched";
	private static final String TRACK = "track";
	private static final String RT = "rt";
	private static final String RBT = "rbt";
	
	/**
	 * True while the single fallback lookup runs, so an empty first page is then final and does
	 * not trigger another switch.
	 */
	private boolean fetchingMoreData = false;
	private String itemID = null;
	private String contentID = null;
	private ContentType contentType = null;
	private ListView container = null;
	private ThirdPartyLaunchAdapter musicItemAdapter = null;
	private Object dataFetchedLock = new Object();
	private boolean dataFetched = false;
	/**
	 * Set when onCreate_Impl has already started a fetch, so the next onResume does not start a
	 * second one.
	 */
	private boolean fetchingDataFromOnStart = false;
	private boolean launchedThroughStartup;

	/**
	 * Turning on wantsOnOrientationChangedCall makes onOrientationChanged run, which rebuilds the
	 * empty view.
	 */
	public ThirdPartyLaunchActivity() {
		super(Screen.SCRN_NATIVE_ENTRY_UPSELL);
		wantsOnOrientationChangedCall = true;
	}
	
	/**
	 * Creates a new adapter and gets data for that adapter from the server via the
	 * superclass.
	 */
	private void fetchData() {
		// A content lookup needs both a content ID and a type. Otherwise the item lookup is used
		// with itemID. The job name set here is what onSegmentReceived checks to pick the
		// fallback.
		if (contentID != null && contentType != null) {
			musicItemAdapter = new ThirdPartyLaunchAdapter(new GetRelatedContentJobFactory(), this);
			musicItemAdapter.setJobName("getRelatedContent");
		} else {
			musicItemAdapter = new ThirdPartyLaunchAdapter(new GetRelatedJobFactory(), this);
			musicItemAdapter.setJobName("getRelatedItem");
		}
		
		useMusicItemAdapter();
		musicItemAdapter.fetchInitialData(false);
		showConnectingOverlay();
	}
	
	/**
	 * Parses 3rd party data.
	 * @param referralData string containing the third party data
	 * @return false if the provided data was null or empty,
	 * 		true if the data was processed
	 */
	private boolean readThirdPartyData(String referralData) {
		// Tokens are split on "|", and StringTokenizer skips empty tokens, so "related||r1" yields
		// just two. Trace for "related|a1|r1|rt": itemID a1, referral r1, type RINGTONE, then
		// contentID a1 and itemID null. Without "related", "x9" gives contentID x9, type SONG, and
		// clears the referral. An empty string gives no tokens, clears the referral and returns
		// false.
		boolean success = false;
		
		if (referralData != null) {
			StringTokenizer referralTokens = new StringTokenizer (referralData, "|");
			String[] parameters = new String[referralTokens.countTokens()];
			int i = 0;
			while (referralTokens.hasMoreTokens()) {
				parameters[i] = referralTokens.nextToken();
				i++;
			}
			
			if (parameters.length >= 1) {
				if (parameters[0].trim().startsWith("related")) {
					// Fewer than three parts means no referral ID, so any stored one is cleared.
					if (parameters.length < 3) {
						setReferralID(null);
					}
					if (parameters.length >= 2) {
						itemID = parameters[1];
					}
					if (parameters.length >= 3) {
						setReferralID(parameters[2]);
					}
					// A fourth part switches to a content lookup: the ID moves from itemID to
					// contentID. A type other than track, rt or rbt leaves contentType unchanged.
					if (parameters.length >= 4) {
						if (parameters[3].equals(TRACK)) {
							contentType = ContentType.SONG;
						}
						else if (parameters[3].equals(RT)) {
							contentType = ContentType.RINGTONE;
						}
						else if (parameters[3].equals(RBT)) {
							contentType = ContentType.RINGBACK_TONE;
						}
						contentID = itemID;
						itemID = null;
					}
					
					success = true;
				} else {
					contentID = parameters[0];
					contentType = ContentType.SONG;
					setReferralID(null);
					success = true;
				}
			} else {
				setReferralID(null);
			}

		} else {
			Logger.logError("ThirdPartyLaunchActivity.readThirdPartyData: null parameter");
		}
		
		return success;
	}

	/*
	 * Reattaches an adapter that was retained across a configuration change.
	 */
	private void restoreRetainedData(ThirdPartyLaunchAdapter retainedMusicItemAdapter) {
		musicItemAdapter = retainedMusicItemAdapter;
		musicItemAdapter.setActivity(this);
		setEmptyView();
		useMusicItemAdapter();
		setContainerAdapter();
	}

	/**
	 * Posted through runOnUiThread so it may be called from any thread, including from
	 * onSegmentReceived.
	 */
	private void setContainerAdapter() {
		runOnUiThread (new Runnable() {
			@Override
			public void run() {
				container.setAdapter(musicItemAdapter);
			}
		});
	}
	
	private void setEmptyView() {
		// The current empty view is detached from its parent before another is set. A blank view
		// is used while the first page is loading, and a no-content view matching contentType is
		// used once it is known.
		if (container.getEmptyView() != null) {
			((ViewGroup) container.getEmptyView().getParent()).removeView(container.getEmptyView());
		}
		if (musicItemAdapter.isFetchingInitialData()) {
			container.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content));
		} else {
			container.setEmptyView(getNoContentView(contentType, R.layout.no_content));
		}
	}
	
	private void useMusicItemAdapter() {
		musicItemAdapter.setOnSegmentReceivedListener(this);
		musicItemAdapter.setOnBuyClickListener(this);
		musicItemAdapter.setOnItemClickListener(this);
		musicItemAdapter.setOnPlayClickListener(this);
	}

	/**
	 * In this case referral ID is always taken from NativeMODSettings.
	 */
	public String getReferralID() {
		return ((NativeMODSettings) ApplicationSettings.getInstance()).getReferralId();
	}
	
	@Override
	protected void handleBackSoftKey() {
		//  If this activity is launched from the startup screen,
		//   then do the same thing that the EXIT softkey would do.
		//  Otherwise, do regular back softkey behavior.
		if (launchedThroughStartup) {
			handleExitSoftKey();
		}
		else {
			super.handleBackSoftKey();
		}
	}
	
	@Override
	protected void handleExitSoftKey() {
		// A launch through startup leaves the app in the NO_STARTUP state before the normal exit
		// runs.
		if(launchedThroughStartup){
			this.setApplicationState(AppState.NO_STARTUP);
		}
		super.handleExitSoftKey();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result reaches the base handling only when the request code is not 103 and the result
		// code is not 0; if either test fails, it is dropped.
		if (requestCode != 103 && resultCode != 0) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBuyClick(MediaItem item) {
		item.setPageNumber(FromPageMappings.NATIVE_ENTRY.getFromPageID());
		PurchaseStateManager psm = PurchaseStateManager.getInstance();
		// Unlike a direct purchase, this prepares the sequence with the SUPER_SIZE state, after
		// marking the item as coming from the native entry page.
		psm.prepareForBuySequence(this, item, PurchaseStateManager.PurchaseState.SUPER_SIZE);
	}

	/**
	 * Restores screen, reads URI.
	 */
	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Only the flag comes from the saved state. The adapter itself arrives through
		// getLastNonConfigurationInstance.
		if (savedInstanceState != null) {
			dataFetched = savedInstanceState.getBoolean(DATA_FETCHED, false);
		}
		
		// A startup launch gets the layout and soft keys with EXIT; any other launch gets BACK.
		launchedThroughStartup = extras.getBoolean("com.pv.verizon.mod31.android.3PartyLaunchThroughStartup", false);
		
		if (launchedThroughStartup) {
			setContentView(R.layout.third_party_launch_with_exit);
			registerSoftkeys(SoftkeyBar.EXIT_SEARCH_OPTIONS);
		}
		else {
			setContentView(R.layout.third_party_launch_with_back);
			registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		}
		
		setScreenTitle(R.string.app_name);
		container = (ListView) findViewById(R.id.list);
		
		String referralData = extras.getString("com.pv.verizon.mod31.android.thirdPartySignature");

		ThirdPartyLaunchAdapter retainedMusicItemAdapter = (ThirdPartyLaunchAdapter) getLastNonConfigurationInstance();
		// The kept adapter is reused only if its data finished loading. Otherwise the signature is
		// parsed again and a new fetch starts. A failed parse starts nothing here, and the
		// following onResume then fetches.
		if (retainedMusicItemAdapter == null || !dataFetched) {
			if (readThirdPartyData(referralData)) {
				fetchData();
				fetchingDataFromOnStart = true;
			}
		}
		else {
			restoreRetainedData(retainedMusicItemAdapter);
		}
	}

	/**
	 * Handles clicks on items in the list by showing the context options menu
	 * for that item.
	 */
	@Override
	public void onItemClick(ListableItem item) {
		if (item instanceof MediaItem) {
			((MediaItem) item).setPageNumber(FromPageMappings.NATIVE_ENTRY.getFromPageID());
		}
		showContextOptionsMenu(item);
	}
	
	@Override
	public void onOrientationChanged() {
		setEmptyView();
	}
	
	@Override
	public void onPlayClick(MediaItem item) {
		item.setPageNumber(FromPageMappings.NATIVE_ENTRY.getFromPageID());
		PlayerUtils.preview(this, item);
	}
	
	/**
	 * Fetches data if it has not been fetched and no fetch was started in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// The first resume after onCreate_Impl only clears fetchingDataFromOnStart. Later resumes
		// refetch only while dataFetched is still false, for example after a fetch that never
		// completed.
		synchronized (dataFetchedLock) {
			if (dataFetched || fetchingDataFromOnStart ) {
				fetchingDataFromOnStart = false;
			} else if( !fetchingDataFromOnStart ) { 
				fetchingMoreData = false;
				fetchData();
			}
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		synchronized (dataFetchedLock) {
			// An adapter whose first page has not arrived is not kept, so the next instance
			// fetches again.
			return dataFetched ? musicItemAdapter : null;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		synchronized (dataFetchedLock) {
			super.onSaveInstanceState(outState);
			outState.putBoolean(DATA_FETCHED, dataFetched);
		}
	}
	
	/**
	 * Hides connecting overlay.
	 * Shows the list when the first page has items.
	 * Updates no-content layout when there are no results.
	 * @param segment zero is first page.
	 */
		@Override
		public void onSegmentReceived(int segment) {
			// Only the first page drives the screen. Later segments need no handling here.
			if (segment == 0) {
				if (musicItemAdapter.getCount() == 0) {
					// First empty result: swap to the other lookup with the same ID. Example:
					// getRelatedItem for item a1 returns nothing, so contentID becomes a1, type
					// SONG, and getRelatedContent is fetched. In the other direction, contentID is
					// copied to itemID.
					if (!fetchingMoreData) {
						// does the same thing but the reverse way
						if (musicItemAdapter.getJobName().equals("getRelatedItem")) {
							musicItemAdapter = null;
							contentID = itemID;
							contentType = ContentType.SONG;
							musicItemAdapter = new ThirdPartyLaunchAdapter(new GetRelatedContentJobFactory(), this);
							musicItemAdapter.setJobName("getRelatedContent");
						}
						else if (musicItemAdapter.getJobName().equals("getRelatedContent")) {
							musicItemAdapter = null;
							itemID = contentID;
							musicItemAdapter = new ThirdPartyLaunchAdapter(new GetRelatedJobFactory(), this);
							musicItemAdapter.setJobName("getRelatedItem");
						}
						if (musicItemAdapter.getJobName().equals("getRelatedItem") || musicItemAdapter.getJobName().equals("getRelatedContent")) {
							fetchingMoreData = true;
							useMusicItemAdapter();
							musicItemAdapter.fetchInitialData(false);
						}
						else {
							synchronized (dataFetchedLock) {
								dataFetched = true;
							}
							hideConnectingOverlay();
						}
					}
					else {
						synchronized (dataFetchedLock) {
							dataFetched = true;
						}
						// Gone through related and got nothing
						fetchingMoreData = false;
						hideConnectingOverlay();
						runOnUiThread (new Runnable() {
							@Override
							public void run() {
								container.setEmptyView(getNoContentView(contentType, R.layout.no_content));
							}
						});
					}
				}
				else {
					// Items arrived, so the adapter is attached to the list and the connecting
					// overlay is dropped.
					synchronized (dataFetchedLock) {
						dataFetched = true;
					}
					setContainerAdapter();
					hideConnectingOverlay();
				}
			}
		}
		
	/**
	 * Sets referral ID in native MOD settings. 
	 * @param referralID
	 */
	public void setReferralID(String referralID) {
		((NativeMODSettings) ApplicationSettings.getInstance()).setReferralId(referralID);
		//persist the new referralID
		((NativePersistentStorage)PersistentStorage.getInstance()).saveReferralId(referralID);
	}

	/**
	 * Reads contentID and contentType when each job is built, not when the factory is made, so
	 * values changed by onSegmentReceived apply to later pages.
	 */
	private class GetRelatedContentJobFactory implements PagedJobFactory {
		@Override
		public Job getJob(JobListener jobListener, int segment) {
			return new GetRelatedContentJob(jobListener, contentID, contentType.getServerText(), segment);
		}

		@Override
		public String getJobName() {
			return "getRelatedContent";
		}

	}

	/**
	 * Reads itemID when each job is built, so the copy made in onSegmentReceived is used.
	 */
	private class GetRelatedJobFactory implements PagedJobFactory {
		@Override
		public Job getJob(JobListener jobListener, int segment) {
			return new GetRelatedJob(jobListener, itemID, segment);
		}

		@Override
		public String getJobName() {
			return "getRelatedItem";
		}

	}

}
