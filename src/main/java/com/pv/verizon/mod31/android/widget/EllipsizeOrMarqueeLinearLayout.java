package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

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
public class EllipsizeOrMarqueeLinearLayout extends LinearLayout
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
    
    public EllipsizeOrMarqueeLinearLayout(Context context) 
    {
        super(context);
        init();
    }

    public EllipsizeOrMarqueeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    //----------------------------------------------------------------------------
    // Entry Points
    //----------------------------------------------------------------------------
    
    private void init()
    {        
        // Goes through super so the override below does not capture this internal listener. Losing
        // it would stop the text switching.
        super.setOnFocusChangeListener(
            new View.OnFocusChangeListener() 
            { public void onFocusChange(View view, boolean hasFocus) { EllipsizeOrMarqueeLinearLayout.this.onFocusChange(hasFocus); } });
    }
    
    /**
     * Text is adjusted before the caller's listener runs, and that listener receives this layout
     * as the view.
     */
    protected void onFocusChange(boolean hasFocus)
    {
        EllipsizeOrMarqueeDelegate.onFocusChange(this, hasFocus);
        
        if (externalOnFocusChangeListener != null) externalOnFocusChangeListener.onFocusChange(this, hasFocus);
    }
        
    /**
     * Stores the listener instead of replacing the internal one. Only one external listener is
     * kept, and passing null removes just that one.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener)
    {
        externalOnFocusChangeListener = onFocusChangeListener;
    }    
    
}
