/*
 * Jukebox detail screen opened from a friend's recommendation. getJukeboxValues unpacks the
 * FriendRcmdsItem in the intent into the jukebox id, title, sender number and raw message text.
 * onCreate_Impl then formats that text with the friend's name and shows it under the jukebox
 * content. The message also travels across configuration changes in a RestoreData subclass of the
 * base retained data.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.JukeboxItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;

public class JukeboxMessageActivity extends BaseJukeboxActivity implements FriendMessage {

    protected static final boolean DEBUG = false;

    private FriendRcmdsItem friendItem;

    private String friendMDN;

    /**
     * Starts empty, is replaced by the friend's raw text in getJukeboxValues, and is then replaced
     * by the formatted Label_Friend_Message string in onCreate_Impl.
     */
    private String message = "";

    public JukeboxMessageActivity() {
        super(R.layout.message_content, Screen.SCRN_FRND_RECOMMEND_DETAIL_JUKEBOX);
    }

    /**
     * Returns null when the intent has no recommendation or the recommendation wraps no item; the
     * wrapped item is cast to JukeboxItem, so any other type throws ClassCastException.
     */
    public static String getTitleText(Context context, Intent intent) {
        String title = null;
        FriendRcmdsItem friendRcmdsItem = IntentUtils.getFriendRecomsItem(intent);
        if (friendRcmdsItem != null) {
            JukeboxItem jukeboxItem = (JukeboxItem) friendRcmdsItem.getListableItem();
            if (jukeboxItem != null) {
                title = jukeboxItem.getTitle();
            }
        }
        return title;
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
    protected void getJukeboxValues() {
        FriendRcmdsItem intentItem = IntentUtils.getFriendRecomsItem(getIntent());
        friendItem = intentItem;
        JukeboxItem jukeboxItem = (JukeboxItem) intentItem.getListableItem();
        setFriendMDN(intentItem);
        jukeBoxId = jukeboxItem.getItemID();
        title = jukeboxItem.getTitle();
        message = intentItem.getFriendMessage();

    }

    @Override
    protected void initUIComponents() {
        super.initUIComponents(); // parent class
        TextView messageTextView = (TextView) findViewById(R.id.message_text);
        messageTextView.setText(message);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        super.onCreate_Impl(savedInstanceState);
        TextView messageTextView = (TextView) findViewById(R.id.message_text);
        message = getString(R.string.Label_Friend_Message, friendItem.getName(), message);
        messageTextView.setText(message);

        initUIComponents();
    }

    @Override
    protected void onDestroy() {
        message = null;
        friendItem = null;
        friendMDN = null;
        super.onDestroy();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // need to return all the items we are retaining here. use grouped
        // instance
        return (new RestoreData());
    }

    /**
     * The field initializer copies the activity's message when the object is created in
     * onRetainNonConfigurationInstance, while the base constructor captures the base state.
     */
    private class RestoreData extends BaseJukeboxActivity.RestoreData {
        private final String message = JukeboxMessageActivity.this.message;

        RestoreData() {
            super();
        }
    }

    @Override
    protected void restoreRetainedData(BaseJukeboxActivity.RestoreData data) {
        super.restoreRetainedData(data); // parent class
        message = ((RestoreData) data).message;
    }

    @Override
    public void setFriendMDN(FriendRcmdsItem item) {
        friendMDN = item.getFriendRcmdMDN();
    }

    @Override
    protected void setPageNumber(MediaItem jukeBoxItem) {
        ListableItem listableItem = IntentUtils.getFriendRecomsItem(getIntent()).getListableItem();

        if (listableItem instanceof JukeboxItem) {
            jukeBoxItem.setPageNumber(((JukeboxItem) listableItem).getPageNumber());
        }
    }
}
