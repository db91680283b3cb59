/*
 * A RelativeLayout that holds one square CarouselImageView and a caption label, whose widths
 * switch together between a small and a large size. Each constructor stores the sizes, then calls
 * an init overload that builds the image from a resource or from raw bytes. insertElements then
 * adds the image and a label inflated from R.layout.carousel_label, aligned to the image's top and
 * bottom. Carousel calls setSize to resize the item and onDestroy to release the image.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class CarouselItem
extends RelativeLayout {
	
	/**
	 * Side length in pixels, used for both image width and height and for the label width.
	 */
	private int smallSize;
	private int largeSize;
	private int imageGravity;
	private TextView label;
	private CarouselImageView imageView;

	/**
	 * Inflating against this layout only generates the label's layout params and does not attach
	 * it; the TextView is then found by id inside the inflated layout.
	 */
	private TextView
	getLabelView(Context context, String text) {
		LayoutInflater factory =
		(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = factory.inflate(R.layout.carousel_label,
									  this,
									  false);
		TextView view =
			(TextView)layout.findViewById(R.id.carousel_label);
		
		view.setText(text);
		return view;
	}

    private void setImageSize(CarouselImageView.ImageSize imageSize) {
    	if (imageView != null) {
    		imageView.setSize(imageSize);
    	}
    }
    
    /**
     * Needs label, so it is valid only after insertElements has run.
     */
    private void setLabelSize(CarouselImageView.ImageSize imageSize) {
    	if (imageSize == CarouselImageView.ImageSize.LARGE) {
    		label.setWidth(largeSize);
    	} else {
    		label.setWidth(smallSize);
    	}
    }
    
	public CarouselItem(Context context, int resourceId, String text, int smallSize, int largeSize, int imageGravity) {
		super(context);
		
		this.smallSize = smallSize;
		this.largeSize = largeSize;
		this.imageGravity = imageGravity;
		
		init(context, resourceId, text);
	}
	
	public CarouselItem(Context context, byte[] data, String text, int smallSize, int largeSize, int imageGravity) {
		super(context);
		
		this.smallSize = smallSize;
		this.largeSize = largeSize;
		this.imageGravity = imageGravity;
		
		init(context, data, text);
	}
	
	// The image starts at the small size; the selected item is enlarged later.
	public void init(Context context, int resourceId, String text) {
        
        setGravity(Gravity.CENTER);
        
        // The same size is passed for width and height, so the image is always square.
        CarouselImageView imageView = new CarouselImageView(context, resourceId, smallSize, smallSize, largeSize, largeSize, imageGravity);
        
        imageView.setImageResource(resourceId);
        
        insertElements(context, imageView, text);
	}
	
	public void init(Context context, byte[] data, String text) {  
        // Wrap-content Gallery params let the Gallery size the item from its contents.
        setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
                
        setGravity(Gravity.CENTER);

        CarouselImageView imageView = new CarouselImageView(context, data, smallSize, smallSize, largeSize, largeSize, imageGravity);
        
        insertElements(context, imageView, text);
	}
	
	public void
	insertElements(Context context, CarouselImageView imageView, String text) {
		this.imageView = imageView;
        
        label = getLabelView(context, text);

		// The image starts at the small size; this replaces the params the image view set for
		// itself.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(smallSize, smallSize);
        		
		if (imageGravity == Gravity.CENTER_VERTICAL) {
        	layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
		
		// The id lets the label's alignment rules refer to the image; the rules resolve among this
		// item's own children.
		imageView.setId(R.id.album_art);
		
        imageView.setLayoutParams(layoutParams);
        
        addView(imageView);
        
        // Copies the inflated params so that the alignment rules can be added to them.
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(label.getLayoutParams());
        layoutParams2.addRule(RelativeLayout.ALIGN_TOP, R.id.album_art);
        layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.album_art);
        
        label.setLayoutParams(layoutParams2);
        setLabelSize(CarouselImageView.ImageSize.SMALL);
        
        addView(label);
	}
	
	public void
	onDestroy() {
		if (imageView != null) {
			imageView.onDestroy();
			imageView = null;
		}
		
		label = null;
	}
	    
	public void
	setSize(CarouselImageView.ImageSize size) {
		setImageSize(size);
		setLabelSize(size);
		postInvalidate();
	}
    
    /**
     * Looks the label up by id rather than through the label field, so it still works after
     * onDestroy has cleared that field.
     */
    public void
    updateCaption(String caption) {
    	TextView textView = (TextView)findViewById(R.id.carousel_label);
    	textView.setText(caption);
    }
    
    public void
    updateImage(byte[] data) {
    	if (imageView != null) {
    		imageView.setImageData(data);
    	}
    }
    
    public void
    updateImageResource(int resourceId) {
    	if (imageView != null) {
    		imageView.setImageResource(resourceId);
    	}
    }
}
