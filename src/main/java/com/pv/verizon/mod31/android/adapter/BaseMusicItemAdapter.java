/*
 * Fills list rows with MediaItem data in MusicItemView widgets and forwards buy and play taps to
 * listeners set from outside. getFilledDataView reuses a recycled row only when it already shows
 * an item of the same content type, and otherwise inflates layoutType. setViewContents then writes
 * the title, artist, dollar price, explicit flag and artwork, and stores the item as the view's
 * tag. The click handlers wired in addListeners read that tag back, so a row must be filled before
 * its buttons can deliver an item. onDestroy drops both listeners, after which taps reach nobody.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.activity.OnBuyClickListener;
import com.pv.verizon.mod31.android.activity.OnPlayClickListener;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.BundleItemView;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Base adapter used to show lists of music items.
 */
public abstract class BaseMusicItemAdapter extends BaseListItemAdapter implements OnBuyClickListener, OnPlayClickListener {
	/**
	 * Layout resource id inflated whenever no recycled row can be reused.
	 */
	private int layoutType;
	/**
	 * Receivers for forwarded taps; while a receiver is null, the matching click methods do
	 * nothing.
	 */
	private OnBuyClickListener onBuyClickListener;
	private OnPlayClickListener onPlayClickListener;

	public BaseMusicItemAdapter(final PagedJobFactory job_factory, final BaseMODActivity act, final int layoutType) {
		super(job_factory, act);
		this.layoutType = layoutType;
	}

	protected abstract void addDataAt(Object data, int index);

	@Override
	protected void addListeners(View view) {
		super.addListeners(view);
		// Only MusicItemView rows get button handlers; other view types get just what the
		// superclass adds.
		if (view instanceof MusicItemView) {
			MusicItemView musicItemView = (MusicItemView) view;
			musicItemView.setBuyButtonOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onBuyClick((MusicItemView) view);
				}
			});
			musicItemView.setPlayButtonOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onPlayClick((MusicItemView) view);
				}
			});
		}
	}

	@Override
	protected View getFilledDataView(int position, View convertView, ViewGroup parent) {
		MediaItem item = (MediaItem) getItem(position);
		MusicItemView view;

		// Reuse requires the recycled view to carry a MediaItem tag of the same content type, so a
		// row last showing a SONG is reused for another SONG, but a RINGTONE row forces a fresh
		// inflate; the cast expects every tagged convertView to hold a MediaItem.
		boolean usesSameLayout = convertView != null && convertView instanceof MusicItemView && convertView.getTag() != null && ((MediaItem) convertView
				.getTag()).getContentType() == item.getContentType();

		if (usesSameLayout) {
			view = (MusicItemView) convertView;
		} else {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = (MusicItemView) inflater.inflate(layoutType, parent, false);
		}

		setViewContents(position, view);

		return view;
	}

	/**
	 * Parses the item's string ID as a long, so ID 12345 gives 12345; a null item or null ID gives
	 * 0, and a non-numeric ID makes Long.valueOf throw NumberFormatException.
	 */
	public long getItemId_Impl(int position) throws IndexOutOfBoundsException {
		MediaItem item = (MediaItem) getItem(position);
		if (item != null) {
			String itemID = item.getItemID();
			if (itemID != null) {
				Long longVal = Long.valueOf(itemID);
				if (longVal != null) {
					return longVal;
				}
			}
		}
		return 0;
	};

	public Object getItem_Impl(int position) throws IndexOutOfBoundsException {
		return null;
	};

	/**
	 * Clears the buy-with-option flag even when no listener is set, whereas the view variant below
	 * only touches the item when a listener exists.
	 */
	public void onBuyClick(MediaItem item) {
		item.setBuyWithOption(false);
		if (onBuyClickListener != null) {
			onBuyClickListener.onBuyClick(item);
		}
	}

	public void onBuyClick(MusicItemView view) {
		if (onBuyClickListener != null) {
			// The item comes from the tag written in setViewContents.
			MediaItem item = (MediaItem) view.getTag();
			item.setBuyWithOption(false);
			onBuyClickListener.onBuyClick(item);
		}
	}

	@Override
	public void onDestroy() {
		// Listeners are dropped before the superclass teardown so the adapter no longer holds
		// references to them.
		onBuyClickListener = null;
		onPlayClickListener = null;
		super.onDestroy();
	}
	/**
	 * {@inheritDoc}
	 */
	public void onPlayClick(MediaItem item) {
		if (onPlayClickListener != null) {
			onPlayClickListener.onPlayClick(item);
		}
	}

	public void onPlayClick(BundleItemView view) {
		if (onPlayClickListener != null) {
			MediaItem item = (MediaItem) view.getTag();

			onPlayClickListener.onPlayClick(item);
		}
	}

	public void onPlayClick(MusicItemView view) {
		if (onPlayClickListener != null) {
			MediaItem item = (MediaItem) view.getTag();

			onPlayClickListener.onPlayClick(item);
		}
	}

	@Override
	protected abstract void setData_Impl(Object data);

	public void setOnBuyClickListener(OnBuyClickListener listener) {
		this.onBuyClickListener = listener;
	}

	public void setOnPlayClickListener(OnPlayClickListener listener) {
		this.onPlayClickListener = listener;
	}

	protected void setViewContents(int position, MusicItemView musicItemView) {
		MediaItem item = (MediaItem) getItem(position);
		if (item != null) {
			String title = item.getTitle();
			String artist = item.getArtistName();
			String price = item.getPrice();
			Bitmap image = null;

			// Only non-empty prices get the dollar sign, so 1.99 shows as $1.99, while a null or
			// empty price is passed through unchanged.
			if (price != null && price.length() > 0) {
				price = "$" + price;
			}

			musicItemView.setTitle(title);
			musicItemView.setArtist(artist);
			musicItemView.setPrice(price);
			musicItemView.setExplicit(item.hasExplicit());

			if (item.hasArtwork()) {
				image = item.getArtworkBitmap();

				if (image != null) {
					musicItemView.setArtwork(image);
				}
			}

			// The default icon covers both an item without artwork and one whose artwork bitmap is
			// not available.
			if (image == null) {
				musicItemView.setArtwork(item.getDefaultIconId());
			}
			// This tag is what the reuse check in getFilledDataView and the click handlers read
			// back.
			musicItemView.setTag(item);
			musicItemView.postInvalidate();
		}
	}
}
