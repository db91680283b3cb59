/*
 * Header that shows a media item's title, price, artist and default icon, sharing one layout
 * between the detail and now-playing screens. onFinishInflate looks up the four views, init fills
 * them from a MediaItem, and onDestroy releases them. Each setter skips a view the layout lacks.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.data.MediaItem;

/**
 * Shared layout for media detail header and currently playing header.
 */
public class MediaHeaderLayout extends LinearLayout {

    private TextView artistTextView;
    private ImageView artworkView;
    private TextView contentTitleView;
    private TextView priceTextView;

    public MediaHeaderLayout(final Context context) {
        super(context);
    }

    public MediaHeaderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void setArtist(final String pArtist) {
        if (artistTextView != null) {
            artistTextView.setText(pArtist);
        }
    }

    private void setArtwork(final int pArtworkId) {
        if (artworkView != null) {
            artworkView.setImageResource(pArtworkId);
        }
    }

    private void setContentTitle(final String pContentTitle) {
        if (contentTitleView != null) {
            contentTitleView.setText(pContentTitle);
        }
    }

    /**
     * Needs onFinishInflate to have run, otherwise every setter silently does nothing because its
     * view is still null.
     */
    public void init(final MediaItem pMediaItem) {
        setContentTitle(pMediaItem.getTitle());
        setPrice(pMediaItem.getPrice());
        setArtist(pMediaItem.getArtistName());
        setArtwork(pMediaItem.getDefaultIconId());

        /*
         * remove and null
         */
        if (pMediaItem.getContentType() == ContentType.JUKEBOX && artistTextView != null) {
            artistTextView.setVisibility(View.GONE);
            artistTextView = null;
        }
    }

	public void onDestroy() {
		if (artworkView != null) {
			// The artwork view is passed to ActivityUtils.destroy before its reference is dropped;
			// the text views are only dereferenced.
			ActivityUtils.destroy(artworkView);
			artworkView = null;
		}
		contentTitleView = null;
		artistTextView = null;
		priceTextView = null;
	}

    /*
     * gets refs to views
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        artworkView = (ImageView)findViewById(R.id.art);
        contentTitleView = (TextView)findViewById(R.id.content_title);
        artistTextView = (TextView)findViewById(R.id.artist);
        priceTextView = (TextView)findViewById(R.id.price);
    }

    public void setPrice(String pPrice) {
        // A null or empty price leaves the previous text in place.
        if (priceTextView != null && pPrice != null && pPrice.length() > 0) {
            // Adds a dollar sign only when missing: "9.99" becomes "$9.99", while "$9.99" is kept
            // as given.
            if (!pPrice.startsWith("$")) {
                pPrice = "$" + pPrice;
            }
            priceTextView.setText(pPrice);
        }
    }
}
