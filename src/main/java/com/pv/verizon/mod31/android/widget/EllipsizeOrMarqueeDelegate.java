/*
 * Switches every TextView under a view group between scrolling (marquee) text while the group has
 * focus and end-truncated text when it does not. onFocusChange is the entry point, and it walks
 * the whole child tree recursively, so nested groups are reached at any depth.
 */
package com.pv.verizon.mod31.android.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class EllipsizeOrMarqueeDelegate 
{
    protected static final boolean DEBUG = false;
    
    private static void adjustTextView(TextView textView, boolean hasFocus)
    {
        if (hasFocus)
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);            
        else
            textView.setEllipsize(TextUtils.TruncateAt.END);    
    }
    
    private static void adjustTextViews(ViewGroup viewGroup, boolean hasFocus)
    {
        int viewCount = viewGroup.getChildCount();
        
        for (int index = 0; index < viewCount; index++)
        {
            View child = viewGroup.getChildAt(index);
            
            // Any TextView subclass, such as a Button, is adjusted too; other leaf views are
            // skipped.
            if (child instanceof TextView)
                adjustTextView((TextView)child, hasFocus);
            else if (child instanceof ViewGroup)
                adjustTextViews((ViewGroup)child, hasFocus);          
        }
    }
    
    public static void onFocusChange(ViewGroup viewGroup, boolean hasFocus)
    {
        adjustTextViews(viewGroup, hasFocus);
    }
}
