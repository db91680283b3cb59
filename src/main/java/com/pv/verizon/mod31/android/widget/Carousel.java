/*
 * A Gallery that enlarges the selected item, shrinks the one selected before it, and shows or
 * hides optional left and right buttons that step the selection. Sizes, spacing and a wrap
 * threshold come from XML attributes read during construction. Selection changes reach the inner
 * ItemSelectedListener, which swaps sizes on CarouselItem children and refreshes the buttons. When
 * the adapter is a CarouselAdapter, it converts between raw Gallery positions and mapped positions
 * and tracks its own selected and enlarged item. Button clicks become synthetic taps on
 * neighbouring children, so the Gallery's own touch handling makes the selection.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import com.pv.verizon.mod31.android.adapter.CarouselAdapter;
import com.pv.verizon.mod31.android.util.DipScaler;
import com.pv.verizon.mod31.common.util.Logger;

public class Carousel extends Gallery {
	private static final boolean DEBUG = false;
	
	/**
	 * Set in init and nulled by onDestroy; the listener checks this field, so clearing it turns
	 * selection handling into a no-op.
	 */
	private ItemSelectedListener itemSelectedListener;
	/**
	 * -1 means nothing is selected; it is compared against new positions so that re-selecting the
	 * same item is ignored.
	 */
	private int lastSelectedPosition = -1;
	private CarouselItem lastSelectedView = null;
	private Context context;
	/**
	 * These defaults, in pixels, are kept when the matching XML attribute is missing; a present
	 * value is replaced by DipScaler.getPixelValue of the attribute text.
	 */
	private int smallImageSize = 50;
	private int largeImageSize = 70;
	private int imageSpacing = 5;
	/**
	 * Parsed as a plain integer, not scaled, and only exposed through getWrapThreshold.
	 */
	private int wrapThreshold = 5;
	private Button rightButton;
	private Button leftButton;
	
	private class ItemSelectedListener
	implements AdapterView.OnItemSelectedListener {
		public void
		onItemSelected(AdapterView<?> parent, View view, int position,
					   long id) {
			
			if (itemSelectedListener != null) {
				// Views that are not CarouselItems, and the position already selected, are
				// skipped, so the same item is not resized and animated again.
				if (view instanceof CarouselItem &&
						position != lastSelectedPosition) {
					CarouselItem lastView = (CarouselItem)view;
					// Must run before lastSelectedView is overwritten, because it shrinks the view
					// stored there.
					shrinkLastEnlargedView();
					
					enlargeView(lastView);
					
					lastSelectedView = lastView;
					lastSelectedPosition = position;
					
					updateButtonsVisibility();
					
					postInvalidate();
				}
			}
		}

		/**
		 * Resetting the position to -1 lets the next selection enlarge an item even if it is the
		 * one selected before.
		 */
		public void
		onNothingSelected(AdapterView<?> parent) {
			shrinkLastEnlargedView();
			postInvalidate();
			lastSelectedPosition = -1;
			lastSelectedView = null;
		}
	}

	/**
	 * Converts a mapped position to a raw one around the adapter's center: with center 500,
	 * mappedPosition(500) = 2 and position 4, the selection goes to 4 - 2 + 500 = 502; without a
	 * CarouselAdapter the position is used unchanged.
	 */
	public void
	setMappedSelectedPosition(int position) {
		int actualPosition = position;
		
		CarouselAdapter adapter = getCarouselAdapter();
		if (adapter != null) {
			int centerPosition = adapter.getCenterPosition();
			actualPosition = position -
							 adapter.mappedPosition(centerPosition) +
							 centerPosition;
		}
		
		setSelection(actualPosition);
	}

	/**
	 * Every selection change made through this method also updates the adapter's selected position
	 * and the button visibility.
	 */
	public void
	setSelection(int position) {
		super.setSelection(position);
		setCarouselAdapterSelectedPosition(position);
		updateButtonsVisibility();
	}

	public int
	getLargeImageSize() {
		return largeImageSize;
	}

	public int
	getLastSelectedPosition() {
		return lastSelectedPosition;
	}

	/**
	 * Inverse of setMappedSelectedPosition: maps the raw Gallery position through the adapter when
	 * there is one.
	 */
	public int
	getMappedSelectedPosition() {
		int position = getSelectedItemPosition();
		CarouselAdapter adapter = getCarouselAdapter();
		if (adapter != null) {
			position = adapter.mappedPosition(position);
		}
		return position;
	}

	public int
	getSmallImageSize() {
		return smallImageSize;
	}

	public int
	getWrapThreshold() {
		return wrapThreshold;
	}

	public Carousel(Context context, AttributeSet attrs) {
		super(context,
			  attrs);
		
		init(context, attrs);
	}

	public Carousel(Context context, AttributeSet attrs,
					int defStyle) {
		super(context,
			  attrs,
			  defStyle);
		
		init(context, attrs);
	}
	
	/**
	 * The internal listener is installed first, so the override below sets it directly, and any
	 * later listener is chained after it. Attributes must be read before setSpacing so that the
	 * XML imageSpacing applies.
	 */
	private void
	init(Context c, AttributeSet attrs) {
		this.context = c;
		// Selection callbacks are not sent while a fling is running, only once it settles.
		setCallbackDuringFling(false);
		itemSelectedListener = new ItemSelectedListener();
		setOnItemSelectedListener(itemSelectedListener);
		
		readCustomAttributes(attrs);
		
		setSpacing(imageSpacing);
	}
	
	private void
	readCustomAttributes(AttributeSet attrs) {
		// Any exception, such as a non-numeric wrapThreshold or a DipScaler failure, ends the
		// reading, so the attributes not yet read keep their defaults.
		try {
			DipScaler dipScaler = new DipScaler(context);
			
			String smallImageSizeString =
				attrs.getAttributeValue(null, "smallImageSize");
			if (smallImageSizeString == null) {
				Logger.logError("missing Carousel smallImageSize");
			} else {
				smallImageSize =
					dipScaler.getPixelValue(smallImageSizeString);
			}
			
			String largeImageSizeString =
				attrs.getAttributeValue(null, "largeImageSize");
			if (largeImageSizeString == null) {
				Logger.logError("missing Carousel largeImageSize");
			} else {
				largeImageSize =
					dipScaler.getPixelValue(largeImageSizeString);
			}
			
			String imageSpacingString =
				attrs.getAttributeValue(null, "imageSpacing");
			if (imageSpacingString == null) {
				Logger.logError("missing Carousel imageSpacing");
			} else {
				imageSpacing =
					dipScaler.getPixelValue(imageSpacingString);

			}
			
			String wrapThresholdString =
				attrs.getAttributeValue(null, "wrapThreshold");
			if (wrapThresholdString == null) {
				Logger.logError("missing Carousel wrapThresholdString");
			} else {
				wrapThreshold =
					Integer.parseInt(wrapThresholdString);

			}
		} catch (Exception e) {
			Logger.logError("Exception while reading custom attributes " + e);
			e.printStackTrace();
		}
	}
	
	private void
	dumpViews() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			int left = view.getLeft();
			int top = view.getTop();
			int right = left + view.getWidth();
			int bottom = top + view.getHeight();
			int position = findPosition(view);
		}
	}
	
	// called by the carousel when the view needs to be enlarged
	private void
	enlargeView(CarouselItem view) {
		if (view != null) {
			view.setSize(CarouselImageView.ImageSize.LARGE);
		}
	}
	
	private int
	findPosition(View view) {
		int position = -1;
		
		Integer tag = (Integer)getTag();
		if (tag != null) {
			position = tag.intValue();
		}
		return position;
	}
	
	/**
	 * findViewWithTag compares tags with equals, so this finds only a laid-out view whose tag is
	 * the boxed Integer position.
	 */
	private View
	findView(int position) {
		return findViewWithTag(position);
	}
	
	/**
	 * Shrinks both the view this class tracked and the one the adapter tracked.
	 */
	private void
	shrinkLastEnlargedView() {
		if (lastSelectedView != null) {
			lastSelectedView.setSize(CarouselImageView.ImageSize.SMALL);
		}
		shrinkLastCarouselAdapterEnlargedView();
	}
	
	/**
	 * Both buttons are required; each is wired to step the selection, and its visibility is set
	 * right away from the current position.
	 */
	public void setButtons(Button leftButton, Button rightButton) {
		if (leftButton == null) {
			throw new IllegalArgumentException("null leftButton");
		}
		if (rightButton == null) {
			throw new IllegalArgumentException("null rightButton");
		}
		
		this.rightButton = rightButton;
		this.leftButton = leftButton;
		
		leftButton.setOnClickListener(
				new View.OnClickListener() {
					public void
					onClick(View v) {
						selectPrevious();
					}
				}
		);
		
		rightButton.setOnClickListener(
				new View.OnClickListener() {
					public void
					onClick(View v) {
						selectNext();
					}
				}
		);
		
		updateButtonsVisibility();
	}
	
	/**
	 * Forwards every callback to up to two listeners, first to second, skipping nulls; because
	 * listener1 can itself be a combo, repeated registrations form a chain.
	 */
	private static class ComboItemSelectedListener
	implements AdapterView.OnItemSelectedListener {
    	
    	private AdapterView.OnItemSelectedListener listener1 = null;
    	private AdapterView.OnItemSelectedListener listener2 = null;
    	
    	ComboItemSelectedListener(AdapterView.OnItemSelectedListener listener1,
    							  AdapterView.OnItemSelectedListener listener2) {
    		this.listener1 = listener1;
    		this.listener2 = listener2;
    	}
    	
		private void
		onDestroy() {
			listener1 = null;
			listener2 = null;
		}
    	
    	public void
    	onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    		if (listener1 != null) {
    			listener1.onItemSelected(parent, view, position, id);
    		}
    		if (listener2 != null) {
    			listener2.onItemSelected(parent, view, position, id);
    		}
    	}

    	public void
    	onNothingSelected(AdapterView<?> parent) {
    		if (listener1 != null) {
    			listener1.onNothingSelected(parent);
    		}
    		if (listener2 != null) {
    			listener2.onNothingSelected(parent);
    		}
    	}
    }
	
	/**
	 * Listeners add up instead of replacing each other: the first call, from init, installs
	 * ItemSelectedListener, and a later caller's listener is wrapped together with it, so the
	 * internal handler always runs first.
	 */
	public void
	setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		AdapterView.OnItemSelectedListener oldListener =
			getOnItemSelectedListener();
		
		if (oldListener == null) {
			super.setOnItemSelectedListener(listener);
		} else {
			super.setOnItemSelectedListener(
					new ComboItemSelectedListener(oldListener, listener)
			);
		}
	}
	
	/**
	 * Releases references so the Carousel can be collected; the combo is emptied, and clearing
	 * itemSelectedListener silences the inner onItemSelected.
	 */
	public void
	onDestroy() {
		AdapterView.OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener instanceof Carousel.ComboItemSelectedListener) {
			((Carousel.ComboItemSelectedListener)listener).onDestroy();
		}
		itemSelectedListener = null;
		setOnItemClickListener(null);
		context = null;
		lastSelectedView = null;
		leftButton = null;
		rightButton = null;
	}

	/**
	 * With 0 or 1 items both buttons are hidden; at position 0 only the right button shows; at
	 * count - 1 only the left; otherwise both. For example, count 5 at position 4 shows only the
	 * left button. Without buttons it prints a stack trace instead of throwing.
	 */
	public void
	updateButtonsVisibility() {
		if (rightButton != null && leftButton != null) {
			final int leftButtonVisibility;
			final int rightButtonVisibility;
			int count = getCount();
			int position = getSelectedItemPosition();
			
			if (count == 0 || count == 1) {
				leftButtonVisibility = View.INVISIBLE;
				rightButtonVisibility = View.INVISIBLE;
				
			} else if (position == 0) {   // selected position is the beginning
				leftButtonVisibility = View.INVISIBLE;
				rightButtonVisibility = View.VISIBLE;
				
			} else if (position == count - 1) { // selected position is the end
				leftButtonVisibility = View.VISIBLE;
				rightButtonVisibility = View.INVISIBLE;
				
			} else {
				leftButtonVisibility = View.VISIBLE;   // middle
				rightButtonVisibility = View.VISIBLE;
			}
			
			// Applied later on the UI thread; the runnable checks the fields again because
			// onDestroy may have cleared them in the meantime.
			post(new Runnable() {

				public void run() {
					if (leftButton != null) {  // buttons may have gone away
						leftButton.setVisibility(leftButtonVisibility);
					} else {
						Logger.logError("CAROUSEL: leftButton null");
					}
					if (rightButton != null) {
						rightButton.setVisibility(rightButtonVisibility);
					} else {
						Logger.logError("CAROUSEL: rightButton null");
					}
				}
			});
			
		} else {
			new Throwable("Buttons not set").printStackTrace();
		}
	}
	
    /**
     * Targets the child tagged selected + 1; past the end, or when that child is not laid out, it
     * only logs.
     */
    public void
    selectNext() {
    	View view = findView(getSelectedItemPosition() + 1);
    	if (view != null) {
    		fakeTap(view);
    	} else {
    		Logger.logError("Next View not found");
    	}
    }
    
    public void
    selectPrevious() {
    	View view = findView(getSelectedItemPosition() - 1);
    	if (view != null) {
    		fakeTap(view);
    	} else {
    		Logger.logError("Previous View not found");
    	}
    }
	
	/**
	 * The tap coordinates are computed now, but both events are dispatched later on the UI thread,
	 * down first, then up.
	 */
	private void
	fakeTap(View view) {
		final MotionEvent[] motionEvents = makeTapEvents(view);
		
		post(new Runnable() {

			public void run() {
				dispatchTouchEvent(motionEvents[0]);
				dispatchTouchEvent(motionEvents[1]);
			}
		});
	}
	
	private void
	setCarouselAdapterSelectedPosition(int position) {
		CarouselAdapter adapter = getCarouselAdapter();
		if (adapter != null) {
			adapter.setSelectedPosition(position);
		}
	}
    
	private void
	shrinkLastCarouselAdapterEnlargedView() {
		CarouselAdapter adapter = getCarouselAdapter();
		if (adapter != null) {
			adapter.shrinkLastEnlargedView();
		}
	}
	
	/**
	 * Returns null when the adapter is absent or not a CarouselAdapter, so every adapter hook is
	 * then skipped.
	 */
	private CarouselAdapter
	getCarouselAdapter() {
		CarouselAdapter result = null;
		
		SpinnerAdapter adapter = getAdapter();
		if (adapter instanceof CarouselAdapter) {
			result = (CarouselAdapter)adapter;
		}
		return result;
	}
    
    // builds a down/up pair at the center of the given view
    private MotionEvent[]
    makeTapEvents(View view) {
    	// getLeft and getTop are relative to the parent, giving the child's center in this
    	// Carousel's coordinates, with width and height halved by integer division: left 100 and
    	// width 51 give x = 125.
    	MotionEvent[] motionEvents = new MotionEvent[2];
    	
    	float x = view.getLeft() + view.getWidth() / 2;
    	float y = view.getTop() + view.getHeight() / 2;
    	
    	long now = SystemClock.uptimeMillis();
    	// Both events share a down time 250 ms in the past, so the up event ends a 250 ms press.
    	long timeOfLastEvent = now - 250;
    	int metaState = 0;
    	
    	motionEvents[0] = MotionEvent.obtain(timeOfLastEvent,
    										 timeOfLastEvent,
    										 MotionEvent.ACTION_DOWN,
    										 x,
    										 y,
    										 metaState);
    	
    	motionEvents[1] = MotionEvent.obtain(timeOfLastEvent,
    										 now,
    										 MotionEvent.ACTION_UP,
    										 x,
    										 y,
    										 metaState);
    	
    	return motionEvents;
    }
    
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad and Enter presses are swallowed so the Gallery's own key navigation never runs;
		// startTracking makes the matching up event arrive as tracking.
		boolean result = false;

		switch (keyCode) {
		
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_ENTER:
			
			// these keys are consumed here without taking any action
			
			result = true;

			event.startTracking();
			break;
			
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;

		// Canceled or untracked up events, and all other keys, go to Gallery.
		if (!event.isCanceled() && event.isTracking()) {
			switch (keyCode) {
			
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_ENTER:
				
				// these keys are consumed here without taking any action
				
				result = true;
				break;
				
			default:
				result = super.onKeyUp(keyCode, event);
				break;
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}

		return result;
	}

}
