/*
 * Shows items similar to a given item, with a screen title chosen from that item's content type.
 * The `item` and `findOtherAdapter` fields come from the base activity. The title is set once in
 * onCreate_Impl. onSegmentReceived may then switch it to the songs title once the adapter reports
 * what type of data it actually returned. Clicked items are first tagged with the
 * similar-recommendations page ID. Artists then open the artist detail screen, albums open the
 * album screen, and everything else opens the context options menu.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.FindOtherArtistsAdapter;
import com.pv.verizon.mod31.android.adapter.FindOtherItemAdapter;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

/**
 * This activity shows items similar to a given item.
 */
public class FindSimilarActivity extends BaseFindOtherItemActivity implements OnSegmentReceivedListener {

    public FindSimilarActivity() {
        super(R.layout.find_similar, Screen.SCRN_SIMILAR);
    }

    /**
     * Returns an empty string rather than failing when the type has no similar-items title, which
     * getTitleResourceID signals with -1.
     */
    private String getTitle(ContentType type) {
        int titleTypeID = getTitleResourceID(type);
        return titleTypeID == -1 ? "" : getString(titleTypeID);
    }
    
    /**
     * Looks for a media item in the intent first and falls back to a listable item. The result is
     * -1 when neither is present or the item has no content type.
     */
    private static int getTitleResourceID(Intent intent) {
        int rval = -1;

        ListableItem data = IntentUtils.getMediaItem(intent);
        if (data == null) {
            data = IntentUtils.getListableItem(intent);
        }
        if (data != null) {
            final ContentType type = data.getContentType();
            if (type != null) {
                rval = getTitleResourceID(type);
            }
        }
        return rval;
    }
    
    /**
     * SONG and BUNDLE share the songs title. Any other type falls through the switch and yields
     * -1; for example, a playlist type returns -1, and callers turn that into "".
     */
    private static int getTitleResourceID(ContentType type) {
        int rval = -1;
        switch (type) {
            case ALBUM:
                rval = R.string.Title_Similar_Albums;
                break;
            case ARTIST:
                rval = R.string.Title_Similar_Artists;
                break;
            case RINGBACK_TONE:
                rval = R.string.Title_Similar_RingbackTones;
                break;
            case RINGTONE:
                rval = R.string.Title_Similar_RingTones;
                break;
            case SONG:
            case BUNDLE:
                rval = R.string.Title_Similar_Songs;
                break;
        }
        return rval;
    }

    /**
     * Static, so a title can be produced from an intent alone through context.getString, without
     * an instance of this activity.
     */
    public static String getTitleText(Context context, Intent intent) {
        final int titleID = getTitleResourceID(intent);
        return titleID == -1 ? "" : context.getString(titleID);
    }
    
    @Override
    protected void onCreate_Impl(Bundle savedInstanceState) {
        super.onCreate_Impl(savedInstanceState);
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

        // A MusicItem uses its own content type. An Artist always gets the artists title. Any
        // other item leaves the title unchanged here.
        if (item != null && item instanceof MusicItem) {
            final MusicItem music = (MusicItem) item;
            final ContentType type = music.getContentType();
            setScreenTitle(getTitle(type));
        } else if (item != null && item instanceof Artist) {
            setScreenTitle(getTitle(ContentType.ARTIST));
        }
    }

    @Override
    public void onItemClick(ListableItem obj) {
        // Tags the item with the page ID before any navigation, so the opened screen or menu sees
        // it.
        setPageNumber(obj);

        if (obj instanceof Artist) {
            Artist artist = (Artist) obj;
            Intent intent = IntentUtils.makeIntent(getApplicationContext(), StoreArtistDetailActivity.class, artist);
            startActivityForResult(intent, 102);
        } else if (obj.getContentType() == ContentType.ALBUM) {
            // Relies on every object whose content type is ALBUM being a MediaItem.
            MediaItem albumItem = (MediaItem) obj;
            Intent intent = IntentUtils.makeIntent(getApplicationContext(), AlbumContentActivity.class, albumItem);
            startActivityForResult(intent, 102);
        } else {
            showContextOptionsMenu(obj);
        }

    }

    @Override
    public void onSegmentReceived(int length) {
        // Runs after each data segment arrives. With the artists adapter, the title switches when
        // the returned data are SONG. With the item adapter, it switches when the data type
        // differs from the source item's type; for example, an ALBUM source whose adapter returns
        // SONG data gets the songs title. Any other adapter keeps the current title.
        if (item != null) {
            final boolean forArtists;
            final boolean needChange;
            if (findOtherAdapter instanceof FindOtherArtistsAdapter) {
                // change to Similar Songs when the artists adapter returns songs
                FindOtherArtistsAdapter adapter = (FindOtherArtistsAdapter) findOtherAdapter;
                forArtists = adapter.getContentTypeOfData() == ContentType.SONG;
                needChange = forArtists;
            } else if (findOtherAdapter instanceof FindOtherItemAdapter) {
                FindOtherItemAdapter adapter = (FindOtherItemAdapter) findOtherAdapter;
                // Any mismatch at all, not only SONG data, leads to the songs title below.
                needChange = adapter.getContentTypeOfData() != item.getContentType();
            } else {
                needChange = false;
            }
            if (needChange) {
                setScreenTitle(getTitle(ContentType.SONG));
            }
        }
    }

    @Override
    protected void setPageNumber(ListableItem obj) {
        // Only MediaItems carry a page number; other listable items pass through untouched.
        if (obj instanceof MediaItem) {
            MediaItem mediaItem = (MediaItem) obj;
            mediaItem.setPageNumber(FromPageMappings.SIMILAR_RECOMMENDATIONS.getFromPageID());
        }
    }
}
