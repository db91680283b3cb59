/*
 * Shows an album header of artist name, first genre, release date, explicit badge and artwork,
 * filled either from a MediaItem or from a GetDetailsData response. The child views are looked up
 * once in onFinishInflate and dropped in onDestroy. Every public setter and init goes through
 * them, and the text, artwork and explicit setters first check that the view is still present.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;

public class AlbumDetailsHeaderLayout extends LinearLayout {
	
	/**
	 * Each view reference is null before onFinishInflate, after onDestroy, or when the layout
	 * lacks that id. The null checks in the setters turn calls made at those times into no-ops.
	 */
	private TextView artistTitleView;
	private TextView genreTextView;
	private ImageView artworkView;
	private ImageView explicitView;
	private TextView releaseDateTextView;
	
	public AlbumDetailsHeaderLayout(Context context) {
        super(context);

    }

    public AlbumDetailsHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    
    /**
     * Only the artist and artwork are set, so genre, release date and explicit badge keep whatever
     * a previous init left there.
     */
    public void init(MediaItem mediaItem) {
    	setArtistTitle(mediaItem.getArtistName());
    	setArtwork(mediaItem.getArtworkBitmap());
    }
    
    public void init(GetDetailsData data) {
    	setArtistTitle(data.getItemArtist());
    	// Only the first genre is shown. An empty list leaves the genre text unchanged rather than
    	// clearing it.
    	if ( data.getGenreList().size() > 0 ){
    		setGenre(data.getGenreList().elementAt(0).toString());
    	}
    	setReleaseDate(data.getReleaseDate());
    	setExplicit(data.getIsExplicit());
    	// The artwork arrives here as encoded bytes and is decoded in setImageData, so
    	// getItemArtwork must not return null.
    	setImageData(data.getItemArtwork());
    }
    
    /**
     * The image views are handed to ActivityUtils.destroy before being dropped. After this every
     * setter returns without doing anything.
     */
    public void onDestroy() {
    	
    	if (artworkView != null) {
    		ActivityUtils.destroy(artworkView);
    		artworkView = null;
    	}
    	
    	if (explicitView != null) {
    		ActivityUtils.destroy(explicitView);
    		explicitView = null;
    	}
    	
    	artistTitleView = null;
    	genreTextView = null;
    	releaseDateTextView = null;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        artworkView = (ImageView) findViewById(R.id.art);
        explicitView = (ImageView) findViewById(R.id.explicit);
        artistTitleView = (TextView) findViewById(R.id.artist);
        genreTextView = (TextView) findViewById(R.id.genre);
        releaseDateTextView = (TextView) findViewById(R.id.release_date);
    }
    
    public void setArtistTitle(String artistName) {
    	if (artistTitleView != null)
    		artistTitleView.setText(artistName);
    }
    
    public void setArtwork(Bitmap image) {
    	if (artworkView != null) {
    		if (image != null) {
    			artworkView.setImageBitmap(image);
    		} else {
    			// A null bitmap shows the placeholder drawable instead of leaving the previous
    			// artwork in place.
    			artworkView.setImageResource(R.drawable.art_album_carousel_4_focus);
    		}
    	}
    }
    
    public void setExplicit(boolean isExplicit) {
    	if(explicitView != null) {
    		if(isExplicit) {
    			explicitView.setImageResource(R.drawable.icon_explicit3);
    		} else {
    			explicitView.setImageResource(0); /* use set Resource to clear current resource */
    		}
    	}
    }
    
    public void setGenre(String genre) {
    	if (genreTextView != null)
    		genreTextView.setText(genre);
    }

    /**
     * Decodes the given encoded image bytes and shows them as the artwork.
     *
     * @param data encoded image bytes
     */
    public void setImageData(byte[] data){
    	Bitmap image = null;
    	// BitmapFactory.decodeByteArray returns null for bytes it cannot decode. setArtwork then
    	// shows the placeholder drawable.
    	image = BitmapFactory.decodeByteArray(data, 0, data.length);
    	assert image!=null;
    	this.setArtwork(image);    	
    }
    
    public void setReleaseDate(String releaseDate) {
    	if (releaseDateTextView != null)
    		releaseDateTextView.setText(releaseDate);
    }
}
