/*
 * Shows a genre's subgenres as a list, with a carousel of leaderboard artwork and titles above it.
 * onCreate_Impl reads the genre from the intent. It then either builds a GenresAdapter that
 * fetches through GenresJob, or reuses the adapters retained across a configuration change, and
 * after that binds the views. When the adapter reports segment 0, its artwork and titles are
 * copied into the carousel adapter and the carousel is shown on the UI thread. Clicking the
 * already selected carousel item opens that leaderboard entry. Clicking a subgenre opens
 * ArtistSubGenresActivity with the artwork, leaderboard ids and titles packed into the intent. The
 * carousel position survives through saved state, where -1 means none, and through the retained
 * data.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.CarouselAdapter;
import com.pv.verizon.mod31.android.adapter.GenresAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.GenreItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.network.job.GenresJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.widget.Carousel;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

import java.util.List;

public class SubGenresActivity extends BaseMODActivity
    implements OnSegmentReceivedListener, BaseListItemAdapter.OnItemClickListener
{
    private static final boolean DEBUG_ME = false;
    private static final String CAROUSEL_SELECTION_INDEX = "carouselSelectionIndex";

    private Carousel carousel;
    private CarouselAdapter carouselAdapter;
    private GenresAdapter subGenresAdapter;
    private ListView subGenresContainer;
    private View carouselContainer;
    /**
     * Artwork and titles copied from subGenresAdapter, both in subgenresDataReceived and when
     * retained data is restored; startArtistSubGenres forwards them to the next screen.
     */
    private byte[][] artwork;
    private String[] titles;
    /**
     * -1 means there is no stored selection, in which case the carousel starts at the adapter's
     * center position.
     */
    private int selectedCarouselPosition;

    /**
     * The genre's item id as a decimal string, set in onCreate_Impl before GenresJobFactory copies
     * it.
     */
    String genreID;
    String genreName;

    private AdapterView.OnItemClickListener carouselItemClickListener = new AdapterView.OnItemClickListener()
    {		
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            SubGenresActivity.this.onCarouselItemClick(parent, view, position, id);
        }
    };

    public SubGenresActivity()
    {
        super(Screen.SCRN_SUBGENRE_LST);
        selectedCarouselPosition = -1;
        // Asks the base class to call onOrientationChanged, which rebuilds the layout and rebinds
        // the existing adapters.
        wantsOnOrientationChangedCall = true;
    }
    
    /* PRIVATE METHODS (alphabetical) ------------------------------ */

    private void cleanupUIComponents()
    {
        // Releases only the views; both adapters are kept, so onOrientationChanged can bind them
        // again to the new layout.
        if (carousel != null)
        {
            carousel.onDestroy();
            carousel = null;
        }
        
        if (subGenresContainer != null)
        {
            ActivityUtils.destroy(subGenresContainer);
            subGenresContainer = null;
        }
    }

    public static String getTitleText(Context context, Intent intent)
    {
        GenreItem genreItem = IntentUtils.getGenreItem(intent);

        return genreItem != null ? genreItem.getName() : null;
    }

    private void initUIComponents()
    {
        // The carousel must be sized and given its adapter before the initial position can be
        // applied.
        carousel = (Carousel)findViewById(R.id.carousel);
        carousel.setOnItemClickListener(carouselItemClickListener);

        Button leftButton = (Button)findViewById(R.id.carousel_left_button);
        Button rightButton = (Button)findViewById(R.id.carousel_right_button);
        carousel.setButtons(leftButton, rightButton);
        
        // This following object does not need to be destroyed, it is handled below
        carouselAdapter.updateDimensions(carousel.getLargeImageSize(),
                carousel.getSmallImageSize(), carousel.getWrapThreshold());
        carousel.setAdapter(carouselAdapter);

        // The position is applied now and again in a posted runnable, which runs after the UI
        // thread finishes its current work, so the selection is set a second time once the
        // carousel has been laid out.
        setInitialCarouselPosition();
        carousel.post(new Runnable()
        {
            public void run()
            {
                setInitialCarouselPosition();
            }
        });

        subGenresContainer = (ListView)findViewById(R.id.genre_item_container);
        useSubGenresAdapter();

        carouselContainer = (View)findViewById(R.id.carousel_container);
        // The carousel stays hidden until there are titles; subgenresDataReceived makes it visible
        // once segment 0 arrives.
        if (titles == null || titles.length == 0)
        {            
            carouselContainer.setVisibility(View.GONE);
        }
        else
        {
            carouselContainer.setVisibility(View.VISIBLE);
        }

        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        setScreenTitle(genreName);
    }

    private void makeSubGenresAdaper()
    {
        // GenresJobFactory copies genreID when it is created, so genreID must already be set, as
        // onCreate_Impl ensures.
        subGenresAdapter = new GenresAdapter(new GenresJobFactory(), this);
    }

    /**
     * setActivity points the retained adapter at this new instance. Artwork and titles are read
     * back from the adapter because the new instance starts with empty fields.
     */
    private void restoreRetainedData(RetainedData data)
    {
        carouselAdapter = data.carouselAdapter;
        subGenresAdapter = data.subGenresAdapter;
        subGenresAdapter.setActivity(this);
        selectedCarouselPosition = data.initialCarouselPosition;

        artwork = subGenresAdapter.getArtwork();
        titles = subGenresAdapter.getTitles();
    }

    private void setInitialCarouselPosition()
    {
        // A stored value is a mapped position and goes through setMappedSelectedPosition;
        // otherwise the carousel centers itself.
        if (selectedCarouselPosition != -1)
        {
            carousel.setMappedSelectedPosition(selectedCarouselPosition);
        }
        else
        {
            carousel.setSelection(carouselAdapter.getCenterPosition());
        }
    }

    
    private void startArtistSubGenres(GenreItem genreItem)
    {
        // Each array goes in as a count plus indexed keys. For example, two leaderboard nodes give
        // leaderboardItemCount 2, leaderboardItemId0 and leaderboardItemId1, so the receiver knows
        // how many keys to read.
        List<NodeDisplay> leaderBoardNodeList = subGenresAdapter.getLeaderBoardNodeList();

        Intent intent = IntentUtils.makeGenreIntent(getApplicationContext(), ArtistSubGenresActivity.class, genreItem);

        Bundle bundle = new Bundle();
        
        // artwork
        int artworkLength = (artwork != null) ? artwork.length : 0;
        bundle.putInt("com.pv.verizon.mod31.android.artworkLength", artworkLength);
        for (int i=0; i<artworkLength; i++)
        {
            bundle.putByteArray("com.pv.verizon.mod31.android.artwork" + i, artwork[i]);
        }

        // leader board ids
        int leaderboardItemCount = leaderBoardNodeList.size();
        bundle.putInt("com.pv.verizon.mod31.android.leaderboardItemCount", leaderboardItemCount);
        for (int i=0; i<leaderboardItemCount; i++)
        {
            bundle.putString("com.pv.verizon.mod31.android.leaderboardItemId" + i, leaderBoardNodeList.get(i).getCategoryID());
        }
        
        // titles
        if (titles == null)
        {
            titles = subGenresAdapter.getTitles();
        }
        // titles may still be null if segment 0 has not arrived yet; the adapter is asked again,
        // and if it is still null the count written is 0.
        int titleCount = (titles != null) ? titles.length : 0;
        bundle.putInt("com.pv.verizon.mod31.android.leaderboardItemTitleCount", titleCount);
        for (int i=0; i<titleCount; i++)
        {
            bundle.putString("com.pv.verizon.mod31.android.leaderboardItemTitle" + i, titles[i]);
        }
        
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Does nothing until titles are present. Adapter data is set here directly, while view changes
     * go through runOnUiThread because this runs from the adapter's segment callback.
     */
    private void subgenresDataReceived()
    {
        artwork = subGenresAdapter.getArtwork();
        titles = subGenresAdapter.getTitles();

        if (titles != null && titles.length > 0)
        {
            carouselAdapter.setImageData(artwork);
            carouselAdapter.setTitleData(titles);
            carouselAdapter.updateWrapMode();
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    setInitialCarouselPosition();
                    carouselContainer.setVisibility(View.VISIBLE);
                    carouselAdapter.notifyDataSetChanged();
                    carousel.updateButtonsVisibility();
                }
            });
        }
    }

    private void useSubGenresAdapter()
    {
        subGenresAdapter.setOnItemClickListener(this);
        subGenresAdapter.setOnSegmentReceivedListener(this);
        subGenresContainer.setAdapter(subGenresAdapter);
    }

    /* PROTECTED METHODS (alphabetical) ---------------------------- */

    protected void onCarouselItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // A click on an item that is not yet selected only moves the carousel; only a click on the
        // selected position opens the leaderboard entry, using id as the index into the
        // leaderboard nodes.
        if (position == carousel.getLastSelectedPosition())
        {
            LeaderBoardUtils.leaderBoardItemClicked(this,
                    subGenresAdapter.getLeaderBoardNodeAt((int) id).getCategoryID(), FromPageMappings.BY_GENRE.getFromPageID());
        }
    }

    @Override
    protected void onCreate_Impl(Bundle savedInstanceState)
    {
        setContentView(R.layout.sub_genres);

        GenreItem genreItem = IntentUtils.getGenreItem(getIntent());
        genreID = Long.toString(genreItem.getItemID());
        genreName = genreItem.getName();

        carouselAdapter = new CarouselAdapter(this);

        if (savedInstanceState != null)
        {
            // The saved position may be replaced right below by the retained data's
            // initialCarouselPosition when a retained instance exists.
            selectedCarouselPosition = savedInstanceState.getInt(CAROUSEL_SELECTION_INDEX, -1);
        }

        RetainedData data = (RetainedData)getLastNonConfigurationInstance();
        if (data == null)
        {
            makeSubGenresAdaper();
        }
        else
        {
            restoreRetainedData(data);
        }

        initUIComponents();
        // Only a newly built adapter fetches; a retained adapter already holds its data.
        if (data == null)
        {
            subGenresAdapter.fetchInitialData();
        }

    }

    @Override
    protected void onDestroy()
    {
        // Adapters are destroyed only when finishing, because on a configuration change
        // onRetainNonConfigurationInstance hands them to the next instance.
        if (carouselAdapter != null)
        {
            // carouselAdapter maintains a reference to our bitmap drawables 
            // so we must let it unref them when it is done (unless someone else is still using it)
            if (isFinishing())
            {
                carouselAdapter.onDestroy();
            }
            carouselAdapter = null;
            
        }

        if (subGenresAdapter != null)
        {
            // subGenresAdapter contains a reference to the ListView that owns this Activity
            // so we must let it unref its references to android framework objects when done
            // (unless someone else is still using it)
            if (isFinishing())
            {
                subGenresAdapter.onDestroy();
            }
            subGenresAdapter = null;
        }

        cleanupUIComponents();

        if(artwork != null)
        {
            ActivityUtils.destroyElements((Object[]) artwork);
            artwork = null;
        }

        if(titles != null)
        {
            ActivityUtils.destroyElements((Object[]) titles);
            titles = null;
        }

        genreID = null;
        genreName = null;
        carouselItemClickListener = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(ListableItem listableItem)
    {
        // Only GenreItem entries are expected from subGenresAdapter; anything else throws instead
        // of opening a screen.
        if (!(listableItem instanceof GenreItem))
        {
            throw new IllegalArgumentException("item not GenreItem");
        }
        startArtistSubGenres((GenreItem) listableItem);
    }

    @Override
    protected void onOrientationChanged()
    {
        cleanupUIComponents();
        setContentViewForRotation(R.layout.sub_genres);
        initUIComponents();
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        return new RetainedData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (carousel != null)
        {
            // Saves the mapped position, which setInitialCarouselPosition applies through
            // setMappedSelectedPosition.
            selectedCarouselPosition = carousel.getMappedSelectedPosition();
        }
        else
        {
            selectedCarouselPosition = -1;
        }

        outState.putInt(CAROUSEL_SELECTION_INDEX, selectedCarouselPosition);
    }

    /**
     * @see OnSegmentReceivedListener.onSegmentReceived
     */
    @Override
    public void onSegmentReceived(int segmentIndex)
    {
        // Only the first segment carries the carousel data, so later segments do not refresh the
        // carousel.
        if (segmentIndex == 0)
        {
            subgenresDataReceived();
        }
    }

    // INNER CLASSES
    private class GenresJobFactory implements PagedJobFactory
    {
        // Kept with the factory, since a retained adapter outlives the activity that made it.
        private final String genreID = SubGenresActivity.this.genreID;

        @Override
        public Job getJob(JobListener listener, int pageNumber)
        {
            // genreID is set in onCreate_Impl before the factory is made.
            return new GenresJob(listener, pageNumber, getJobName(), genreID);
        }

        @Override
        public String getJobName()
        {
            return "getGenres";
        }
    }

    /**
     * Built in onRetainNonConfigurationInstance, so carousel must exist at that point; the raw
     * selected position it reads is later applied as a mapped position.
     */
    private class RetainedData
    {
        public final CarouselAdapter carouselAdapter;
        public final GenresAdapter subGenresAdapter;
        public final int initialCarouselPosition;
        
        RetainedData()
        {
            carouselAdapter = SubGenresActivity.this.carouselAdapter;
            subGenresAdapter = SubGenresActivity.this.subGenresAdapter;
            initialCarouselPosition = carousel.getSelectedItemPosition();
        }
    }
}
