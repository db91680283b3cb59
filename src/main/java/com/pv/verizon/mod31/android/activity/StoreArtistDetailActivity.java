/*
 * Shows an artist's store content, filtered by one of five content types and starting with songs.
 * The base filtered-items activity asks this class for its type options, its initial type, its
 * title and a job factory. Each factory turns the chosen type into a server job name and builds
 * paged ArtistContentJob requests that use the artist name from the launching intent. Selecting a
 * bundle or an album opens that item's own detail screen, and those two types use their own
 * adapters; every other type falls back to the base class. The artist is cached in a field that
 * onDestroy clears, and it is read again from the intent whenever it is needed.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.MusicSearchResultsAdapter;
import com.pv.verizon.mod31.android.adapter.SuperSizeAdapter;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.ArtistContentJob;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class StoreArtistDetailActivity extends BaseFilteredMusicItemsActivity
{
    private static final boolean DEBUG_ME = false;
    /**
     * Types offered to the base class filter. jobNameForContentType handles exactly these five, so
     * a type added here also needs a job name there, or building its factory throws.
     */
    private static final ContentType[] CONTENT_TYPE_OPTIONS = {
    	ContentType.SONG, ContentType.RINGTONE, ContentType.RINGBACK_TONE, ContentType.ALBUM, ContentType.BUNDLE
    };
    private static final ContentType INITIAL_CONTENT_TYPE = ContentType.SONG;
    private Artist artistItem;

    public StoreArtistDetailActivity()
    {
        super(Screen.SCRN_ARTIST_CONTENT, PurchaseStateManager.PurchaseState.STORE_ARTIST_DETAIL);
    }

    
    /* PRIVATE METHODS (alphabetical) ------------------------------ */

    private Artist getArtistItem()
    {
        // if artistItem was destroyed, try to retrieve it
        if (artistItem == null) artistItem = IntentUtils.getArtistItem(getIntent());

        return artistItem;
    }

    /**
     * Used both for the screen title and for every ArtistContentJob request, so each page fetch
     * reads the name through the cached or reloaded artist.
     */
    private String getArtistName()
    {
        // always use getArtistItem() instead of artistItem field, in case it was destroyed
        artistItem = getArtistItem();
        return artistItem.getName();
    }

    /**
     * Static, so a title can be worked out from an intent alone without an activity instance; it
     * gives null when the intent yields no artist.
     */
    public static String getTitleText(Context context, Intent intent)
    {
        Artist artistItem = IntentUtils.getArtistItem(intent);

        return artistItem != null ? artistItem.getName() : null;
    }

    /**
     * Maps the selected type to its server job name; for example, ALBUM gives
     * artistContentForAlbum. Any type outside the five options throws IllegalArgumentException,
     * which reaches getJobFactory through the ArtistDetailJobFactory constructor.
     */
    private static String jobNameForContentType(ContentType contentType)
    {
        String jobName;

        if (ContentType.SONG == contentType)
        {
            jobName = "artistContentForMusic";
        }
        else if (ContentType.RINGTONE == contentType)
        {
            jobName = "artistContentForRingtones";
        }
        else if (ContentType.RINGBACK_TONE == contentType)
        {
            jobName = "artistContentForRingbacktones";
        }
        else if (ContentType.ALBUM == contentType)
        {
            jobName = "artistContentForAlbum";
        }
        else if (ContentType.BUNDLE == contentType)
        {
            jobName = "artistContentForBundle";
        }
        else
        {
            throw new IllegalArgumentException("Content type " + contentType.name()
            		+ " not expected for Artist Detail");
        }
        return jobName;
    }

    /* PROTECTED METHODS (alphabetical) ---------------------------- */
    @Override
    protected ContentType[] getContentTypeOptions()
    {
        return CONTENT_TYPE_OPTIONS;
    }

    /**
     * The artist read through getArtistItem, so the item is reloaded from the intent after
     * onDestroy has cleared the field.
     */
    @Override
    protected ListableItem getGlobalItem()
    {
        return getArtistItem();
    }

    @Override
    protected ContentType getInitialContentType()
    {
        return INITIAL_CONTENT_TYPE;
    }

    /**
     * The job name is fixed when a factory is built, so each content type needs its own factory;
     * setMusicItemAdapter gets one by calling this again for every switch.
     */
    @Override
    protected PagedJobFactory getJobFactory(ContentType contentType)
    {
        return new ArtistDetailJobFactory(contentType);
    }

    @Override
    protected String getScreenTitleBase()
    {
        return getArtistName();
    }

    @Override
    protected void onDestroy()
    {
        // Clearing the cached artist is why every access goes through getArtistItem, which reads
        // it back from the intent.
        artistItem = null;
        super.onDestroy();
    }

    /**
     * @see OnItemClickListener.onItemClick
     */
    @Override
    public void onItemClick(ListableItem listableItem)
    {
        Intent intent;
        final ContentType contentType = listableItem.getContentType();
        // Bundles and albums copy the artist's page number onto the item before their detail
        // screen is opened; both use request code 102.
        if (contentType == ContentType.BUNDLE)
        {
            BundleItem bundleItem = (BundleItem)listableItem;
            bundleItem.setPageNumber(getArtistItem().getPageNumber());
            intent = IntentUtils.makeSupersizeIntent(getApplicationContext(), BundleContentActivity.class, bundleItem);

			startActivityForResult(intent, 102);	
        }
        else if (contentType == ContentType.ALBUM)
       	{
            MediaItem albumItem = (MediaItem)listableItem;
            albumItem.setPageNumber(getArtistItem().getPageNumber());
            intent = IntentUtils.makeIntent(getApplicationContext(), AlbumContentActivity.class, albumItem);
            startActivityForResult(intent, 102);
        }
        else
        {
            super.onItemClick(listableItem);
        }
    }

    @Override
    protected void setMusicItemAdapter(ContentType contentType)
    {
        // The previous adapter is destroyed before a new one replaces it, so switching type does
        // not leave the old adapter holding its resources.
        if (musicItemAdapter != null)
        {
            musicItemAdapter.onDestroy();
            musicItemAdapter = null;
        }

        // bundle and album detail screens use a different adapter
        if (contentType == ContentType.BUNDLE)
        {
            musicItemAdapter = new SuperSizeAdapter(getJobFactory(contentType),
                    this, R.layout.supersize_item);
        }
        else if (contentType == ContentType.ALBUM)
        {
            musicItemAdapter = new MusicSearchResultsAdapter(getJobFactory(contentType),
                    this, contentType);
        }
        else
        {
            super.setMusicItemAdapter(contentType);
        }

    }

    /**
     * Gives each media item the artist's page number, so items opened from this screen all carry
     * the same page value.
     */
    @Override
	protected void setPageNumber(MediaItem mediaItem)
	{
        mediaItem.setPageNumber(getArtistItem().getPageNumber());
	}

    // INNER CLASSES
    private class ArtistDetailJobFactory implements PagedJobFactory
    {
        private String jobName;

        ArtistDetailJobFactory(ContentType contentType)
        {
            jobName = StoreArtistDetailActivity.jobNameForContentType(contentType);
        }

        @Override
        public Job getJob(JobListener listener, int pageNumber)
        {
            // Genre filtering stays on unless the intent sets noFilterByGenre to true; a missing
            // extra defaults to false, so filtering is on.
            return new ArtistContentJob(listener, getArtistName(), pageNumber, jobName,
                    !getIntent().getBooleanExtra("com.pv.verizon.mod31.android.noFilterByGenre", false));
        }

        @Override
        public String getJobName()
        {
            return jobName;
        }
    }
}
