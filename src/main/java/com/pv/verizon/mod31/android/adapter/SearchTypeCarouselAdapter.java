package com.pv.verizon.mod31.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.widget.CarouselItem;

/**
 * Class to handle carousel data requests. The getDatasetCount() and
 * getDatasetView() convenience methods must be overriden to fulfill the
 * request.
 * 
 * @see CircularAdapter
 * 
 */
public class SearchTypeCarouselAdapter extends CircularAdapter {
	/**
	 * Valid content type enumerations depicted in the carousel entries.
	 */
	public enum ContentTypeCarouselItem {
		/**
		 * An Album content type with an 'album' logo.
		 */
		ALBUM(ContentType.ALBUM, R.drawable.art_album_carousel_4_focus),

		/**
		 * A Song content type with a 'song' logo.
		 */
		SONG(ContentType.SONG, R.drawable.art_songs_carousel_4_focus),

		/**
		 * A Ringtone content type with a 'ringtone' logo.
		 */
		RINGTONE(ContentType.RINGTONE, R.drawable.art_ringtones_carousel_4_focus),

		/**
		 * A Ringback Tone content type with a 'ringback tone' logo.
		 */
		RINGBACK_TONE(ContentType.RINGBACK_TONE, R.drawable.art_ringback_tones_carousel_4_focus),

		/**
		 * An Artist content type with 'artist' logo.
		 */
		ARTIST(ContentType.ARTIST, R.drawable.art_artist_carousel_4_focus);

		private int iconID;
		public final ContentType contentType;

		ContentTypeCarouselItem(ContentType contentType, int iconID) {
			this.contentType = contentType;
			this.iconID = iconID;
		}
	}

	/**
	 * Display order of the carousel; it differs from the enum's declaration order, and positions
	 * index this array, not values().
	 */
	private static final ContentTypeCarouselItem[] CAROUSEL_ITEMS = {
			ContentTypeCarouselItem.ARTIST, ContentTypeCarouselItem.SONG,
			ContentTypeCarouselItem.RINGTONE,
			ContentTypeCarouselItem.RINGBACK_TONE, ContentTypeCarouselItem.ALBUM };

	private int largeImageSize;
	private int smallImageSize;

	public SearchTypeCarouselAdapter() {
		// Turns on the inherited wrap flag for every instance; this constructor alone leaves both
		// image sizes at 0.
		isInWrapMode = true;
	}

	public SearchTypeCarouselAdapter(int largeImageSize, int smallImageSize) {
		this();
		this.largeImageSize = largeImageSize;
		this.smallImageSize = smallImageSize;
	}

	/**
	 * Expects a position already within 0..4; anything else throws ArrayIndexOutOfBoundsException.
	 */
	private ContentType getContentType_MappedPosition(int mappedPosition) {
		ContentType contentType = CAROUSEL_ITEMS[mappedPosition].contentType;
		return contentType;
	}

	public ContentType getContentType(int position) {
		// The view position goes through the inherited mappedPosition before it indexes
		// CAROUSEL_ITEMS.
		int mappedPosition = mappedPosition(position);
		return getContentType_MappedPosition(mappedPosition);
	}

	/**
	 * Override, and provide the maximum number of items in the dataset.
	 * 
	 * @return The maximum number of items in the dataset.
	 */
	@Override
	protected int getDatasetCount() {
		return CAROUSEL_ITEMS.length;
	}

	/**
	 * Override, and provide a CarouselItem View for the given position.
	 * 
	 * @param position
	 *            Overall dataset position, >= 0.
	 * @param convertView
	 *            A recycled View, suitable for use by this method.
	 * @return A CarouselItem View.
	 * @exception IllegalArgumentException
	 *                if position < 0 || position >= getDatasetCount()
	 */
	@Override
	protected View getDatasetView(final int position, View convertView,
			final ViewGroup parent) {
		CarouselItem retval = null;
		if (position >= 0 && position < CAROUSEL_ITEMS.length) {
			int iconID = CAROUSEL_ITEMS[position].iconID;
			if (convertView != null && convertView instanceof CarouselItem) {
				retval = (CarouselItem) convertView;
				// A reused item gets the new icon and a null caption; a new item is built with an
				// empty caption.
				retval.updateImageResource(iconID);
				retval.updateCaption(null);
			} else {
				// Uses the sizes held right now; a reused item keeps the sizes it was built with.
				retval = new CarouselItem(parent.getContext(), iconID, "",
						smallImageSize, largeImageSize, 16);
			}
		} else {
			throw new IllegalArgumentException("position " + position
					+ " out of bounds");
		}

		return retval;
	}

	/**
	 * Returns a unique long value for each position.
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId_Impl(int position) {
		// The id is the position itself, so position 3 gives id 3.
		return position;
	}

	/**
	 * Returns the raw carousel entry at the given mapped position.
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 * 
	 * @param mappedPosition
	 *            A mapped position in the manner that {getItemId(int)}
	 *            expects.
	 * @return A ContentType representing a carousel entry
	 */
	public Object getItem_Impl(int mappedPosition) {
		// Unlike getDatasetView there is no bounds check; the position must already be mapped.
		return getContentType_MappedPosition(mappedPosition);
	}
	
	/**
	 * Update dimensions of main and small icons in carousel. 
	 * 
	 * @param largeImageSize
	 * @param smallImageSize
	 */
	public void updateDimensions (int largeImageSize, int smallImageSize) {
		// Only items created afterwards use the new sizes; existing views are not refreshed.
		this.largeImageSize = largeImageSize;
		this.smallImageSize = smallImageSize;
	}
}
