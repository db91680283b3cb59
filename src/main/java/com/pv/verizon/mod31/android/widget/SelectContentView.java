/*
 * A content-selection row with artwork, title, artist and an action button whose image, visibility
 * and click listener callers control. onFinishInflate finds the children, wires the button to
 * onButtonClick and joins the other clicks through ViewGroupUtils with the button excluded. Most
 * setters skip missing views. onButtonClick and setButtonVisiblity need, respectively, a listener
 * set and the button present. onDestroy releases the artwork through ActivityUtils and drops the
 * other references.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public class SelectContentView extends RelativeLayout {
    
    /**
     * Keeps the action button out of the aggregated row clicks, since it has its own listener.
     */
    private static final int[] AGGREGATION_EXCLUDED_IDS = new int[] { R.id.button };

    private ImageView artView;
    private TextView artistView;
    private ImageView buttonView;
    /**
     * Called on every button click without a null check, so setButtonOnClickListener must run
     * before the button can be tapped.
     */
    private View.OnClickListener buttonClickListener;
    private TextView titleView;
    
    public SelectContentView(Context context) {
        super(context);
    }
    
    public SelectContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Gives an empty string when the title view is absent or released.
     */
    public String getTitle() {
        return titleView == null ? "" : titleView.getText().toString();
    }
    
    /**
     * Hands this row to the listener, so it can read getTitle; a null listener throws
     * NullPointerException here.
     */
    protected void onButtonClick() {
        buttonClickListener.onClick(this);
    }

    /**
     * Only the artwork goes through ActivityUtils.destroy; the button and text views are simply
     * dropped.
     */
    public void onDestroy() {
        if (artView != null) {
            ActivityUtils.destroy(artView);
            artView = null;
        }
        artistView = null;
        buttonView = null;
        titleView = null;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        artView = (ImageView) findViewById(R.id.art);
        titleView = (TextView) findViewById(R.id.content_title);
        artistView = (TextView) findViewById(R.id.content_artist);
        buttonView = (ImageView) findViewById(R.id.button);
        if (buttonView != null) {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick();
                }
            });
        }
        ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
    }
    
    public void setArtist(String text) {
        if (artistView != null) {
             artistView.setText(text);
        }
    }
    
    public void setArtwork(int resourceId) {
        if (artView != null) {
            artView.setImageResource(resourceId);
        }
    }

    /**
     * The button image is set by the caller, so one layout can show different actions.
     */
    public void setButtonImage(int resourceId) {
        if (buttonView != null) {
            buttonView.setImageResource(resourceId);
        }
    }
    
    public void setButtonOnClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
    
    /**
     * Takes a View visibility constant such as View.GONE, and needs the button view to exist.
     */
    public void setButtonVisiblity(int visibility) {
    	buttonView.setVisibility(visibility);
    }

    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
    

}
