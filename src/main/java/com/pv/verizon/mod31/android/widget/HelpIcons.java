/*
 * Pairs each content kind's single-item list icon drawable with a label string used in help text.
 */
package com.pv.verizon.mod31.android.widget;

import com.pv.android.verizon.mod.R;

public enum HelpIcons 
{
    ALBUM(R.drawable.icon_list_album_single, R.string.help_icon_album),
    ARTIST(R.drawable.icon_list_artist_single, R.string.help_icon_artist),
    BUNDLE(R.drawable.icon_list_bundle_single, R.string.help_icon_bundle),
    JUKEBOX(R.drawable.icon_list_jukebox_single, R.string.help_icon_jukebox),
    PLAYLIST(R.drawable.icon_list_playlist_single, R.string.help_icon_playlist),
    RBT(R.drawable.icon_list_ringback_tone_single, R.string.help_icon_rbt),
    RT(R.drawable.icon_list_ringtone_single, R.string.help_icon_rt),
    SONG(R.drawable.icon_list_song_single, R.string.help_icon_song),
    WISHLIST(R.drawable.icon_list_wishlist_single, R.string.help_icon_wishlist);
    
    private final int labelStringID;
    private final int iconImageID;
    
    /**
     * Takes the icon id first and the label id second, the reverse of the field order, so new
     * constants must follow this argument order.
     */
    private HelpIcons(int iconImageID, int labelStringID)
    {
        this.labelStringID = labelStringID;
        this.iconImageID = iconImageID;
    }
    
    /**
     * Returns a drawable resource id, suitable for ImageView.setImageResource.
     */
    public int getIconImageID()
    {
        return iconImageID;
    }
    
    public int getLabelStringID()
    {
       return labelStringID;
    }
}
