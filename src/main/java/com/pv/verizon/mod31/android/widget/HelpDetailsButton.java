/*
 * Lists the help topics as constants, each carrying three resource ids: a label string for its
 * button, a string with the help text, and the id of the view group the button is placed in.
 * Constants are grouped by screen area, and every constant in one group shares the same container
 * id, so the buttons for one container can be picked by comparing getDisplayInLayout. Declaration
 * order is the only ordering, so values() returns them in the order written here.
 */
package com.pv.verizon.mod31.android.widget;

import com.pv.android.verizon.mod.R;

public enum HelpDetailsButton 
{
/*----Featured*/
    WHATS_HOT(R.string.help_button_whatshot, R.string.help_details_whatshot, R.id.help_details_buttons),
    WHATS_NEW(R.string.help_button_whatsnew, R.string.help_details_whatsnew, R.id.help_details_buttons),
    VZW_PLAYLISTS(R.string.help_button_vzw_playlists, R.string.help_details_vzw_playlists, R.id.help_details_buttons),
    VZW_JUKEBOXES(R.string.help_button_vzw_jukeboxes, R.string.help_details_vzw_jukeboxes, R.id.help_details_buttons),
    SEARCH(R.string.help_button_search, R.string.help_details_search, R.id.help_details_buttons),
/*----Personal*/    
    BROWSE(R.string.help_button_browse, R.string.help_details_browse, R.id.help_details_buttons),
    WISHLIST(R.string.help_button_wishlist, R.string.help_details_wishlist, R.id.help_details_buttons),
    VZW_RCMDS(R.string.help_button_vzw_rcmds, R.string.help_details_vzw_rcmds, R.id.help_details_buttons),
    GENRE_PREFERENCES(R.string.help_button_genre_preferences, R.string.help_details_genre_preferences, R.id.help_details_buttons),
/*----System Preferences*/    
    MP3(R.string.help_button_mp3s, R.string.help_details_mp3, R.id.help_details_buttons),
    ALERTS(R.string.help_button_artist_alerts, R.string.help_details_alerts, R.id.help_details_buttons),
    GET_RELATED(R.string.help_button_get_related, R.string.help_details_get_related, R.id.help_details_buttons),
    FIND_SIMILAR(R.string.help_button_find_similar, R.string.help_details_find_similar, R.id.help_details_buttons),    
/*----Purchase Page*/
    PURCHASE_OPTIONS(R.string.help_button_buy_with_option, R.string.help_details_purchase_options, R.id.purchase_it_buttons),
    RBTS(R.string.help_button_rbts, R.string.help_details_rbts, R.id.purchase_it_buttons),
    RECENT_ACTIVITY(R.string.help_button_recent_purchases, R.string.help_details_recent_activity, R.id.purchase_it_buttons),
    DOWNLOAD(R.string.help_button_download, R.string.help_details_download, R.id.purchase_it_buttons), 
/*----Share*/
    RECOMMEND(R.string.help_button_recommend, R.string.help_details_recommend, R.id.share_buttons),
    FRIEND_RCMDS(R.string.help_button_friend_recommend, R.string.help_details_friend_rcmds, R.id.share_buttons),   
/*----Play*/    
    MY_SONGS(R.string.help_button_my_songs, R.string.help_details_my_songs, R.id.play_buttons),
    MY_RTS(R.string.help_button_my_rts, R.string.help_details_my_rts, R.id.play_buttons),
    MY_RBTS(R.string.help_button_my_rbts, R.string.help_details_my_rbts, R.id.play_buttons),
    MY_JUKEBOXES(R.string.help_button_my_jukeboxes, R.string.help_details_my_jukeboxes, R.id.play_buttons),
    CALLER_ID(R.string.help_button_my_caller_ids, R.string.help_details_caller_id, R.id.play_buttons),
/*----General Icons*/
    ICONS(R.string.help_button_icons, -1, R.id.general_buttons);
    
    private final int labelStringID;
    /**
     * ICONS stores -1 here instead of a string resource id, so code that loads the details text
     * must check for it before resolving the string.
     */
    private final int detailsStringID;
    private final int displayInLayout;
    
    /**
     * Values are stored as given and never changed; nothing checks that they are valid resource
     * ids.
     */
    private HelpDetailsButton(int labelStringID, int detailsStringID, int displayInLayout)
    {
        this.labelStringID = labelStringID;
        this.detailsStringID = detailsStringID;
        this.displayInLayout = displayInLayout;
    }
    
    public int getDetailsStringID()
    {
        return detailsStringID;
    }
    
    /**
     * Returns a view id, not a layout resource, matching the container ids given to the constants
     * above.
     */
    public int getDisplayInLayout()
    {
        return displayInLayout;
    }
            
    public int getLabelStringID()
    {
        return labelStringID;
    }  
}
