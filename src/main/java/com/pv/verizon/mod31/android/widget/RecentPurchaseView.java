/*
 * A row for one recent purchase showing artwork, an explicit-content badge, a title, an artist, a
 * price and a purchase date. onFinishInflate finds each child by id and joins the row's component
 * clicks through ViewGroupUtils with no exclusions. The text setters and getters skip missing
 * views, and getters return an empty string for them. setExplicit is the exception and needs the
 * badge view present. onDestroy releases both image views through ActivityUtils and drops the
 * text-view references.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public class RecentPurchaseView extends EllipsizeOrMarqueeRelativeLayout {

    private TextView artistTextView;
    private ImageView artworkView;
    private ImageView explicitView;
    private TextView priceTextView;
    private TextView purchaseDateTextView;
    private TextView titleTextView;

    public RecentPurchaseView(Context context) {
        super(context);
    }
    
    public RecentPurchaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public String getArtist() {
        return artistTextView == null ? "" : artistTextView.getText().toString();
    }
    
    public String getPrice() {
        return priceTextView == null ? "" : priceTextView.getText().toString();
    }
    
    public String getPurchaseDate() {
        return purchaseDateTextView == null ? "" : purchaseDateTextView.getText().toString();
    }
    
    public String getTitle() {
    	return titleTextView == null ? "" : titleTextView.getText().toString();
    }

    /**
     * Both image views go through ActivityUtils.destroy before being nulled, whereas the four text
     * views are only dereferenced.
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
        titleTextView = null;
        artistTextView = null;
        priceTextView = null;
        purchaseDateTextView = null;
    }
    
    @Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        artworkView = (ImageView) findViewById(R.id.art);
        explicitView = (ImageView) findViewById(R.id.explicit);
        titleTextView = (TextView) findViewById(R.id.title);
        artistTextView = (TextView) findViewById(R.id.artist);
        priceTextView = (TextView) findViewById(R.id.price);
        purchaseDateTextView = (TextView) findViewById(R.id.purchase_date);
        // Called with no excluded ids, because this row has no separately clickable child.
        ViewGroupUtils.aggregateComponentClicks(this);
    }
    
    public void setArtist(String text) {
        if (artistTextView != null) {
             artistTextView.setText(text);
        }
    }
    
    public void setArtwork(int resourceId) {
        if (artworkView != null) {
            artworkView.setImageResource(resourceId);
        }
    }
    
    /**
     * Shows the explicit badge for true. For false, resource id 0 leaves the view without an
     * image. There is no null check, so the layout must contain the explicit view, and onDestroy
     * must not have run.
     */
    public void setExplicit(boolean explicit) {
        if (explicit) {
            explicitView.setImageResource(R.drawable.icon_explicit8);
        } else {
            explicitView.setImageResource(0);
        }
    }

    /**
     * Takes the price as already-formatted text; nothing here parses or formats it.
     */
    public void setPrice(String text) {
        if (priceTextView != null) {
            priceTextView.setText(text);
        }
    }

    /**
     * Takes the date as display text, so callers do any date formatting.
     */
    public void setPurchaseDate(String text) {
        if (purchaseDateTextView != null) {
            purchaseDateTextView.setText(text);
        }
    }

    public void setTitle(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }
}
