/*
 * Shows a paged list of genres for the category ID passed in the intent. A GenresAdapter loads
 * pages through a job factory that holds its own copy of the category ID. The adapter is handed
 * across configuration changes through onRetainNonConfigurationInstance and picked up again in
 * onCreate_Impl, so a rotation reuses the loaded data instead of fetching again. The list's empty
 * view switches between a loading state and a no-genres message, and tapping a genre opens the
 * sub-genres screen.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.GenresAdapter;
import com.pv.verizon.mod31.android.data.GenreItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.network.job.GenresJob;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class GenresActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener {

    /**
     * Supplies one GenresJob per page number, always for the category captured when the factory
     * was built.
     */
    private class GenresJobFactory implements PagedJobFactory {
        
        // Copied when the factory is created, so it stays valid after the activity's copy is nulled.
        private final String categoryID = GenresActivity.this.categoryID;

        @Override
        public Job getJob(JobListener listener, int page) {
            // categoryID is read each time a page job is created, from the factory's own copy.
            return new GenresJob(listener, page, categoryID);
        }

        @Override
        public String getJobName() {
            return "getGenres";
        }        
    }
    
    private static final boolean DEBUG = false;
    
    /**
     * Set from the intent extra in onCreate_Impl and nulled in onDestroy; the job factory must be
     * created between those two points to get a non-null value.
     */
    String categoryID;
    
    private GenresAdapter genresAdapter;
    
    private ListView genresContainer;

    public GenresActivity() {
        super(Screen.SCRN_GENRE_LST);
        wantsOnOrientationChangedCall = true;
    }
    
    /**
     * The adapter is wired to the list and its listeners before fetchInitialData, so the first
     * segment that arrives already reaches the segment listener and the list.
     */
    private void fetchData() {
        genresAdapter = new GenresAdapter(new GenresJobFactory(), this);
        useGenresAdapter();
        genresAdapter.fetchInitialData();        
    }

    private static int getTitleResourceID() {
        return R.string.Title_Genres;
    }

    public static String getTitleText(Context context, Intent intent) {
        return context.getString(getTitleResourceID());
    }
    
    /**
     * A retained adapter belongs to the previous activity instance, so it is pointed at this one.
     * A fresh empty view is set because the new ListView has none.
     */
    private void restoreData(GenresAdapter genresAdapter) {
        this.genresAdapter = genresAdapter;
        this.genresAdapter.setActivity(this);
        setEmptyView();
        useGenresAdapter();        
    }
    
    /**
     * Called when activity needs a new empty view, e.g. orientation changes or new
     * data fetched.  Does not populate data into the empty view.
     */
    private void setEmptyView() {
        // The old empty view is detached from its parent first, so repeated calls do not leave
        // several empty views stacked in the layout.
        if (genresContainer.getEmptyView() != null) {
            // Remove empty view from content view
            ((ViewGroup)genresContainer.getEmptyView().getParent()).removeView(genresContainer.getEmptyView());
        }
        
        // While the first fetch is still running, the generic EMPTY view is used; once it has
        // finished, the genres no-content message is shown.
        if (genresAdapter.isFetchingInitialData()) {
            genresContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content));

        }
        else {
            genresContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.GENRES, R.layout.no_content));
       
        }
    }

    private void startSubgenres(GenreItem genreItem) {
        Intent intent = IntentUtils.makeGenreIntent(getApplicationContext(), SubGenresActivity.class,
            genreItem);
        startActivity(intent);
    }

    /**
     * Uses the same no-content type and layout as setEmptyView, so the empty view looks the same
     * after segments arrive.
     */
    private void useGenresAdapter() {
        genresAdapter.setOnSegmentReceivedListener(
            getDefaultOnSegmentReceivedListener(genresContainer,
                NoContentView.ListTypes.GENRES, R.layout.no_content));
        genresAdapter.setOnItemClickListener(this);
        genresContainer.setAdapter(genresAdapter);
    }    

    @Override
    protected void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.genres);
        setScreenTitle(getTitleResourceID());
        
        // Retrieve any values set before screen creation.
        Bundle extras = getIntent().getExtras();
        
        // getExtras returns null when the intent carries no extras, so this screen needs an intent
        // with extras.
        categoryID = extras.getString("com.pv.verizon.mod31.android.categoryId");
        
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        
        genresContainer = (ListView) findViewById(R.id.music_item_container);
        
        // A non-null value is the adapter returned by onRetainNonConfigurationInstance before a
        // configuration change.
        GenresAdapter adapter = (GenresAdapter) getLastNonConfigurationInstance();
        if (adapter == null) {
            fetchData();          
        }
        else {
            restoreData(adapter);
        }
    }
    
    @Override
    protected void onDestroy() {
        if (genresAdapter != null) {
            // The adapter is torn down only when the activity is finishing. On a configuration
            // change it has been passed to the next instance and must stay alive.
            if (isFinishing()) {
                genresAdapter.onDestroy();
            }
            genresAdapter = null;
        }
        
        if (genresContainer != null) {
            ActivityUtils.destroy(genresContainer);
            genresContainer = null;
        }
        
        categoryID = null;
                        
        super.onDestroy();
    }

    @Override
    public void onItemClick(ListableItem item) {
        // Only GenreItem values are expected from the adapter, and anything else throws
        // IllegalArgumentException.
        if (!(item instanceof GenreItem)) {
            throw new IllegalArgumentException("item not GenreItem");
        }
        startSubgenres((GenreItem) item);
    }

    @Override
    public void onOrientationChanged() {
        setEmptyView();
    }
    
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRetainNonConfigurationInstance()
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return genresAdapter;
    }
}
