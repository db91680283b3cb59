/*
 * Jukebox content screen driven by the media item in the launch intent: it gives the base jukebox
 * activity its id and title, returns RESULT_OK when the user goes back, and fills in an origin
 * page number for the jukebox item when it has none.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.MediaItem;

public class JukeBoxContentActivity extends BaseJukeboxActivity {

    public JukeBoxContentActivity() {
        super(R.layout.jukebox_content, Screen.SCRN_VZW_JUKEBOX_RBTS);
    }

    /**
     * Returns null when the intent carries no media item.
     */
    public static String getTitleText(Context context, Intent intent) {
        String title = null;
        MediaItem mediaItem = IntentUtils.getMediaItem(intent);
        if (mediaItem != null) {
            title = mediaItem.getTitle();
        }
        return title;
    }

    @Override
    protected void getJukeboxValues() {
        MediaItem mediaItem = IntentUtils.getMediaItem(getIntent());
        jukeBoxId = mediaItem.getItemID();
        title = mediaItem.getTitle();
    }

    @Override
    protected void handleBackSoftKey() {
        setResult(RESULT_OK);
        super.handleBackSoftKey();
    }

    @Override
    protected void setPageNumber(MediaItem jukeBoxItem) {
        MediaItem mediaItem = IntentUtils.getMediaItem(getIntent());

        if (jukeBoxItem.getPageNumber() == 0) {
            if (mediaItem.getPageNumber() == 0) {
                // assume coming from Verizon Jukeboxes screen
                jukeBoxItem.setPageNumber(FromPageMappings.VERIZON_JUKEBOXES.getFromPageID());
            } else {
                jukeBoxItem.setPageNumber(mediaItem.getPageNumber());
            }
        }
    }
}
