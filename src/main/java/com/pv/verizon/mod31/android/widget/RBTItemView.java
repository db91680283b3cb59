/*
 * A list row for a ringback tone that shows artwork, a title, an artist and a play button.
 * onFinishInflate looks up the child views and wires the play button to the listener stored by
 * setPlayButtonOnClickListener. Every setter and getter tolerates a child view the layout lacks:
 * setters do nothing and getters return an empty string. onDestroy releases the artwork through
 * ActivityUtils and drops every child reference.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public class RBTItemView extends EllipsizeOrMarqueeRelativeLayout {

    /**
     * These ids are passed to ViewGroupUtils.aggregateComponentClicks as exclusions. Here that is
     * the play button, which keeps the listener set on it in onFinishInflate.
     */
    private static final int[] AGGREGATION_EXCLUDED_IDS = new int[] { R.id.play_button };

    private TextView artistTextView;
    private ImageView artworkView;
    /**
     * Read at click time, so it may be set before or after inflation; while it is null, play
     * clicks are ignored.
     */
    private View.OnClickListener playButtonOnClickListener;
    private ImageView playView;
    private TextView titleTextView;

    public RBTItemView(Context context) {
        super(context);
    }
    
    public RBTItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Returns an empty string instead of null when the artist view is missing or already released
     * by onDestroy.
     */
    public String getArtist() {
        return artistTextView == null ? "" : artistTextView.getText().toString();
    }
    
    public String getTitle() {
    	return titleTextView == null ? "" : titleTextView.getText().toString();
    }

    /**
     * Only the artwork goes through ActivityUtils.destroy; the text views and the play view are
     * just dereferenced.
     */
    public void onDestroy() {
        if (artworkView != null) {
            ActivityUtils.destroy(artworkView);
            artworkView = null;
        }
        playView = null;
        titleTextView = null;
        artistTextView = null;
    }
    
    @Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        artworkView = (ImageView) findViewById(R.id.art);
        titleTextView = (TextView) findViewById(R.id.title);
        artistTextView = (TextView) findViewById(R.id.artist);
        playView = (ImageView) findViewById(R.id.play_button);
        // The play view is optional in the layout; without it the listener is never invoked.
        if (playView != null) {
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayButtonClick();
                }
            });
        }
        ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
    }
    
    /**
     * Reports the row itself, not the play button, as the clicked view, so the listener can read
     * getTitle and getArtist from it.
     */
    protected void onPlayButtonClick() {
	    if (playButtonOnClickListener != null) {
	        playButtonOnClickListener.onClick(this);
	    }
    }
    
    public void setArtist(String text) {
        if (artistTextView != null) {
             artistTextView.setText(text);
            // A null artist hides the line completely, while an empty string keeps it visible but
            // blank.
            if(text == null) {
                artistTextView.setVisibility(View.GONE);
            }
            else {
                artistTextView.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * The argument is an Android drawable resource id; nothing happens if the layout has no
     * artwork view.
     */
    public void setArtwork(int resourceId) {
        if (artworkView != null) {
            artworkView.setImageResource(resourceId);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns play clicks off.
     */
    public void setPlayButtonOnClickListener(View.OnClickListener playButtonOnClickListener) {
        this.playButtonOnClickListener = playButtonOnClickListener;
    }

    public void setTitle(String text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }
}
