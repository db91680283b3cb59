package com.pv.verizon.mod31.android.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.ArtistsAdapter;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.CarouselAdapter;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.recommend.GetArtistListJob;
import com.pv.verizon.mod31.android.widget.ArtistLetterSelector;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SelectorStateListener;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Base Activity for views that allow the user to browse artists in an
 * alphabetically sorted filter grid
 */
public abstract class BaseArtistsActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener, SelectorStateListener,OnSegmentReceivedListener {

    /** Artist selection index */
    private static final String TYPE_SELECTION_INDEX = "typeSelectionIndex";

    /** Selection options for artist page filter */
    private static final String[] SELECTION_OPTIONS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    /** Initial artist for data request -- relates to initial value of filter selector */
    protected static String INITIAL_SELECTION = "A";

    /** No content layout resource id */
    protected int noContentLayoutId;

    /** Artists adapter */
    protected ArtistsAdapter artistsAdapter;

    /** Artist letter selector */
    protected ArtistLetterSelector artistLetterSelector;

    /** Scroll controller */
    private ListViewScrollController scrollController;

    /** Layout resource id */
    private int layoutID;

    /** Container resource id */
    private int containerID;

    /** Artist selection options */
    private String[] artistSelectionOptions;
    
    /** Restore data object */
    protected RestoreData restoreData;
    
    /** Selection change listener */
    private ArtistLetterSelector.OnSelectionChangeListener selectionChangeListener;

    /** Current selection of filter */
    private String artistSelection;

    /** List container */
    protected ListView listContainer;

    /**
     * Constructor
     * @param screen screen enum that denotes current screen
     */
    protected BaseArtistsActivity(Screen screen) {
        // Flag read by the base class. This activity overrides onOrientationChanged to rebuild its
        // views in place instead of being recreated.
        super(screen);
        wantsOnOrientationChangedCall = true;
        // Created once per instance, so the same listener is reattached each time initUIComponents
        // rebuilds the selector.
        selectionChangeListener =  new ArtistLetterSelector.OnSelectionChangeListener() {
           
           @Override
           protected void onSelectionChange(String selection) {
              onArtistSelectionChange(selection);
           }
        };
    }

    /**
     * Cleanup UI Components
     */
    protected void cleanupUIComponents() {
        if (listContainer != null) {
            ActivityUtils.destroy( listContainer );
            listContainer = null;
        }
        // The scroll controller is detached from the adapter before it is destroyed, because the
        // adapter can outlive these views when it is retained across rotation in RestoreData.
        if (scrollController !=null){
        	if (artistsAdapter != null){
        		artistsAdapter.setListViewScrollController(null);
        	}
        	scrollController.onDestroy();
        	scrollController = null;
        }
        if (artistLetterSelector != null){
        	artistLetterSelector.onDestroy();
        	artistLetterSelector = null;
        }
    }


    /**
     * Get the artist selection options
     * @return String[] of options for artist filter
     */
    protected String[] getArtistSelectionOptions() {
        return SELECTION_OPTIONS;
    }
    
    /**
     * Get Id for ArtistList
     * @return id passed to the artist list request
     */
    protected abstract String getId();
    
    /**
     * Get the initial artist selection
     * @return initial selection of the filter
     */
    protected String getInitialArtistSelection() {
        return INITIAL_SELECTION;
    }
    
    /**
     * Get title base for screen
     */
    abstract String getScreenTitleBase();

    /**
     * Initialize UI Components
     */
    protected void initUIComponents() {
        // Requires artistsAdapter to exist already (made or restored in onCreate_Impl) and
        // containerID to be set.
        listContainer = (ListView) findViewById(containerID);
        scrollController = new ListViewScrollController(listContainer);
        // makeArtistsAdapter runs before this on a fresh start, while scrollController is still
        // null, so the controller is attached here afterwards.
        artistsAdapter.setListViewScrollController(scrollController);
        useArtistsAdapter();

        artistLetterSelector = (ArtistLetterSelector) findViewById(R.id.artist_letter_type_selector);
        artistLetterSelector.setActivityUtils( getActivityUtils());
        artistLetterSelector.setOptions(artistSelectionOptions);
        // The prefix is only set in landscape, as the title base followed by " -". A null title
        // base leaves the label without a prefix.
        if (getDeviceOrientation() == Configuration.ORIENTATION_LANDSCAPE){
	        String titleBase = getScreenTitleBase();
	        if (titleBase !=null){
	        	artistLetterSelector.setLabelPrefix(titleBase+" -");
	        }
        }        
        // Holds the initial letter, the one restored from the saved index, or the last user
        // choice.
        artistLetterSelector.setSelection(artistSelection);
        artistLetterSelector.setOnSelectionChangeListener(selectionChangeListener);
        artistLetterSelector.setSelectorStateListener(this);
        // If the options menu is already open when the views are rebuilt, the selector starts
        // disabled. onOptionsRemoved enables it again.
        if (isOptionsMenuShown()){
			artistLetterSelector.setEnabled(false);
		}
        registerSoftkeys( SoftkeyBar.BACK_SEARCH_OPTIONS );
        setScreenTitle(getScreenTitleBase());
    }

    /**
	 * Create artist adapter
	 */
	protected void makeArtistsAdapter() {
	    if (artistsAdapter != null) {
	        artistsAdapter.onDestroy();  //  release the previous adapter
	    }
	
	    artistsAdapter = new ArtistsAdapter(new ArtistsJobFactory(), this);
	    artistsAdapter.setOnItemClickListener(this);
	    artistsAdapter.setOnSegmentReceivedListener(this);
	    artistsAdapter.setListViewScrollController(scrollController);
	}
	
	/**
	 * Handle selection change
	 * @param s
	 */
	protected void onArtistSelectionChange( String s ) {
        
        // Stored first because ArtistsJobFactory reads artistSelection whenever it creates a job,
        // including the first fetch below.
        artistSelection = s;        
        
        // A blank empty view is shown while loading. onSegmentReceived swaps in the no-content
        // view once the first segment arrives.
        listContainer.setEmptyView( getNoContentView(NoContentView.ListTypes.EMPTY,noContentLayoutId));

        // Pending jobs are cancelled before the adapter is replaced, so results for the previous
        // letter are not handled after the switch.
        cancelPendingJobs( false);

        makeArtistsAdapter();
        useArtistsAdapter();
        artistsAdapter.fetchInitialData();
    }
	
    protected void onCreate_Impl( Bundle savedInstanceState, int layoutId, int listContainerId ) {
        setContentView( layoutId);

        layoutID = layoutId;
        this.containerID = listContainerId;

        artistSelectionOptions = getArtistSelectionOptions();
        artistSelection = getInitialArtistSelection();

        if ( savedInstanceState != null ) {
            // -1 means no index was saved. A saved index must be within artistSelectionOptions,
            // which is 0 to 26 for the default 27 options.
            int index = savedInstanceState.getInt( TYPE_SELECTION_INDEX, -1 );
            if ( index != -1 ) {
                artistSelection = artistSelectionOptions[index];
            }
        }

        // Non-null only when the previous instance returned a RestoreData from
        // onRetainNonConfigurationInstance.
        restoreData = (RestoreData) getLastNonConfigurationInstance();

        if ( restoreData == null ) {
            makeArtistsAdapter();
        } else {
            
            //  restore previously retained data (retained across orientation changes)

            restoreRetainedData( restoreData);
        }

        initUIComponents();

        // Only a new adapter fetches data, since a retained one already holds it. This runs after
        // initUIComponents so the list and the scroll controller exist.
        if ( restoreData == null ) {
            artistsAdapter.fetchInitialData();
        } else {
            setEmptyView();
        }
    }

    @Override
    public void onDestroy() {
        if ( artistsAdapter != null ) {
            // On a configuration change the adapter has been handed to RestoreData for the next
            // instance, so it is destroyed only when finishing.
            if ( isFinishing() ) {
                artistsAdapter.onDestroy();  //  really no longer needed.
            }
            artistsAdapter = null;
        }

        cleanupUIComponents();

        super.onDestroy();
    }
    
   @Override
   public boolean onKeyUp( int keyCode, KeyEvent event) {
 
      // check for menu key press, when the selector is open, we dont want the option menu to appear.
      if ( !event.isCanceled() && event.isTracking() ) {
         if ( keyCode == KeyEvent.KEYCODE_MENU)  {
            if (artistLetterSelector.isOpen()) {
               // Passing -1 keeps the base class from opening the options menu while the selector
               // is open.
               return super.onKeyUp(-1, event);  // simulate a non-menu key press so onKeyUp in the base will not treat is like a menu press
            }
         }
         else if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back closes an open selector instead of leaving the screen.
            if (artistLetterSelector.isOpen()) {
               artistLetterSelector.closeSelector();
               return true;
            }
         }
      }
      return super.onKeyUp(keyCode, event);
   }
   
    @Override
   void onOptionsRemoved() {
	   	super.onOptionsRemoved();
	    if (this.artistLetterSelector != null ){
	    	artistLetterSelector.setEnabled(true);
	    }
   }
   
   @Override
   void onOptionsShown() {
   		super.onOptionsShown();
   	    if (this.artistLetterSelector != null ){
   	    	artistLetterSelector.setEnabled(false);
   	    }
     }

    @Override
    protected void onOrientationChanged() {
        // The old views are torn down before the new layout is set, and the empty view is chosen
        // only after initUIComponents has created the list.
        cleanupUIComponents();
        setContentViewForRotation(layoutID);
        initUIComponents();
        setEmptyView();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
    	/* retain the artists adapter - we dont need to re-download it on orientation change */
        return new RestoreData();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // Read back in onCreate_Impl as an index into artistSelectionOptions.
        outState.putInt( TYPE_SELECTION_INDEX, artistLetterSelector.getSelectedIndex());
    }
    
    /**
     * Position 0 marks the first segment. From then on an empty list means the letter has no
     * artists, not that data is still loading.
     */
    @Override
	public void onSegmentReceived(int position) {

    	//  handle situation where data cannot be found for the source selection
    	//  when no data is found after the first segment is received

    	if ( position == 0 ) {

    		// Posted to the UI thread because this callback may arrive from another thread.
    		runOnUiThread(new Runnable(){

    			public void run() {
					listContainer.setEmptyView(getNoContentView( NoContentView.ListTypes.ARTISTS,noContentLayoutId ));
    			}});
    	}	
	}   

    @Override
    public void onSelectorClosed() {
    	this.listContainer.setEnabled(true);
    }

    @Override
    public void onSelectorOpened() {
    	// The list is disabled while the selector is open so touches do not reach it.
    	this.listContainer.setEnabled(false);
    }
    
    protected void restoreRetainedData( RestoreData nonConfigData ) {
        artistsAdapter = nonConfigData.artistsAdapter;
        // Rebinds the retained adapter and its listeners to this new instance.
        artistsAdapter.setActivity(this);
        artistsAdapter.setOnItemClickListener(this);
        artistsAdapter.setOnSegmentReceivedListener(this);
    }
    
    /**
	 * Replace the list's empty view depending on whether initial data is still being fetched
	 */
	private void setEmptyView() {
		
	    // The previous empty view is removed from its parent before a new one is set, so the two
	    // do not stack.
	    if ( listContainer.getEmptyView() != null ) {
	        ((ViewGroup) listContainer.getEmptyView().getParent()).removeView( listContainer.getEmptyView() );
	    }
	    
	    //  if fetching initial data, then we want an empty view which is blank
	
	    if ( artistsAdapter.isFetchingInitialData()) {
	        listContainer.setEmptyView( getNoContentView(NoContentView.ListTypes.EMPTY,noContentLayoutId));
	    } else {
	        listContainer.setEmptyView( getNoContentView(NoContentView.ListTypes.ARTISTS,noContentLayoutId));
	    }
	}
    
    /**
     * Load the artist adapter onto list container
     */
    private void useArtistsAdapter() {
        this.listContainer.setAdapter( this.artistsAdapter);
        scrollController.setAdapter(artistsAdapter);
    }
    
    /**
     * Class used to track activity data that survives device rotation.
     */
    protected class RestoreData {
        /**
         * Filled only by the three-argument constructor. The no-argument one carries just the
         * current artists adapter.
         */
        CarouselAdapter carouselAdapter;
        ArtistsAdapter artistsAdapter;
        int selectedCarouselPosition;
        
        public RestoreData() {
            artistsAdapter = BaseArtistsActivity.this.artistsAdapter;
        }
        
        public RestoreData(ArtistsAdapter art, CarouselAdapter car, int pos) {
        	artistsAdapter = art;
        	carouselAdapter = car;
        	selectedCarouselPosition = pos;  	
        }
    }
    
    
    protected class ArtistsJobFactory implements PagedJobFactory {

		@Override
		public Job getJob(JobListener listener, int startOffset) {
			// artistSelection is read when each job is created, so every page requests the letter
			// current at that moment.
			return new GetArtistListJob( listener, artistSelection,getId(), startOffset );
		}

		@Override
		public String getJobName() {
			  return "getArtistList";
		}

	}
}
