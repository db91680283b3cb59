/*
 * Shared base for the hot and new music lists: filtering offers songs, ringtones and ringback
 * tones and starts on songs, and each subclass provides the paged job for a content type. The
 * screen title comes from the server command's display name, falls back to a local string for the
 * two known commands, and is cached once found.
 */
package com.pv.verizon.mod31.android.activity;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public abstract class BaseWhatsHotWhatsNewActivity extends BaseFilteredMusicItemsActivity implements
        BaseListItemAdapter.OnItemClickListener {
    private static final ContentType[] CONTENT_TYPE_OPTIONS = { ContentType.SONG, ContentType.RINGTONE,
            ContentType.RINGBACK_TONE };
    protected static final ContentType INITIAL_CONTENT_TYPE = ContentType.SONG;

    private String screenTitleBase;

    private ServerCommand serverCommand;

    protected BaseWhatsHotWhatsNewActivity(Screen screenId, PurchaseStateManager.PurchaseState defaultPurchaseState,
            ServerCommand serverCommand) {
        super(screenId, defaultPurchaseState);
        this.serverCommand = serverCommand;
    }

    @Override
    protected ContentType[] getContentTypeOptions() {
        return CONTENT_TYPE_OPTIONS;
    }

    @Override
    protected ContentType getInitialContentType() {
        return INITIAL_CONTENT_TYPE;
    }

    @Override
    protected abstract PagedJobFactory getJobFactory(ContentType contentType);

    @Override
    protected String getScreenTitleBase() {
        // Cached after the first non-null result; if every lookup yields null, the lookup is
        // repeated on the next call.
        if (screenTitleBase == null) {
            screenTitleBase = ServerCommand.getDisplayName(serverCommand);
            if (screenTitleBase == null) {
                // The local fallback covers only WHATS_HOT and WHATS_NEW; for any other command
                // the title stays null.
                if (serverCommand == ServerCommand.WHATS_HOT) {
                    screenTitleBase = getString(R.string.Title_WhatsHot);
                } else if (serverCommand == ServerCommand.WHATS_NEW) {
                    screenTitleBase = getString(R.string.Title_WhatsNew);
                }
            }
        }

        return screenTitleBase;
    }
}
