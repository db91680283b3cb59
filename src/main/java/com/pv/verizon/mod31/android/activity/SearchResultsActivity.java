package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.ArtistsAdapter;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.MusicSearchResultsAdapter;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.job.SearchJob;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.network.recommend.GetArtistListJob;
import com.pv.verizon.mod31.android.widget.ItemTypeSelector;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Activity for MOD search results; supports paging and switching the type
 * (album, artist, ringtone, song, ringback tone, and bundle) of results shown
 */
public class SearchResultsActivity extends BaseMODActivity implements OnBuyClickListener, OnPlayClickListener,
		BaseListItemAdapter.OnItemClickListener, OnSegmentReceivedListener {

	/**
	 * Compile-time switch; while false, any code guarded by it is left out of the build.
	 */
	private static final boolean DEBUG = false;

	/** Key for saving and restoring the selected item type index */
	private static final String TYPE_SELECTION_INDEX = "typeSelectionIndex";

	/** Array of content type options for display in the ItemTypeSelector */
	private static final ContentType[] CONTENT_TYPE_OPTIONS = new ContentType[] { ContentType.SONG, ContentType.RINGTONE,
			ContentType.RINGBACK_TONE, ContentType.BUNDLE, ContentType.ALBUM, ContentType.ARTIST, };

	private ContentType contentType;
	/**
	 * -1 means the count is not yet known, so setTitles shows the title without a number. It is
	 * set from the adapter when the first segment arrives and reset to -1 on every type change.
	 */
	private int resultCount = -1;
	private String searchText;
	private String titleBaseText;
	private ListView searchResultsContainer;
	private ListViewScrollController scrollController;
	private BaseListItemAdapter searchResultsAdapter;
	private ItemTypeSelector itemTypeSelector;

	/** Listener for selection changes in the item type selector */
	private ItemTypeSelector.OnSelectionChangeListener itemTypeSelectionChangeListener = new ItemTypeSelector.OnSelectionChangeListener() {
		@Override
		protected void onSelectionChange(ContentType selection) {
			onItemTypeSelectionChange(selection);
		}
	};

	public SearchResultsActivity() {
		super(Screen.SCRN_STORE_SEARCH_RESULTS);
		// Enables the onOrientationChanged callback, which rebuilds the layout on rotation.
		wantsOnOrientationChangedCall = true;
	}

	@Override
	protected void handleSearchSoftKey() {
		// treat the search soft key like the back soft key
		handleBackSoftKey();
	}

	/**
	 * Releases resources for the UI components of this activity
	 */
	private void cleanupUIComponents() {

		if (this.searchResultsContainer != null) {
			ActivityUtils.destroy(this.searchResultsContainer);
			this.searchResultsContainer = null;
		}

		if (this.scrollController != null) {

			if (this.searchResultsAdapter != null) {
				// remove old reference to scrollController
				this.searchResultsAdapter.setListViewScrollController(null);
			}

			this.scrollController.onDestroy();
			this.scrollController = null;
		}

		if (this.itemTypeSelector != null) {
			this.itemTypeSelector.onDestroy();
			this.itemTypeSelector = null;
		}
	}

	/**
	 * Just in case we get results quickly, we don't want the empty string to
	 * show up in the search results until we know there are no results.
	 */
	private class OnGetFirstPageTask implements Runnable {
		/**
		 * Result count captured when the first segment arrived. Only 0 changes the empty view.
		 */
		int count;

		OnGetFirstPageTask(int searchResultsCount) {
			count = searchResultsCount;

		}

		@Override
		public void run() {
			// Non-zero counts leave the loading empty view alone, because the list has rows and
			// the empty view is not shown.
			if (count == 0) {
				searchResultsContainer.setEmptyView(getNoContentView(getSelectedContentType(),
						R.layout.no_content_small));
			}
		}
	}

	protected ContentType getSelectedContentType() {
		ContentType selectedType;
		// CONTENT_TYPE_OPTIONS is never null. The selector is null before initUIComponents and
		// after cleanupUIComponents, and ARTIST is the fallback then.
		if (CONTENT_TYPE_OPTIONS == null || itemTypeSelector == null) {
			selectedType = ContentType.ARTIST;
		}
		else {
			// The selector index maps by position onto CONTENT_TYPE_OPTIONS. The same index is
			// saved in onSaveInstanceState, so reordering the array changes what a saved index
			// restores.
			selectedType = CONTENT_TYPE_OPTIONS[itemTypeSelector.getSelectedIndex()];
		}
		return selectedType;
	}

	/**
	 * In landscape, appends the label of the given content type to the title.
	 */
	public String getTitleText(String title, ContentType type) {
		if (getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE && type != null) {
			String labelText = type.getLabelText(this);
			if (labelText != null) {
				return title + " - " + labelText;
			}
		}
		return title;
	}

	/**
	 * Initialize user interface components
	 */
	private void initUIComponents() {
		// Get reference to UI components this activity uses frequently
		this.searchResultsContainer = (ListView) findViewById(R.id.search_results_container);
		// Requires searchResultsAdapter to be set already: onCreate creates or restores it first,
		// and onItemTypeSelectionChange replaces it only after the UI exists.
		ActivityUtils.recycleViewBitmaps(this.searchResultsContainer);

		// Set-up ListViewScrollController to lazy-load images, etc.
		this.scrollController = new ListViewScrollController(this.searchResultsContainer);
		// The adapter was given a null controller when created or restored in onCreate, and
		// cleanupUIComponents cleared it on rotation. This attaches the new one.
		this.searchResultsAdapter.setListViewScrollController(this.scrollController);
		// Hint to ListViewScrollController that list initially won't be
		// scrolling
		this.searchResultsAdapter.setListScrollingState(OnScrollListener.SCROLL_STATE_IDLE);

		// Must follow the creation of scrollController, because useSearchResultsAdapter calls into
		// it.
		useSearchResultsAdapter();

		this.itemTypeSelector = (ItemTypeSelector) findViewById(R.id.item_type_selector);
		this.itemTypeSelector.setActivityUtils(getActivityUtils());
		this.itemTypeSelector.setOptions(CONTENT_TYPE_OPTIONS);
		// The selection is set before the listener below is attached, so the initial selection
		// cannot reach onItemTypeSelectionChange and trigger a refetch.
		this.itemTypeSelector.setSelection(contentType);
		this.itemTypeSelector.setOnSelectionChangeListener(this.itemTypeSelectionChangeListener);

		/**
		 * registering soft keys
		 */
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		// Must come after itemTypeSelector is assigned, because setTitles sets its label prefix.
		setTitles();
	}

	/**
	 * Instantiate a new object adapter & listen for data events from the
	 * adapter.
	 * 
	 * @param contentType
	 *            ContentType for the new adapter
	 */
	private void makeSearchResultsAdapter(ContentType contentType) {

		// determine type of adapter needed
		if (contentType == ContentType.ARTIST) {
			// Artist results always use SearchJobFactory directly. Other types go through the
			// overridable getJobFactory.
			SearchJobFactory searchJobFactory = new SearchJobFactory(contentType);
			this.searchResultsAdapter = new ArtistsAdapter(searchJobFactory, this);
		}
		else {
			PagedJobFactory jobFactory = getJobFactory(contentType);
			MusicSearchResultsAdapter msrAdapter = new MusicSearchResultsAdapter(jobFactory, this, contentType);
			msrAdapter.setOnBuyClickListener(this);
			msrAdapter.setOnPlayClickListener(this);

			this.searchResultsAdapter = msrAdapter;
		}

		this.searchResultsAdapter.setOnSegmentReceivedListener(this);
		this.searchResultsAdapter.setOnItemClickListener(this);
		// scrollController is still null when this runs from onCreate; initUIComponents attaches
		// it afterwards.
		this.searchResultsAdapter.setListViewScrollController(this.scrollController);
	}

	/**
	 * Keeps track of the contentType the user selects and reloads the results
	 * for it
	 * 
	 * @param selection
	 *            - the ContentType that was selected
	 */
	private void onItemTypeSelectionChange(ContentType selection) {
		// Order matters: the neutral empty view is shown, pending jobs are cancelled, and the
		// count is reset to -1 so the title drops the old number. Only then is a new adapter made
		// and fetched.
		this.contentType = selection;

		// set empty view
		ListView listView = this.searchResultsContainer;
		NoContentView.ListTypes loadingType = NoContentView.ListTypes.EMPTY;
		int resID = R.layout.no_content_small;
		// Keeps "no results" text from showing while the new type loads. OnGetFirstPageTask swaps
		// it for the type-specific view if the first page is empty.
		listView.setEmptyView(getNoContentView(loadingType, resID));

		// blow away all current results
		cancelPendingJobs(false);
		this.resultCount = -1;
		setTitles();

		// create new adapter
		makeSearchResultsAdapter(selection);
		useSearchResultsAdapter();
		this.searchResultsAdapter.fetchInitialData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded only when the request code is not 103 and the result was not
		// cancelled. The screens launched here use 102.
		if (requestCode != 103 && resultCode != RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onBuyClick(MediaItem mediaItem) {
		PurchaseStateManager purchaseStateManager = PurchaseStateManager.getInstance();
		/**
		 * Setting page number
		 */
		mediaItem.setPageNumber(FromPageMappings.SEARCH.getFromPageID());
		purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.SUPER_SIZE, this, mediaItem);
	}

	/**
	 * Restores the adapter retained across a configuration change
	 * 
	 * @param contentType
	 */
	private void restoreRetainedData(ContentType contentType, BaseListItemAdapter retainedSearchResultsAdapter) {
		this.searchResultsAdapter = retainedSearchResultsAdapter;

		// this adapter was previously retained so update its state accordingly
		this.resultCount = this.searchResultsAdapter.getCount();
		this.searchResultsAdapter.setActivity(this);
		this.searchResultsAdapter.setOnSegmentReceivedListener(this);
		this.searchResultsAdapter.setOnItemClickListener(this);
		// scrollController is null during onCreate; initUIComponents sets the new controller
		// later.
		this.searchResultsAdapter.setListViewScrollController(this.scrollController);

		if (contentType != ContentType.ARTIST) {
			// This cast relies on makeSearchResultsAdapter building a MusicSearchResultsAdapter
			// for every type but ARTIST. contentType must be the type the retained adapter was
			// built for.
			MusicSearchResultsAdapter msrAdapter = (MusicSearchResultsAdapter) this.searchResultsAdapter;
			msrAdapter.setOnBuyClickListener(this);
			msrAdapter.setOnPlayClickListener(this);
		}

	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.search_results);

		this.searchText = IntentUtils.getSearchText(getIntent());
		this.titleBaseText = getString(R.string.Label_ResultsFor, this.searchText);

		// Initialize with the search type from the intent, overridden by the
		// one from savedInstanceState if present
		this.contentType = IntentUtils.getContentType(getIntent());
		if (savedInstanceState != null) {
			// -1 marks "nothing saved". A stored index must lie within 0..5, the bounds of
			// CONTENT_TYPE_OPTIONS.
			int selIndex = savedInstanceState.getInt(TYPE_SELECTION_INDEX, -1);
			if (selIndex != -1) {
				this.contentType = CONTENT_TYPE_OPTIONS[selIndex];
			}
		}

		// Holds the adapter returned by onRetainNonConfigurationInstance of the previous instance,
		// or null on a fresh start.
		BaseListItemAdapter retainedSearchResultsAdapter = (BaseListItemAdapter) getLastNonConfigurationInstance();

		if (retainedSearchResultsAdapter == null) {
			// create new adapter
			makeSearchResultsAdapter(this.contentType);
		}
		else {
			restoreRetainedData(this.contentType, retainedSearchResultsAdapter);
		}

		initUIComponents();

		// fetch data if we don't have it already
		if (retainedSearchResultsAdapter == null) {
			this.searchResultsAdapter.fetchInitialData();
		}
		else {
			setEmptyView();
		}
	}

	@Override
	protected void onDestroy() {
		if (this.searchResultsAdapter != null) {
			// The adapter is destroyed only when finishing. On a configuration change it is handed
			// to the next instance through onRetainNonConfigurationInstance and must stay usable.
			if (isFinishing()) {
				this.searchResultsAdapter.onDestroy();
			}
			this.searchResultsAdapter = null;
		}

		cleanupUIComponents();
		this.searchText = null;
		this.titleBaseText = null;
		this.itemTypeSelectionChangeListener = null; // reference the type
														// selector
														// previously
														// released

		super.onDestroy();
	}

	/** {@inheritDoc} */
	@Override
	public void onItemClick(ListableItem selectedItem) {
		ContentType itemType = selectedItem.getContentType();

		if (selectedItem instanceof MediaItem) {
			((MediaItem) selectedItem).setPageNumber(FromPageMappings.SEARCH.getFromPageID());
		}

		switch (itemType) {
		case ALBUM:
			// TODO: dry up this pattern of code
			MediaItem mediaSelectedItem = (MediaItem) selectedItem;
			// Request code 102 makes a non-cancelled result reach the base onActivityResult.
			startActivityForResult(IntentUtils.makeIntent(getApplicationContext(), AlbumContentActivity.class,
					mediaSelectedItem), 102);
			break;
		case ARTIST:
			Artist artist = (Artist) selectedItem;
			artist.setPageNumber(FromPageMappings.SEARCH.getFromPageID());
			startActivityForResult(IntentUtils.makeIntent(getApplicationContext(), StoreArtistDetailActivity.class,
					artist), 102);
			break;
		case RINGTONE:
		case RINGBACK_TONE:
		case SONG:
			// show context menu
			showContextOptionsMenu(selectedItem);
			break;

		case BUNDLE:
			BundleItem bundleItem = (BundleItem) selectedItem;
			startActivityForResult(IntentUtils.makeSupersizeIntent(this.getApplicationContext(),
					BundleContentActivity.class, bundleItem, bundleItem.getArtwork()),
					102);
			break;
		default:
			Logger.logError("Unexpected content type: " + itemType.name());
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only key-ups for presses that were tracked and not cancelled are intercepted. All others
		// go straight to the base class.
		if (!event.isCanceled() && event.isTracking()) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (this.itemTypeSelector.isOpen()) {
					/**
					 * Disabling menu key while the soft-selector is open
					 */
					return super.onKeyUp(-1, event);
				}
			}
			else if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (this.itemTypeSelector.isOpen()) {
					/**
					 * Closes soft-selector when user press back
					 */
					this.itemTypeSelector.closeSelector();
					// Consumes back so it only closes the selector and does not leave the screen.
					return true;
				}
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Handle screen orientation changes by removing existing UI components &
	 * regenerating them.
	 */
	@Override
	protected void onOrientationChanged() {

		// all UI components will have to be rebuilt
		cleanupUIComponents();

		setContentViewForRotation(R.layout.search_results);
		initUIComponents();
		// Must follow initUIComponents, since it works on the newly inflated list. It shows the
		// loading view if the first page is still being fetched.
		setEmptyView();
	}

	/**
	 * Launch the music player activity in PREVIEW mode
	 * 
	 * @param item
	 *            MediaItem to be played
	 */
	@Override
	public void onPlayClick(MediaItem item) {
		item.setPageNumber(FromPageMappings.SEARCH.getFromPageID());
		PlayerUtils.preview(this, item);
	}

	/**
	 * Return anything that needs to be saved through a configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return this.searchResultsAdapter;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate as an index into CONTENT_TYPE_OPTIONS.
		outState.putInt(TYPE_SELECTION_INDEX, this.itemTypeSelector.getSelectedIndex());
	}

	@Override
	public void onSegmentReceived(int segmentId) {
		// Only the first segment updates the count and titles, so later pages do not change the
		// number shown.
		if (segmentId == 0) {
			this.resultCount = this.searchResultsAdapter.getCount();
			if (resultCount == 0) {
				// This callback may arrive off the UI thread, so the empty-view change is posted
				// with runOnUiThread.
				Runnable onGetAllItemsSafeToAccessUIThread = new OnGetFirstPageTask(resultCount);
				this.runOnUiThread(onGetAllItemsSafeToAccessUIThread);
			}
			setTitles();
		}
	}

	private void setTitles() {
		// Example: a count of 12 gives "12 " followed by the base text; -1 gives the base text
		// alone.
		String displayTitle = (this.resultCount < 0) ? this.titleBaseText : this.resultCount + " " + this.titleBaseText;

		if (getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			// in portrait, the "x" results text is the screen title
			this.itemTypeSelector.setLabelPrefix(null);
			setScreenTitle(displayTitle);
		}
		else {
			// In landscape, the count and base text become the selector's label prefix with a
			// trailing " -".
			this.itemTypeSelector.setLabelPrefix(displayTitle + " -");
		}
	}

	private void setEmptyView() {

		/** Need to remove existing view first if present */
		if (this.searchResultsContainer.getEmptyView() != null) {
			((ViewGroup) this.searchResultsContainer.getEmptyView().getParent())
					.removeView(this.searchResultsContainer.getEmptyView());
		}

		/**
		 * Page load jobs are run asynchronously. We don't want "no results"
		 * shown on first pass while data is populating.
		 */
		if (this.searchResultsAdapter.isFetchingInitialData()) {

			ListView listView = this.searchResultsContainer;
			NoContentView.ListTypes loadingType = NoContentView.ListTypes.EMPTY;
			int resID = R.layout.no_content_small;
			listView.setEmptyView(getNoContentView(loadingType, resID));
		}
		else {
			// empty view for the selected content type
			ListView listView = this.searchResultsContainer;
			ContentType contentType = getSelectedContentType();
			int resID = R.layout.no_content_small;
			listView.setEmptyView(getNoContentView(contentType, resID));
		}
	}

	/**
	 * Set the list and the scroll controller to use the current adapter.
	 */
	private void useSearchResultsAdapter() {
		this.searchResultsContainer.setAdapter(this.searchResultsAdapter);
		this.scrollController.setAdapter(this.searchResultsAdapter);
	}

	protected PagedJobFactory getJobFactory(ContentType contentType) {
		// Subclasses can override this to supply a different factory for non-artist searches.
		PagedJobFactory jobFactory = new SearchJobFactory(contentType);
		return jobFactory;
	}

	/**
	 * Job factory implementation to return a job for searching for the passed
	 * contentType to search for.
	 */
	private class SearchJobFactory implements PagedJobFactory {

		private ContentType contentType;
		// Kept with the factory, since a retained adapter outlives the activity that made it.
		private final String searchText = SearchResultsActivity.this.searchText;

		SearchJobFactory(ContentType contentType) {
			this.contentType = contentType;
		}

		@Override
		public String getJobName() {
			String name = null;
			// The name must match the kind of job that getJob builds for the same type.
			if (this.contentType == ContentType.ARTIST) {
				name = GetArtistListJob.getJobName();
			}
			else {
				name = SearchJob.jobNameForContentType(this.contentType);
			}
			return name;
		}

		@Override
		public Job getJob(JobListener listener, int pageNumber) {
			NativeJob job = null;

			if (this.contentType == ContentType.ARTIST) {
				job = new GetArtistListJob(listener, searchText, null, pageNumber);
			}
			else {
				// Only non-artist searches wrap the listener, with errors closing the activity
				// after the dialog is dismissed. Artist job errors go straight to the listener.
				job = new SearchJob(new ErrorFilteredJobListener(listener, getActivityUtils(),
						ErrorFilteredJobListener.OnErrorDialogCloseAction.FINISH_ACTIVITY), this.contentType, searchText, pageNumber);
			}
			return job;
		}
	}
}
