/*
 * A bundle list row showing artwork, title, price, an explicit icon and a play button. Artwork
 * goes through an ImageViewBitmapRecycler so the bitmap can be released on request. Clicks on
 * child views are aggregated onto the row, except for the play button, which reports to its own
 * listener with the row as the view.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class BundleItemView extends EllipsizeOrMarqueeRelativeLayout implements BitmapRecycler {

	/**
	 * The play button is left out of click aggregation so its tap reaches onPlayButtonClick
	 * instead of the row.
	 */
	private static final int[] AGGREGATION_EXCLUDED_IDS = { R.id.play_button };

	private ImageViewBitmapRecycler artworkRecyclingWrapper;
	private ImageView explicitIconView;
	private View.OnClickListener playButtonOnClickListener;
	private TextView priceTextView;
	private TextView titleTextView;
	private ImageView playButton;

	public BundleItemView(Context context) {
		super(context);
	}

	public BundleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public String getTitle() {
		return titleTextView == null ? "" : titleTextView.getText().toString();
	}
	
	/**
	 * The bitmap is recycled while the wrapper still exists. recycleBitmap does nothing once the
	 * wrapper is null, so the order matters.
	 */
	public void onDestroy() {
		recycleBitmap();
		setBackgroundDrawable(null);
		
		if (artworkRecyclingWrapper != null) {
			artworkRecyclingWrapper.onDestroy();
			artworkRecyclingWrapper = null;
		}
		
		playButton = null;
		titleTextView = null;
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        ImageView artworkView = (ImageView) findViewById(R.id.art);
        explicitIconView = (ImageView) findViewById(R.id.explicit_icon);
        artworkRecyclingWrapper = new ImageViewBitmapRecycler(artworkView);
        
        titleTextView = (TextView) findViewById(R.id.title);
        playButton = (ImageView) findViewById(R.id.play_button);
        if (playButton != null) {
        	playButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPlayButtonClick();
				}
			});
        }
        
        priceTextView = (TextView) findViewById(R.id.price);

        ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
    }

	protected void onPlayButtonClick() {
		// The listener gets the row, not the button, so it can read the row's title.
		if (playButtonOnClickListener != null) {
			playButtonOnClickListener.onClick(this);
		}
	}
	
	@Override
	public void recycleBitmap() {
		if (artworkRecyclingWrapper != null) {
			artworkRecyclingWrapper.recycleBitmap();
		}
	}
	
	/**
	 * Both setArtwork overloads use the wrapper without a null check, so they need onFinishInflate
	 * to have run and onDestroy not to have run.
	 */
	public void setArtwork(int resId) {
		artworkRecyclingWrapper.setImageResource(resId);
	}
	
	public void setArtwork(Bitmap artwork) {
		artworkRecyclingWrapper.setImageBitmap(artwork);
	}
	
	/**
	 * The explicit icon is hidden with GONE, so it takes no space when not shown.
	 */
	public void setExplicit(boolean isExplicit) {
		if(isExplicit) {
			explicitIconView.setVisibility(VISIBLE);
		} else {
			explicitIconView.setVisibility(GONE);
		}	
	}
	
	public void setPlayButtonOnClickListener(OnClickListener onClickListener) {
		this.playButtonOnClickListener = onClickListener;
	}
	
	public void setPrice(String price) {
		if (priceTextView != null) {
			priceTextView.setText(price);
		}
	}
	
	public void setTitle(String title) {
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}
}
