package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.widget.CarouselImageView;
import com.pv.verizon.mod31.android.widget.CarouselItem;

/**
 * This class is used to adapt the slidy carousel images to the adapter. It also
 * supports dynamic updating of the image and caption data, as well as the sizes
 * for each image view.
 */
public class CarouselAdapter extends CircularAdapter {
	private static final boolean DEBUG = false;
	private byte[][] imageDataArray;
	private String[] titleArray;
	/**
	 * These defaults apply when the plain constructor is used.
	 */
	private int largeImageSize = 90;
	private int smallImageSize = 70;
	private int selectedPosition;
	private CarouselItem lastEnlargedView;
	private Context context;

	/**
	 * Constructs a CarouselAdapter object.
	 *
	 * @param context
	 *            the context reference that will be passed on to the default
	 *            CarouselItem objects created by this CarouselAdapter
	 */
	public CarouselAdapter(Context context) {
		// wrapThreshold stays 0 and wrap mode stays off until updateWrapMode runs. With threshold
		// 0, any non-empty image set would then wrap.
		this.context = context;
	}

	/**
	 * Constructs a CarouselAdapter object with the specified size for the view.
	 *
	 * @param context
	 *            the context reference that will be passed on to the default
	 *            CarouselItem objects created by this CarouselAdapter
	 * @param largeImageSize
	 *            the size in pixels of the rendered view for the selected image
	 * @param smallImageSize
	 *            the size in pixels of the rendered view for the non-selected
	 *            images
	 */
	public CarouselAdapter(Context context, int largeImageSize, int smallImageSize) {
		this.context = context;
		updateDimensions(largeImageSize, smallImageSize);
	}

	/**
	 * Constructs a CarouselAdapter object with a specified threshold after
	 * which image wrapping mode will be enabled. Note that there must be at
	 * least an odd number of images so that there will be an equal number of
	 * images visible on either side of the center position.
	 *
	 * @param context
	 *            the context reference that will be passed on to the default
	 *            CarouselItem objects created by this CarouselAdapter
	 * @param largeImageSize
	 *            the size in pixels of the rendered view for the selected image
	 * @param smallImageSize
	 *            the size in pixels of the rendered view for the non-selected
	 *            images
	 * @param wrapThreshold
	 *            the threshold above which all images will wrap around
	 *            visually, creating the infinitely scrolling effect
	 */
	public CarouselAdapter(Context context, int largeImageSize, int smallImageSize, int wrapThreshold) {
		this.context = context;
		// There is no image data yet, so updateWrapMode sees 0 images and wrap mode stays off.
		updateDimensions(largeImageSize, smallImageSize, wrapThreshold);
	}

	/**
	 * Returns the count of the unique datasets.
	 *
	 * @return the number of datasets that this adapter is managing
	 */
	@Override
	protected int getDatasetCount() {
		return (imageDataArray == null) ? 0 : imageDataArray.length;
	}

	/**
	 * Returns one of the unique datasets using the specified position as
	 * reference.
	 *
	 * @param position
	 *            the position request view in the list
	 * @param convertView
	 *            an old view to reuse, if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the CarouselItem corresponding to the data at position, or an
	 *         empty View if there is no data at position
	 */
	@Override
	protected View getDatasetView(int position, View convertView, ViewGroup parent) {
		CarouselItem item = null;

		// Returns an empty View rather than null, because getView always calls setTag on the
		// result.
		if (imageDataArray == null || position < 0 || position >= imageDataArray.length) {
			return new View(context);
		} else {
			byte[] imageData = imageDataArray[position];
			String caption = null;

			// Captions are used only when the title array matches the image array in length.
			// Otherwise every caption is null.
			if (titleArray != null && titleArray.length == imageDataArray.length) {
				caption = titleArray[position];
			}

			if (convertView != null && convertView instanceof CarouselItem) {
				// Reuse updates only the image and caption. The small and large sizes are applied
				// only when a new CarouselItem is created.
				item = (CarouselItem) convertView;
				item.updateImage(imageData);
				item.updateCaption(caption);
			} else {
				item = new CarouselItem(context, imageData, caption, smallImageSize, largeImageSize, Gravity.TOP);
			}
			// Comparing mapped values means any wrapped copy of the selected index is enlarged.
			// Only the last one built is remembered.
			if (mappedPosition(position) == mappedPosition(selectedPosition)) {
				item.setSize(CarouselImageView.ImageSize.LARGE);

				lastEnlargedView = item;
			}
		}

		return item;
	}

	/**
	 * Returns an item Id using the specified position as reference.
	 */
	@Override
	public long getItemId_Impl(int position) {
		// In wrap mode the position arrives already mapped into 0..count-1.
		return position;
	}

	@Override
	public Object getItem_Impl(int position) {
		return position;
	}

	public void onDestroy() {
		if (null != imageDataArray) {
			// The adapter does not notify observers here.
			ActivityUtils.destroyElements(imageDataArray);
			imageDataArray = (byte[][]) null;
		}
		if (null != titleArray) {
			ActivityUtils.destroyElements(titleArray);
			titleArray = null;
		}
		lastEnlargedView = null;
	}

	/**
	 * Sets the array containing image data. The array may be sparsely filled.
	 *
	 * @param imageDataArray
	 *            the sparsely filled array of byte[] where each image will be
	 *            created based on the index of the array
	 */
	public void setImageData(byte[][] imageDataArray) {
		// Wrap mode is not re-evaluated here. Call updateWrapMode after changing the data.
		this.imageDataArray = imageDataArray;
	}

	/**
	 * Sets the position of the current selected item.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Sets the array containing caption data. The array may be sparsely filled.
	 *
	 * @param titleArray
	 *            the sparsely filled array of String where the text for each
	 *            caption will be set based on the index of the array
	 */
	public void setTitleData(String[] titleArray) {
		this.titleArray = titleArray;
	}

	/**
	 * Calls the {@link CarouselItem#setSize(CarouselImageView.ImageSize)} method
	 * to shrink the image back to smallImageSize. lastEnlargedView reference is
	 * set to be null.
	 */
	public void shrinkLastEnlargedView() {
		if (lastEnlargedView != null) {
			lastEnlargedView.setSize(CarouselImageView.ImageSize.SMALL);
			lastEnlargedView = null;
		}
	}

	/**
	 * Updates the dimensions. This will be reflected on the next refresh.
	 *
	 * @param largeImageSize
	 *            the rendered view size for the selected image
	 * @param smallImageSize
	 *            the rendered view size for the non-selected images
	 */
	public void updateDimensions(int largeImageSize, int smallImageSize) {
		this.largeImageSize = largeImageSize;
		this.smallImageSize = smallImageSize;
	}

	/**
	 * Updates the dimensions and wrapping threshold. This will be reflected on
	 * the next refresh.
	 *
	 * @param largeImageSize
	 *            the rendered view size for the selected image
	 * @param smallImageSize
	 *            the rendered view size for the non-selected images
	 * @param wrapThreshold
	 *            the threshold above which all images will wrap around
	 *            visually, creating the infinitely scrolling effect
	 */
	public void updateDimensions(int largeImageSize, int smallImageSize, int wrapThreshold) {
		updateDimensions(largeImageSize, smallImageSize);
		this.wrapThreshold = wrapThreshold;
		updateWrapMode();
	}

	/**
	 * Updates the wrapMode, if required. If the wrap mode is changed, then a
	 * notifyDataSetChanged() event is generated.
	 */
	public void updateWrapMode() {
		boolean wrapModeCopy = isInWrapMode;

		int count = (imageDataArray == null) ? 0 : imageDataArray.length;

		// Wrapping starts only when the count strictly exceeds the threshold. With threshold 5, 6
		// images wrap and 5 do not.
		isInWrapMode = wrapThreshold < count;

		if (wrapModeCopy != isInWrapMode) {
			// Notify only on a change, because getCount jumps between the image count and
			// Integer.MAX_VALUE.
			notifyDataSetChanged();
		}
	}
}
