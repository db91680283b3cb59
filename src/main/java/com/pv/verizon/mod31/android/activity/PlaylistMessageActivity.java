/*
 * Shows a playlist that a friend recommended, together with the friend's message. The intent
 * carries a FriendRcmdsItem that wraps a PlaylistItem. getPlaylistValues derives from it the
 * friend's MDN, the title, the category ID and a message formatted from a string resource;
 * initUIComponents then writes that message into its text view. Across configuration changes only
 * the title and message are added to the base class's retained data. Page numbers for opened songs
 * are copied from the recommended playlist.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;

public class PlaylistMessageActivity extends BasePlaylistActivity implements FriendMessage {

    private String title;
    private String message;
    private FriendRcmdsItem friendItem;
    private String friendMDN;

    public PlaylistMessageActivity() {
        super(R.layout.message_content, Screen.SCRN_FRND_RECOMMEND_DETAIL_PLAYLIST);
        title = "";
        message = "";
        // Sets the inherited wantsOnOrientationChangedCall flag to true.
        wantsOnOrientationChangedCall = true;
    }

    /**
     * Returns null when the intent has no recommendation or the recommendation wraps no item;
     * otherwise the wrapped item is cast to PlaylistItem.
     */
    public static String getTitleText(Context context, Intent intent) {
        FriendRcmdsItem friendRecomsItem = IntentUtils.getFriendRecomsItem(intent);
        String titleText = null;
        if (friendRecomsItem != null) {
            PlaylistItem item = (PlaylistItem) friendRecomsItem.getListableItem();

            if (item != null) {
                titleText = item.getTitle();
            }
        }
        return titleText;
    }

    @Override
    public String getFriendMDN() {
        return friendMDN;
    }

    @Override
    protected ListableItem getGlobalItem() {
        return friendItem;
    }

    @Override
    protected void getPlaylistValues() {
        friendItem = IntentUtils.getFriendRecomsItem(getIntent());
        // The cast assumes the recommendation wraps a playlist.
        PlaylistItem item = (PlaylistItem) friendItem.getListableItem();
        setFriendMDN(friendItem);
        title = item.getTitle();
        categoryID = item.getCategoryID();
        final String rawMessage = friendItem.getFriendMessage();
        // The shown text is the Label_Friend_Message resource filled with the friend's name and
        // the raw message.
        message = getString(R.string.Label_Friend_Message, friendItem.getName(), rawMessage);
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void initUIComponents() {
        super.initUIComponents();
        TextView messageText = (TextView) findViewById(R.id.message_text);
        messageText.setText(message);
    }

    @Override
    protected void onDestroy() {
        friendItem = null;
        friendMDN = null;
        categoryID = null;
        message = null;
        super.onDestroy();
    }

    /**
     * Holds only the title and message; friendItem and friendMDN are not part of it.
     */
    private class RestoreData extends BasePlaylistActivity.RestoreData {

        private final String title;
        private final String message;

        RestoreData() {
            title = PlaylistMessageActivity.this.title;
            message = PlaylistMessageActivity.this.message;
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return new RestoreData();
    }

    @Override
    protected void restoreRetainedData(BasePlaylistActivity.RestoreData restoreData) {
        super.restoreRetainedData(restoreData);
        RestoreData data = (RestoreData) restoreData;
        this.title = data.title;
        this.message = data.message;
    }

    @Override
    public void setFriendMDN(FriendRcmdsItem friendItem) {

        // The MDN is taken from the recommendation item passed in.
        this.friendMDN = friendItem.getFriendRcmdMDN();

    }

    /**
     * Set the page ID on the passed in item
     * 
     * @param item
     *            the item to set the page ID on
     */
    @Override
    protected void setPageNumber(MediaItem item) {
        // Use the same page ID as the friend's recommended playlist
        ListableItem listableItem = friendItem.getListableItem();
        // Only a wrapped PlaylistItem supplies a page number; otherwise the item is left
        // unchanged.
        if (listableItem instanceof PlaylistItem) {
            item.setPageNumber(((PlaylistItem) listableItem).getPageNumber());
        }
    }
}
