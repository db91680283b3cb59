package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

//-------------------------------------------------------------------------------------------------
// DESCRIPTION
//-------------------------------------------------------------------------------------------------
//      This class exists to provide a means to automatically truncate (ellipsize) text which
//  does not fit into the view container on blur and scroll the content (marquee) on focus.
//  For custom views and view collections, once this class is extended,
//  the text will automatically scroll when focused and truncate when blurred.
//      This class is meant to be extended by view collections.
//
//-------------------------------------------------------------------------------------------------
public class EllipsizeOrMarqueeRelativeLayout extends RelativeLayout
{    
    protected static final boolean DEBUG = false;
    /**
     * Caller's listener. It is kept apart because init takes the real focus-listener slot for the
     * ellipsize/marquee switching.
     */
    private View.OnFocusChangeListener externalOnFocusChangeListener;
  
    //---------------------------------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------------------------------
    
    public EllipsizeOrMarqueeRelativeLayout(Context context) 
    {
        super(context);
        init();
    }

    public EllipsizeOrMarqueeRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    //----------------------------------------------------------------------------
    // Entry Points
    //----------------------------------------------------------------------------
    
    private void init()
    {        
        // Uses super so the override below cannot replace this listener, which drives the text
        // switching.
        super.setOnFocusChangeListener(
            new View.OnFocusChangeListener() 
            { public void onFocusChange(View view, boolean hasFocus) { EllipsizeOrMarqueeRelativeLayout.this.onFocusChange(hasFocus); } });
    }
    
    /**
     * Switches the text first, then forwards to the caller's listener with this layout as the
     * view.
     */
    protected void onFocusChange(boolean hasFocus)
    {
        EllipsizeOrMarqueeDelegate.onFocusChange(this, hasFocus);
        
        if (externalOnFocusChangeListener != null) externalOnFocusChangeListener.onFocusChange(this, hasFocus);
    }
        
    /**
     * Only records the caller's listener. The internal one stays attached, and null clears just
     * the external one.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener)
    {
        externalOnFocusChangeListener = onFocusChangeListener;
    }    
    
}
