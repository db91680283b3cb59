/*
 * A row in the artist-alerts settings list showing artwork, a title and a delete button. Tapping
 * the delete button calls the listener stored by setCancelButtonOnClickListener with the row
 * itself. The other child clicks are joined through ViewGroupUtils with the delete button
 * excluded. Setters and the getter skip missing views, and onDestroy releases both image views
 * through ActivityUtils.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

/**
 * This custom view is used as an item in the Artist alerts list.
 *
 */
public class SettingsArtistAlertsView extends EllipsizeOrMarqueeRelativeLayout{
    
    /**
     * Keeps the delete button out of click aggregation so its own listener stays in charge.
     */
    private static final int[] AGGREGATION_EXCLUDED_IDS = new int[] { R.id.delete_button };

    private ImageView artworkView;
    /**
     * Called with this row when the delete button is tapped; a null value makes the tap do
     * nothing.
     */
    private View.OnClickListener cancelButtonOnClickListener;
    private ImageView deleteView;
    private TextView titleTextView;

    public SettingsArtistAlertsView(Context context) {
        super(context);
    }
    
    public SettingsArtistAlertsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * 
     * @return title view text
     */
     public String getTitle() {
         return titleTextView == null ? "" : titleTextView.getText().toString();
     }
     
     /**
      * Passes the row rather than the delete button, so the listener can identify the alert
      * through getTitle.
      */
     protected void onCancelButtonClick() {
         if (cancelButtonOnClickListener != null) {
             cancelButtonOnClickListener.onClick(this);
         }
     }

     /**
      * Both the artwork and the delete button image go through ActivityUtils.destroy, and the
      * title is only dereferenced.
      */
     public void onDestroy() {
         if (artworkView != null) {
             ActivityUtils.destroy(artworkView);
             artworkView = null;
         }
         if (deleteView != null) {
             ActivityUtils.destroy(deleteView);
             deleteView = null;
         }
         titleTextView = null;
     }
     
     @Override
     protected void onFinishInflate() {
         super.onFinishInflate();
         artworkView = (ImageView) findViewById(R.id.art);
         titleTextView = (TextView) findViewById(R.id.title);
         // The delete button is optional; without it no cancel callback can happen.
         deleteView = (ImageView) findViewById(R.id.delete_button);
         if (deleteView != null) {
             deleteView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     onCancelButtonClick();
                 }
             });
         }
         ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
     }
     
     @Override
	protected void onFocusChange(boolean hasFocus) {
         super.onFocusChange(hasFocus);
     }
     
     public void setArtwork(int resourceId) {
         if (artworkView != null) {
             artworkView.setImageResource(resourceId);
         }
     }

     public void setCancelButtonOnClickListener(View.OnClickListener view) {
         cancelButtonOnClickListener = view;
     }

     public void setTitle(String text) {
         if (titleTextView != null) {
             titleTextView.setText(text);
         }
     }
}
