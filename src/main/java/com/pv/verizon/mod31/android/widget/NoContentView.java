/*
 * Shows an empty-list placeholder made of an icon and a text label, chosen by a ListTypes value.
 * onFinishInflate must run first to find the two child views. getNoContentType can turn a
 * ContentType into a ListTypes value, and init then picks the drawable and string ids for it. init
 * posts the view update to the activity's UI thread, so it can be called from any thread.
 * onDestroy drops the child-view references, so no update may run after it.
 */
package com.pv.verizon.mod31.android.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;

public class NoContentView extends RelativeLayout {

    /**
     * Kinds of empty list this view can describe; EMPTY means a blank label with no icon.
     */
    public enum ListTypes { ALBUMS, ARTISTS, ARTIST_ALERTS, BUNDLES, CALLER_IDS, EMPTY, FRIEND_RECOMMENDS,
        GENRES, JUKEBOXES, PLAYLISTS, RECENT_PURCHASES, RINGBACK_TONES, RINGTONES, SONGS, VERIZON_JUKEBOXES,
        VERIZON_PLAYLISTS, WISHLIST, DOWNLOAD }

    /**
     * Drawable id for the icon, or -1 for EMPTY to mean the icon is cleared; written by init and
     * read later by the posted runnable.
     */
    private int imageId;
    /**
     * Both child views are found in onFinishInflate and cleared in onDestroy; the runnable in init
     * dereferences them without a null check.
     */
    private ImageView noContentIcon;
    private TextView noContentLabel;
    /**
     * String resource id for the label, chosen together with imageId in init.
     */
    private int stringId;

    public NoContentView(Context context) {
        super(context);
    }

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps a content type to its placeholder kind, with EMPTY for null and for any constant
     * without a case, so it never returns null. For example SONG gives SONGS. ARTIST_ALERTS,
     * WISHLIST, DOWNLOAD and the other list-only kinds are never produced here; callers pass those
     * to init directly.
     */
    public static ListTypes getNoContentType(ContentType contentType) {
        ListTypes noContentType;
        if (contentType == null) {
            noContentType = ListTypes.EMPTY;
        } else {
            switch (contentType) {
                case ALBUM:
                    noContentType = ListTypes.ALBUMS;
                    break;
                case ARTIST:
                    noContentType = ListTypes.ARTISTS;
                    break;
                case BUNDLE:
                    noContentType = ListTypes.BUNDLES;
                    break;
                case GENRE:
                    noContentType = ListTypes.GENRES;
                    break;
                case JUKEBOX:
                    noContentType = ListTypes.JUKEBOXES;
                    break;
                case PLAYLIST:
                    noContentType = ListTypes.PLAYLISTS;
                    break;
                case RINGBACK_TONE:
                    noContentType = ListTypes.RINGBACK_TONES;
                    break;
                case RINGTONE:
                    noContentType = ListTypes.RINGTONES;
                    break;
                case SONG:
                    noContentType = ListTypes.SONGS;
                    break;
                default:
                    noContentType = ListTypes.EMPTY;
            }
        }
        return noContentType;
    }

    /**
     * Picks the icon and label ids for noContentType and then applies them on the UI thread. A
     * null argument throws NullPointerException at the switch, as Java switches on enums do.
     */
    public void init(ListTypes noContentType, Activity activity) {
        switch (noContentType) {
            case ALBUMS :
                imageId = R.drawable.icon_wtrmk_album;
                stringId = R.string.No_Content_Albums;
                break;
            case ARTISTS :
                imageId = R.drawable.icon_wtrmk_artist;
                stringId = R.string.No_Content_Artists;
                break;
            case ARTIST_ALERTS :
                imageId = R.drawable.icon_wtrmk_artist;
                stringId = R.string.No_Content_Artist_Alerts;
                break;
            case BUNDLES :
                imageId = R.drawable.icon_wtrmk_bundle;
                stringId = R.string.No_Content_Bundles;
                break;
            case CALLER_IDS :
                imageId = R.drawable.icon_wtrmk_callerid;
                stringId = R.string.No_Content_Caller_Ids;
                break;
            case DOWNLOAD :
                imageId = R.drawable.icon_wtrmk_download;
                stringId = R.string.No_Content_Download;
                break;
            case FRIEND_RECOMMENDS :
                imageId = R.drawable.icon_wtrmk_recommendation;
                stringId = R.string.No_Content_Friend_Recommends;
                break;
            case GENRES :
                imageId = R.drawable.icon_wtrmk_genre;
                stringId = R.string.No_Content_Genres;
                break;
            case JUKEBOXES :
                imageId = R.drawable.icon_wtrmk_jukebox;
                stringId = R.string.No_Content_Jukeboxes;
                break;
            case PLAYLISTS :
                imageId = R.drawable.icon_wtrmk_playlist;
                stringId = R.string.No_Content_Playlists;
                break;
            case RECENT_PURCHASES :
                imageId = R.drawable.icon_wtrmk_null;
                stringId = R.string.No_Content_Recent_Purchases;
                break;
            case RINGBACK_TONES :
                imageId = R.drawable.icon_wtrmk_ringback_tone;
                stringId = R.string.No_Content_Ringback_Tones;
                break;
            case RINGTONES :
                imageId = R.drawable.icon_wtrmk_ringtone;
                stringId = R.string.No_Content_Ringtones;
                break;
            case SONGS :
                imageId = R.drawable.icon_wtrmk_song;
                stringId = R.string.No_Content_Songs;
                break;
            case VERIZON_JUKEBOXES :
                imageId = R.drawable.icon_wtrmk_jukebox;
                stringId = R.string.No_Content_Verizon_Jukeboxes;
                break;
            case VERIZON_PLAYLISTS :
                imageId = R.drawable.icon_wtrmk_playlist;
                stringId = R.string.No_Content_Verizon_Playlists;
                break;
            case WISHLIST :
                imageId = R.drawable.icon_wtrmk_wishlist;
                stringId = R.string.No_Content_Wishlist;
                break;
            // -1 is not a resource id; the runnable checks for it and clears the icon instead of
            // loading one.
            case EMPTY :
                imageId = -1;
                stringId = R.string.Empty;
                break;
            // Every current constant has a case, so this branch is reached only by constants added
            // later, and it keeps the previous imageId and stringId.
            default :
                break;
        }
        // The runnable reads the fields when it runs, not when it is posted. If init is called
        // twice, say with SONGS and then ALBUMS, before it runs, both runs show the album values.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The icon is cleared through setImageDrawable(null) because -1 would not resolve
                // as a resource.
                if (imageId == -1) {
                    noContentIcon.setImageDrawable(null);
                } else {
                    noContentIcon.setImageResource(imageId);
                }
                noContentLabel.setText(stringId);
            }
        });
    }

    /**
     * After this call a still-pending runnable from init would dereference null views, so it must
     * come after any update has been shown.
     */
    public void onDestroy() {
        noContentIcon = null;
        noContentLabel = null;
    }

    /**
     * Looks up the icon and label by id in the inflated layout; init depends on these lookups
     * having run.
     */
    @Override
    protected void onFinishInflate() {
        noContentIcon = (ImageView) findViewById(R.id.no_content_image);
        noContentLabel = (TextView) findViewById(R.id.no_content_label);
    }
}
