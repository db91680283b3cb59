/*
 * An ImageView that switches between a small and a large fixed layout size and plays a scale
 * animation on each size change after the first. Bitmaps go through an ImageViewBitmapRecycler
 * created in init, which the constructors need in order to load the first image, and recycleBitmap
 * and onDestroy release them through the same wrapper. The layout params it builds are
 * RelativeLayout params, matching its parent CarouselItem.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class CarouselImageView extends ImageView 
implements BitmapRecycler {
	
	public enum ImageSize {
		SMALL,
		LARGE
	}
		
	// scale animations played when the size changes
	private ScaleAnimation ENLARGE_ANIMATION;
	private ScaleAnimation SHRINK_ANIMATION;
	private int smallWidth;
	private int smallHeight;
	private int largeWidth;
	private int largeHeight;
	/**
	 * Stays null until the first setSize; that null is what suppresses the first animation.
	 */
	private ImageSize currentSize;
	/**
	 * Only Gravity.CENTER_VERTICAL has an effect: it adds CENTER_IN_PARENT to the layout params.
	 */
	private int gravity;
	private Context context;
	private ImageViewBitmapRecycler artworkRecyclingWrapper;
	
	public CarouselImageView(Context c, int resourceId, int smallWidth, int smallHeight, int largeWidth, int largeHeight, int gravity) {
		super(c);
		
		init(c, smallWidth, smallHeight, largeWidth, largeHeight, gravity);
		
		// The recycling wrapper is created in init, so init has to run before the image is set.
		setImageResource_Internal(resourceId);
	}
	
	public CarouselImageView(Context c, byte[] imageData, int smallWidth, int smallHeight, int largeWidth, int largeHeight, int gravity) {
		super(c);
		
		init(c, smallWidth, smallHeight, largeWidth, largeHeight, gravity);

		setImageData(imageData);
	}
	
	private void
	init(Context c,
		 int smallWidth,
		 int smallHeight,
		 int largeWidth,
		 int largeHeight,
		 int gravity) {
		
		context = c;
		
		this.smallWidth = smallWidth;
		this.smallHeight = smallHeight;
		this.largeWidth = largeWidth;
		this.largeHeight = largeHeight;
		this.gravity = gravity;

		// Because the view already has its large size when this plays, it starts scaled down to
		// the small size: 50 and 70 give 50 / 70 ≈ 0.714, growing to 1 around the large center.
		ENLARGE_ANIMATION = new ScaleAnimation((float)smallWidth / largeWidth,
											   1, 
											   (float)smallHeight / largeHeight,
											   1,
											   largeWidth / 2.0f,
											   largeHeight / 2.0f
		);
		ENLARGE_ANIMATION.setDuration(100);

		// The mirror case: 70 / 50 = 1.4 shrinking to 1 around the small center.
		SHRINK_ANIMATION = new ScaleAnimation((float)largeWidth / smallWidth,
											  1,
											  (float)largeHeight / smallHeight,
											  1,
											  smallWidth / 2.0f,
											  smallHeight / 2.0f
		);

		setScaleType(ImageView.ScaleType.CENTER_CROP);  // scale the image to fill the view

		setSize(ImageSize.SMALL);
		
		artworkRecyclingWrapper = new ImageViewBitmapRecycler(this);
	}
	
    /**
     * Set the layout size of the image. Note that is effects the layout size of the
     * CarouselItem that this image is in.
     *
     * @param imageSize small or large
     */
    private void setImage(ImageSize imageSize) {
        int w, h;
        switch (imageSize) {
        case LARGE:
        	w = largeWidth;
        	h = largeHeight;
        	break;
        	
        default:
        	w = smallWidth;
        	h = smallHeight;
        	break;
        }
        
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        
        if (gravity == Gravity.CENTER_VERTICAL) {
        	layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        
        this.setLayoutParams(layoutParams);
    }
	
	private void setImageResource_Internal(int resourceId) {
		artworkRecyclingWrapper.setImageResource(resourceId);
	}
	
    private void showToast(String text) {
    	Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
    
    /**
     * Recycles the bitmap before destroying the wrapper, because after that recycleBitmap has
     * nothing to call.
     */
    public void
    onDestroy() {
    	recycleBitmap();

    	setBackgroundDrawable(null);

    	if (artworkRecyclingWrapper != null) {
    		artworkRecyclingWrapper.onDestroy();
    		artworkRecyclingWrapper = null;
    	}
    	
    	ENLARGE_ANIMATION = null;
    	SHRINK_ANIMATION = null;
    	
    	context = null;
    	
    	currentSize = null;
    }
    
    public void recycleBitmap() {
    	if (artworkRecyclingWrapper != null) {
    		artworkRecyclingWrapper.recycleBitmap();
    	}
    }
	
	/**
	 * Null data is ignored; data that cannot be decoded gives a null bitmap, which is still passed
	 * to the wrapper.
	 */
	public void setImageData(byte[] data) {
		if (data != null) {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			artworkRecyclingWrapper.setImageBitmap(bitmap);
		}
	}
	
	/**
	 * The new layout size is applied first and the animation then scales from the old visual size
	 * to it.
	 */
	public void
	setSize(ImageSize size) {
		setImage(size);
		if (currentSize != null && size != currentSize) {
			// don't animate the first time, otherwise the
			// initial view looks messed up.
			//
			if (size == ImageSize.LARGE) {
				startAnimation(ENLARGE_ANIMATION);
			} else {
				startAnimation(SHRINK_ANIMATION);
			}
		}
		
		currentSize = size;
	}
}
