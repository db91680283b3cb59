/*
 * Shows one download row: title, artist, artwork, a status line and a progress bar drawn by
 * stretching an image to a share of the row's width. onFinishInflate binds the child views by id,
 * and the getters and setters act on them only after it has run; onDestroy drops those references
 * again. setStatus and setStatusDone flip a ViewSwitcher between the status text and a checkmark
 * and size the progress fill, and they need onFinishInflate to have found those views. Extending
 * the ellipsize-or-marquee layout makes the text scroll while the row has focus.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public class DownloadView extends EllipsizeOrMarqueeRelativeLayout 
{
    private TextView artistTextView;
    private ImageView artworkView;   
    private ImageView progressFill;
    private TextView statusTextView;
    private TextView titleTextView;
    private ViewSwitcher viewSwitcher;
    
    public DownloadView(Context context) 
    {
        super(context);
    }
    
    public DownloadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The three getters return an empty string rather than null when inflation has not bound the
     * text view.
     */
    public String getArtist()
    {
        return (artistTextView == null) ? "" : artistTextView.getText().toString();
    }
    
    public String getStatus()
    {
        return (statusTextView == null) ? "" : statusTextView.getText().toString();
    }
    
    public String getTitle()
    {
        return (titleTextView == null) ? "" : titleTextView.getText().toString();
    }
     
    public void onDestroy()
    {
        if (artworkView != null) { ActivityUtils.destroy(artworkView);
                                   artworkView = null; }
        
        if (progressFill != null) { ActivityUtils.destroy(progressFill);
                                    progressFill = null; }
        
        artistTextView = null;        
        titleTextView = null;
        statusTextView = null;
        viewSwitcher = null;
    }
    
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
                
        progressFill = (ImageView)findViewById(R.id.progress_fill);
        artworkView = (ImageView)findViewById(R.id.art);
        titleTextView = (TextView)findViewById(R.id.title);
        artistTextView = (TextView)findViewById(R.id.artist);
        statusTextView = (TextView)findViewById(R.id.status);
        viewSwitcher = (ViewSwitcher)findViewById(R.id.download_status);

        ViewGroupUtils.aggregateComponentClicks(this);
    }
    
    public void setArtist(String artist)
    {
        if (artistTextView != null) artistTextView.setText(artist);
    }
    
    public void setArtwork(int imageResID)
    {
        if (artworkView != null) artworkView.setImageResource(imageResID);
    }
    
    public void setStatus(String status)
    {
        final int STATUS_VIEW_ID = R.id.status;
        
        // Switches to the next child only when the status text is not the one showing, so repeated
        // progress updates don't toggle away from it.
        if (viewSwitcher.getCurrentView().getId() != STATUS_VIEW_ID) viewSwitcher.showNext();
                
        statusTextView.setText(status);
        
        if ((status != null) && (status.length() > 0))
        {
            status = status.replaceAll("%", "");
          
            // getWidth is 0 until the row has been laid out, which gives a zero-width fill.
            int nWidth = this.getWidth();

            // Multiplying before dividing keeps integer precision: width 300 and status "45%" give
            // 300 * 45 / 100 = 135 pixels. Anything left after removing '%' that is not an integer
            // makes parseInt throw NumberFormatException.
            int nSecondWidth = nWidth * Integer.parseInt(status) / 100;
            // FrameLayout params are built here, so progressFill is expected to sit inside a
            // FrameLayout; the height fills the parent.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(nSecondWidth, FrameLayout.LayoutParams.FILL_PARENT);
            progressFill.setLayoutParams(layoutParams);
        }
        else if ((status != null) && (status.length() == 0))
        {
            // An empty status collapses the fill to zero width; a null status still reaches
            // setText but leaves the fill's size unchanged.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.FILL_PARENT);
            progressFill.setLayoutParams(layoutParams);
        }
    }
    
    public void setStatusDone()
    {
        final int STATUS_DONE_VIEW_ID = R.id.checkmark;
        
        if (viewSwitcher.getCurrentView().getId() != STATUS_DONE_VIEW_ID) viewSwitcher.showNext();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.FILL_PARENT);
        progressFill.setLayoutParams(layoutParams);
    }
    
    public void setTitle(String title)
    {
        if (titleTextView != null) titleTextView.setText(title);
    }    
}
