/*
 * Shows a preview player for a ringback tone item read from the intent on every creation. The
 * layout uses the fixed ringback default art, no album line, a hidden explicit indicator and a
 * hidden buy button. The preview download starts only on first creation; a recreated activity
 * calls sizeChange instead. Before the options menu opens, the screen is chosen from the item's
 * ID.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.RBTItem;

public class PlayerRBTActivity extends BasePlayerActivity {

    private RBTItem itemBeingPlayed;
    /**
     * Read from the intent on each creation, defaulting to false; when true only the back soft key
     * is shown.
     */
    private boolean showSoftkeyBackOnly;

    public PlayerRBTActivity() {
        super(Screen.SCRN_PLAYER_PREVIEW_PURCHASED_RBT);
    }

    @Override
    protected ListableItem getGlobalItem() {
        return itemBeingPlayed;
    }

    @Override
    protected void initUIComponents() {
        super.initUIComponents();

        if (showSoftkeyBackOnly) {
            showSoftKeyBar(R.id.softkey_bar_back);
        } else {
            showSoftKeyBar(R.id.softkey_bar);
        }

        // A null album leaves the album line out of the labels.
        setLabelContainer(itemBeingPlayed.getName(), itemBeingPlayed.getArtistName(), null);
        ((ImageView) findViewById(R.id.album_art)).setBackgroundResource(R.drawable.art_ringback_tones_default_1);
        ((ImageView) findViewById(R.id.explicit_indicator)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.buy_button)).setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onCreate_Impl(Bundle icicle) {
        showSoftkeyBackOnly = getIntent().getBooleanExtra("com.pv.verizon.mod31.android.rbtPreviewBackOnly", false);
        itemBeingPlayed = IntentUtils.getMyRBTItem(getIntent());
        super.onCreate_Impl(icicle);

        // A null icicle means a first creation, so the preview is downloaded once rather than on
        // each rotation.
        if (icicle == null) {
            PreviewUtils.getInstance().downloadPreviewURL(itemBeingPlayed.getPreviewURL(), itemBeingPlayed.getName(),
                    itemBeingPlayed.getContentType().getServerText());
        } else {
            sizeChange();
        }
    }

    @Override
    protected void onDestroy() {
        itemBeingPlayed = null;

        super.onDestroy();
    }

    @Override
    void showGlobalOptionsMenu() {
        // Two specific item IDs select a different screen; the screen is set before
        // super.showGlobalOptionsMenu runs.
        if (itemBeingPlayed.getItemID().equals("3128581") || itemBeingPlayed.getItemID().equals("3128580")) {
            setScreen(Screen.SCRN_PLAYER_PREVIEW_PURCHASED_RBT_STD_VZW);
        } else {
            setScreen(Screen.SCRN_PLAYER_PREVIEW_PURCHASED_RBT);
        }

        super.showGlobalOptionsMenu();
    }

}
