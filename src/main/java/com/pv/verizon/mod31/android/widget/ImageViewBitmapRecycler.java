/*
 * Wraps one ImageView and keeps the last bitmap it set there, so that bitmap can be recycled as
 * soon as it is replaced or the wrapper is destroyed. Bitmaps passed to setImageBitmap become
 * owned by this object and must not be used after the next set call or onDestroy.
 */
package com.pv.verizon.mod31.android.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pv.verizon.mod31.common.util.Logger;

public class ImageViewBitmapRecycler 
{
    private ImageView imageView;
    private Bitmap lastBitmap;
    
    public ImageViewBitmapRecycler(ImageView imageView) 
    {
        this.imageView = imageView;
    }
    
    public void onDestroy()
    {
        if (imageView != null)
        {
            imageView.setImageDrawable(null);
            
            imageView.setBackgroundDrawable(null);
            
            imageView = null;
        }
        
        if (lastBitmap != null)
        {
            lastBitmap.recycle();
            
            lastBitmap = null;
        }
    }
    
    public void recycleBitmap()
    {
        if (lastBitmap != null)
        {
            // Detaches the bitmap before recycling it so the view is not left drawing freed
            // pixels.
            imageView.setImageBitmap(null);
            
            lastBitmap.recycle();
            
            lastBitmap = null;
        }
    }
    
    public void setImageBitmap(Bitmap bitmap)
    {
        // Setting the bitmap already shown does nothing; without this check it would be recycled
        // and then displayed.
        if (lastBitmap != bitmap)
        {
            recycleBitmap();
            
            if (imageView == null)
            {
                Logger.logError("setImageBitmap with null ImageView");
            }
            else
            {
                imageView.setImageBitmap(bitmap);
                
                lastBitmap = bitmap;
            } 
        }   
    }
    
    public void setImageResource(int resID)
    {
        recycleBitmap();
        
        if (imageView == null)
        {
            Logger.logError("setImageResource with null ImageView");
        }
        else
        {
            imageView.setImageResource(resID);
        }
    }
}
