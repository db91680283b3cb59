/*
 * Turns paged "find similar" results into list rows, each of which is an artist or a song, and
 * passes play and buy taps to listeners set from outside. setData_Impl loads the first page at
 * position 0 and sets the total count and segment size. addDataAt places later pages at their
 * offset. Both call addAll, which fills a sparse array keyed by list position. getFilledDataView
 * reuses or inflates a row view that matches the item's kind, then setViewContents fills it and
 * stores the item as the view's tag, which the click handlers read back later.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.activity.OnBuyClickListener;
import com.pv.verizon.mod31.android.activity.OnPlayClickListener;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.widget.BundleItemView;
import com.pv.verizon.mod31.android.widget.EllipsizeOrMarqueeRelativeLayout;
import com.pv.verizon.mod31.android.widget.ListItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.findSimilar.data.InterestItemDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

/**
 * The adapter is its own buy and play listener, so taps from row views pass through it before they
 * reach the outer listeners.
 */
public class FindOtherArtistsAdapter extends BaseListItemAdapter implements OnBuyClickListener, OnPlayClickListener {

	private OnBuyClickListener onBuyClickListener;
	private OnPlayClickListener onPlayClickListener;
	
	/**
	 * Set once, from the first node addAll sees, and never reset in this class; it stays null
	 * until data arrives.
	 */
	private ContentType contentTypeOfData = null;
	/**
	 * Items are keyed by absolute list position, so pages loaded out of order can leave gaps that
	 * read back as null.
	 */
	private SparseArray<ListableItem> dataSparseArray = new SparseArray<ListableItem>();
	
	public FindOtherArtistsAdapter(PagedJobFactory pJobFactory, BaseMODActivity activity) {
		super(pJobFactory, activity);
	}
	
	/**
	 * Adds all the nodes of the group to the sparse array, starting at offset.
	 * The content type is taken from the first node added.
	 */
	private void addAll(ContentByGroup node, int offset) {
		
		InterestItemDisplay displayNode = null;
		Artist artist = null;
		MusicItem musicItem = null;		
		Vector nodes = node.getNodes();
		
		for (int i = 0; i < nodes.size(); i++) {
			// Keys follow absolute positions: with offset 20, the third node goes to key 22.
			int index = offset + i;
			
			displayNode = (InterestItemDisplay) nodes.elementAt(i);
			// A node with an artist id becomes an Artist row; every other node is treated as a
			// song.
			if (displayNode.getArtistId() != null) {
				if (contentTypeOfData == null) {
					contentTypeOfData = ContentType.ARTIST;
				}
				// The id string must parse as a long, or Long.parseLong throws
				// NumberFormatException and the rest of the page is not added.
				artist = new Artist(displayNode.getArtistName(), Long.parseLong(displayNode.getArtistId()));
				dataSparseArray.append(index, artist);
			} else {
				if (contentTypeOfData == null) {
					contentTypeOfData = ContentType.SONG;
				}
				musicItem = MusicItem.makeItem(displayNode);
				dataSparseArray.append(index, musicItem);
			}
		}
		
	}
	
	@Override
	protected void addDataAt(Object data, int index) {
		// Both loading paths reject any other payload type; a null payload throws
		// NullPointerException here instead, because getClass is called on it.
		if (!(data instanceof ContentByGroup)) {
			throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
		}
		addAll((ContentByGroup)data, index);
	}
	
	@Override
	protected void addListeners(View v) {
		super.addListeners(v);		
		// Only song rows get play and buy handlers; artist rows keep only what the base class sets
		// up.
		if ( v instanceof MusicItemView ) {
			((MusicItemView)v).setBuyButtonOnClickListener(new View.OnClickListener() {
				// The view passed to onClick is cast to MusicItemView, and the handler then reads
				// the MediaItem from its tag, which setViewContents sets.
				public void onClick(View v) {
					FindOtherArtistsAdapter.this.onBuyClick((MusicItemView)v);					
				}
			});
			
			((MusicItemView)v).setPlayButtonOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					FindOtherArtistsAdapter.this.onPlayClick((MusicItemView)v);					
				}
			});
		}
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_triple;
	}

	public ContentType getContentTypeOfData() {
		return contentTypeOfData;
	}

	/**
	 * Returns null for any position that is not loaded yet.
	 */
	protected ListableItem getDataItem(int index) {
		return dataSparseArray.get(index);
	}

	@Override
	protected View getFilledDataView(int position, View view, ViewGroup parent) {
		
		EllipsizeOrMarqueeRelativeLayout viewToUse = null;
		
		ListableItem item = getDataItem(position);
		if (item instanceof MusicItem) {
			// A recycled view is reused only if its type fits this item, so an artist row is never
			// filled as a song row or the other way round.
			if (view != null && view instanceof MusicItemView) {
				viewToUse = (MusicItemView)view;
			} else {
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewToUse = (MusicItemView)inflater.inflate(R.layout.music_item, parent, false);
			}
		} else if (item instanceof Artist) {
			if (view != null && view instanceof ListItem) {
				viewToUse = (ListItem)view;
			} else {
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				viewToUse = (ListItem)inflater.inflate(R.layout.artists_list_item, parent, false);
			}
		}
		// When the position has no item yet, neither branch runs, viewToUse stays null and null is
		// returned.
		setViewContents(position, viewToUse);
		
		return viewToUse;
		
	}

	/**
	 * Clears the buy-with-option flag even when no listener is set, while the view overload below
	 * clears it only when a listener exists.
	 */
	public void onBuyClick(MediaItem item) {
		item.setBuyWithOption(false);
		if (onBuyClickListener != null) {
			onBuyClickListener.onBuyClick(item);
		}
	}

	public void onBuyClick(MusicItemView view) {
		if (onBuyClickListener != null) {
			MediaItem item = (MediaItem)view.getTag();
			item.setBuyWithOption(false);
			onBuyClickListener.onBuyClick(item);
		}
	}

	public void onPlayClick(MediaItem item) {
		if (onPlayClickListener != null) {
			onPlayClickListener.onPlayClick(item);
		}
	}

	/**
	 * Reads the item from the view's tag, so the view must already carry a MediaItem as its tag.
	 */
	public void onPlayClick(BundleItemView view) {
		if (onPlayClickListener != null) {
			MediaItem item = (MediaItem)view.getTag();
			onPlayClickListener.onPlayClick(item);
		}
	}

	public void onPlayClick(MusicItemView view) {
		if (onPlayClickListener != null) {
			MediaItem item = (MediaItem)view.getTag();
			onPlayClickListener.onPlayClick(item);
		}
	}

	@Override
	protected void setData_Impl(Object data) {
		if (!(data instanceof ContentByGroup)) {
			throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
		}
		
		ContentByGroup node = (ContentByGroup)data;
		
		// The total arrives as a string; Integer.parseInt throws on a non-numeric value before any
		// item is added.
		setTotalCount(Integer.parseInt(node.getTotalCount()));
		setSegmentSize(node.getSegmentSize());
		// The first page always starts at position 0.
		addAll(node, 0);
	}

	public void setOnBuyClickListener(OnBuyClickListener listener) {
		onBuyClickListener = listener;
	}

	public void setOnPlayClickListener(OnPlayClickListener listener) {
		onPlayClickListener = listener;
	}

	protected void setViewContents(int position, View view) {
		ListableItem item = getDataItem(position);
		
		if (item instanceof MusicItem) {
			MediaItem mediaItem = (MediaItem)item;
			MusicItemView musicItemView = (MusicItemView)view;
			String title = mediaItem.getTitle();
			String artist = mediaItem.getArtistName();
			String price = mediaItem.getPrice();
			// A null or empty price is left as it is, so the row shows no dollar sign; "0.99"
			// becomes "$0.99".
			if (price != null && price.length() > 0) {
				price = "$" + price;
			}
					
			musicItemView.setTitle(title);
			musicItemView.setArtist(artist);
			musicItemView.setPrice(price);
			
			Bitmap anArtworkBitmap = null;		
					
			// The item's default icon is used both when there is no artwork and when the artwork
			// cannot be decoded into a Bitmap.
			if(mediaItem.hasArtwork()) {
				anArtworkBitmap = mediaItem.getArtworkBitmap();
						
				if(anArtworkBitmap == null) { // null reference returned
					Logger.logInfo(title + " - unable to convert artwork data to Bitmap");		
				} else {
					musicItemView.setArtwork(anArtworkBitmap);
				}
			}
			
			if ( anArtworkBitmap == null ) {
				musicItemView.setArtwork(mediaItem.getDefaultIconId());
			}
			
			// The click handlers read this tag, so it is set again on every fill of a recycled
			// view.
			view.setTag(mediaItem);
			view.postInvalidate();
			
		} else if (item instanceof Artist) {
			Artist artistItem = (Artist)item;
			String artistName = artistItem.getName();
			ListItem listItem = (ListItem)view;
			listItem.setTitle(artistName);
			listItem.setTag(artistItem);
			listItem.postInvalidate();
		}
		
	}
	
	
}
