/*
 * Shows an item's artwork with an explicit-content badge and a content-type icon. setContentType
 * must run before getDefaultArtwork, before setArtwork with a null bitmap and before
 * setContentTypeIcon, because each switches on the stored type. onFinishInflate binds the child
 * views, and onDestroy passes the image views to ActivityUtils.destroy and clears every reference,
 * including the stored type.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public class ItemDetailsArtwork extends RelativeLayout 
{
    private ImageView artworkView;
    private ContentType contentType;
    private ViewGroup contentTypeContainer;
    private ImageView contentTypeImageView;
    private ImageView explicitView;
    
    public ItemDetailsArtwork(Context context) 
    {
        super(context);
    }
    
    public ItemDetailsArtwork(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public int getDefaultArtwork() 
    {
        int defaultArtwork = R.drawable.art_album_default_1;
        
        // Switching on a null contentType throws NullPointerException. Only ringback tones and
        // ringtones get their own placeholder; every other type, for example SONG, keeps the album
        // placeholder.
        switch (contentType)
        {           
            case RINGBACK_TONE: defaultArtwork = R.drawable.art_ringback_tones_default_1; break; 

            case RINGTONE: defaultArtwork = R.drawable.art_ringtones_default_1; break; 
        }

        return defaultArtwork;
    }
    
    public void onDestroy()
    {
        if (contentTypeImageView != null) { ActivityUtils.destroy(contentTypeImageView);
                                            contentTypeImageView = null; }
        
        if (explicitView != null) { ActivityUtils.destroy(explicitView);
                                    explicitView = null; }

        if (artworkView != null) { ActivityUtils.destroy(artworkView);
                                   artworkView = null; }
    

        contentTypeContainer = null;
        contentType = null;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        artworkView = (ImageView)findViewById(R.id.art);
        explicitView = (ImageView)findViewById(R.id.explicit);
        contentTypeImageView = (ImageView)findViewById(R.id.content_type);
        contentTypeContainer = (ViewGroup)findViewById(R.id.detail_content_type);
    }
    
    public void setArtwork(Bitmap bitmap)
    {
        // A null bitmap falls back to the placeholder chosen by content type, so a ringtone
        // without art shows the ringtone image.
        if (bitmap != null) 
        {
            artworkView.setImageBitmap(bitmap);
            
        } else 
        {
            artworkView.setImageResource(getDefaultArtwork());
        }
    }
    
    public void setContentType(ContentType contentType)
    {
        this.contentType = contentType;
    }
    
    // setContentType must already be called when calling this method

    public void setContentTypeIcon()
    {
        if (contentTypeImageView != null)
        {        
            int contentTypeIconID;
    
            // Types without a case of their own get the song icon, the same as SONG.
            switch (contentType)
            {
                case  ALBUM: contentTypeIconID = R.drawable.icon_list_album_triple; break;
                    
                case  RINGTONE: contentTypeIconID = R.drawable.icon_list_ringtone_triple; break;
    
                case  RINGBACK_TONE: contentTypeIconID = R.drawable.icon_list_ringback_tone_triple; break;
    
                case  SONG: contentTypeIconID = R.drawable.icon_list_song_triple; break;  
                
                default: contentTypeIconID = R.drawable.icon_list_song_triple;
            }
            
            contentTypeImageView.setImageResource(contentTypeIconID);
            
            // The container holding the icon is made visible only after an icon has been set, so
            // its visibility in the layout decides what shows before this call.
            contentTypeContainer.setVisibility(View.VISIBLE);
        }
    }
    
    public void setExplicit(Boolean cleanStatus)
    {
        // Only true sets the badge image; false leaves the view's current image untouched, and a
        // null Boolean with a bound view makes unboxing throw NullPointerException.
        if (explicitView != null && cleanStatus){
            explicitView.setImageResource(R.drawable.icon_explicit3);
        }
    }
}
