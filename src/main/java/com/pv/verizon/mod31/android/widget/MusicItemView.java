package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

/**
 * music item view
 */
public class MusicItemView extends EllipsizeOrMarqueeRelativeLayout implements BitmapRecycler {
    /**
     * These ids keep their own click listeners instead of the row-wide click handling.
     */
    private static final int[] AGGREGATION_EXCLUDED_IDS = { R.id.play_button, R.id.buy_button };

    private TextView artistTextView;
    private ImageViewBitmapRecycler artworkRecyclingWrapper;
    private ImageView buyButton;
    private OnClickListener buyButtonOnClickListener;
    private ImageView explicitIconView;
    private ImageView playButton;
    private OnClickListener playButtonOnClickListener;
    private TextView priceTextView;
    private TextView titleTextView;

    public MusicItemView(final Context context) {
        super(context);
    }

    public MusicItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public String getArtist() {
    	// Getters return "" when the view is missing or already cleared by onDestroy.
    	return artistTextView == null ? "" : artistTextView.getText().toString();
    }

    public String getPrice() {
    	return priceTextView == null ? "" : priceTextView.getText().toString();
    }

    public String getTitle() {
        return titleTextView == null ? "" : titleTextView.getText().toString();
    }

    /**
     * The listener gets this row, not the button, so one listener can serve every row.
     */
    protected void onBuyButtonClick() {
        if (buyButtonOnClickListener != null) {
            buyButtonOnClickListener.onClick(this);
        }
    }

	public void onDestroy() {
		// The bitmap wrapper is destroyed before its reference is dropped; the click listeners
		// stay set.
		if (artworkRecyclingWrapper != null) {
			artworkRecyclingWrapper.onDestroy();
			artworkRecyclingWrapper = null;
		}
		playButton = null;
		buyButton = null;
		titleTextView = null;
		artistTextView = null;
		priceTextView = null;
	}

    /*
     * gets refs to views and hooks up button clicks
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final ImageView artView = (ImageView)findViewById(R.id.art);
        artworkRecyclingWrapper = new ImageViewBitmapRecycler(artView);
        explicitIconView = (ImageView)findViewById(R.id.explicit_icon);
        titleTextView = (TextView)findViewById(R.id.title);
        artistTextView = (TextView)findViewById(R.id.artist);
        priceTextView = (TextView)findViewById(R.id.price);
        playButton = (ImageView)findViewById(R.id.play_button);
        // The play and buy buttons are optional in the layout; listeners are stored apart, so they
        // can be set whether or not a button exists.
        if (playButton != null) {
            playButton.setOnClickListener(new OnClickListener() {
                public void onClick(final View pV) {
                    onPlayButtonClick();
                }
            });
        }
        buyButton = (ImageView)findViewById(R.id.buy_button);
        if (buyButton != null) {
            buyButton.setOnClickListener(new OnClickListener() {
                public void onClick(final View pV) {
                    onBuyButtonClick();
                }
            });
        }

        /*
         * capture clicks for 'safe zones', but delegate clicks for play and buy
         */
        ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
    }

    protected void onPlayButtonClick() {
        if (playButtonOnClickListener != null) {
            playButtonOnClickListener.onClick(this);
        }
    }

    /**
     * No null check: recycleBitmap and both setArtwork methods must run between onFinishInflate
     * and onDestroy.
     */
    public void recycleBitmap() {
        artworkRecyclingWrapper.recycleBitmap();
    }

    /**
     * Set the artist name.
     * @param pArtistName The artist name to display.
     */
    public void setArtist(final String pArtistName) {
        if (artistTextView != null) {
            artistTextView.setText(pArtistName);
        }
    }

    /**
     * Set the tile artwork.
     * @param pArtwork The resource id of the artwork.
     */
    public void setArtwork(final int pArtwork) {
        artworkRecyclingWrapper.setImageResource(pArtwork);
    }

    /**
     * Set the tile artwork.
     * @param pArtwork The artwork bitmap.
     */
    public void setArtwork(final Bitmap pArtwork) {
        artworkRecyclingWrapper.setImageBitmap(pArtwork);
    }

    /**
     * Set the buy button's click listener (whether buy button is present or not).
     * @param pListener The buy button's click listener.
     */
    public void setBuyButtonOnClickListener(final OnClickListener pListener) {
        buyButtonOnClickListener = pListener;
    }

    /**
     * Set whether the content is explicit or not.
     * @param pIsExplicit True if the content is explicit, false otherwise.
     */
    public void setExplicit(final boolean pIsExplicit) {
        if (explicitIconView != null) {
            if (pIsExplicit) {
                explicitIconView.setVisibility(View.VISIBLE);
            } else {
                // GONE also frees the icon's space in the layout, unlike INVISIBLE.
                explicitIconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set the play button's click listener (whether play button is present or not).
     * @param pListener The play button's click listener.
     */
    public void setPlayButtonOnClickListener(final OnClickListener pListener) {
        playButtonOnClickListener = pListener;
    }

    /**
     * Set price label.
     * @param pPrice The price to display.
     */
    public void setPrice(final String pPrice) {
        if (priceTextView != null) {
            priceTextView.setText(pPrice);
        }
    }

    /**
     * Set title label.
     * @param pTitle The title to display.
     */
    public void setTitle(String pTitle) {
        if (titleTextView != null) {
            titleTextView.setText(pTitle);
        }
    }
}
