/*
 * List row for a jukebox that shows artwork and a title plus a "more" button. onFinishInflate
 * finds the views, wires the more button to onMoreButtonClick, and then has
 * ViewGroupUtils.aggregateComponentClicks gather clicks from the rest of the row. The more button
 * is left out of that gathering, so it keeps its own handler. Its click reaches whatever listener
 * was last passed to setMoreButtonOnClickListener, if any.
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
 * view for My Jukeboxes list item.
 */
public class MyJukeboxItemView extends EllipsizeOrMarqueeRelativeLayout {

    /**
     * Ids left out of click aggregation so they keep their own click handling.
     */
    private static final int[] AGGREGATION_EXCLUDED_IDS = new int[] { R.id.more_button };

    private ImageView artworkView;
    private ImageView moreView;
    private OnClickListener moreButtonOnClickListener;
    private TextView titleTextView;

    public MyJukeboxItemView(final Context context) {
        super(context);
    }

    public MyJukeboxItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns an empty string rather than failing when the title view is missing or already
     * released.
     */
    public String getTitle() {
    	return titleTextView == null ? "" : titleTextView.getText().toString();
    }

    public void onDestroy() {
        if (moreView != null) {
            // The click listener is detached before the reference is dropped, so the button no
            // longer calls back into this row.
            moreView.setOnClickListener(null);
            moreView = null;
        }
        if (artworkView != null) {
            ActivityUtils.destroy(artworkView);
            artworkView = null;
        }
        titleTextView = null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        artworkView = (ImageView)findViewById(R.id.art);
        titleTextView = (TextView)findViewById(R.id.title);
        moreView = (ImageView)findViewById(R.id.more_button);
        if (moreView != null) {
            // The internal handler forwards to the settable listener, so the listener may be set
            // before or after inflation and replaced at any time.
            moreView.setOnClickListener(new OnClickListener() {
                public void onClick(final View pV) {
                    onMoreButtonClick();
                }
            });
        }

        /*
         * capture clicks for 'safe zones', but delegate clicks for the more button
         */
        ViewGroupUtils.aggregateComponentClicks(this, AGGREGATION_EXCLUDED_IDS);
    }

    protected void onMoreButtonClick() {
        if (moreButtonOnClickListener != null) {
            // The listener receives this whole row rather than the more button, so it can read the
            // row's title through getTitle.
            moreButtonOnClickListener.onClick(this);
        }
    }

    /**
     * Does nothing if the layout has no artwork view or onDestroy has already run.
     */
    public void setArtwork(final int pArtwork) {
        if (artworkView != null) {
            artworkView.setImageResource(pArtwork);
        }
    }

    public void setMoreButtonOnClickListener(final OnClickListener pListener) {
        moreButtonOnClickListener = pListener;
    }

    public void setTitle(String pTitle) {
        if (titleTextView != null) {
            titleTextView.setText(pTitle);
        }
    }
}
