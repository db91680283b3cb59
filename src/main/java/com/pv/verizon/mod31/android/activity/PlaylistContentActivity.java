/*
 * Lists the songs of a playlist whose PlaylistItem comes from the launching intent.
 * getPlaylistValues takes the category ID and title from that item for the base class. Across
 * configuration changes the title and item travel in a RestoreData subclass on top of the base
 * class's retained data. Songs opened from here are tagged with the page ID of the playlists page
 * mapping.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;

public class PlaylistContentActivity extends BasePlaylistActivity {

    /**
     * Empty until getPlaylistValues or restoreRetainedData sets it.
     */
    private String title = "";
    private PlaylistItem playlistItem;

    public PlaylistContentActivity() {
        super(R.layout.store_playlist, Screen.SCRN_VZW_PLAYLIST_SONGS);
    }

    /**
     * Static lookup of the title from an intent without creating the activity; returns null when
     * the intent has no media item.
     */
    public static String getTitleText(Context context, Intent intent) {
        PlaylistItem playlistItem = (PlaylistItem) IntentUtils.getMediaItem(intent);
        return (playlistItem != null) ? playlistItem.getTitle() : null;
    }

    @Override
    protected ListableItem getGlobalItem() {
        return playlistItem;
    }

    @Override
    protected void getPlaylistValues() {
        // The cast assumes the intent carries a PlaylistItem; categoryID is an inherited field.
        playlistItem = (PlaylistItem) IntentUtils.getMediaItem(getIntent());
        categoryID = playlistItem.getCategoryID();
        title = playlistItem.getTitle();
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result only when the request code is not 103 and the result
        // is not cancelled. Either condition alone drops it.
        if (requestCode != 103 && resultCode != RESULT_CANCELED) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        title = null;
        playlistItem = null;

        super.onDestroy();
    }

    /**
     * Copies the outer fields when constructed, so it holds their values at retain time.
     */
    private class RestoreData extends BasePlaylistActivity.RestoreData {

        private final String title;
        private final PlaylistItem playlistItem;

        RestoreData() {
            title = PlaylistContentActivity.this.title;
            playlistItem = PlaylistContentActivity.this.playlistItem;
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return new RestoreData();
    }

    @Override
    protected void restoreRetainedData(BasePlaylistActivity.RestoreData restoreData) {
        // The base state is restored first. The cast relies on the retained object being this
        // class's RestoreData, which onRetainNonConfigurationInstance produces.
        super.restoreRetainedData(restoreData);
        RestoreData data = (RestoreData) restoreData;
        this.title = data.title;
        this.playlistItem = data.playlistItem;
    }

    /**
     * Set the page ID on the passed in item
     * 
     * @param item
     *            the item to set the page ID on
     */
    @Override
    protected void setPageNumber(MediaItem item) {
        // Every item gets the same constant page ID, regardless of which playlist is shown.
        item.setPageNumber(FromPageMappings.VERIZON_PLAYLISTS.getFromPageID());
    }
}
