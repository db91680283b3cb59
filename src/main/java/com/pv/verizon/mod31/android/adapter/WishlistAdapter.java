/*
 * Lists wishlist entries, turning each NodeDisplay of a WishlistData page into a MediaItem stored
 * by list position in a SparseArray. setData_Impl takes the first page: it sets the total count,
 * parsed from its string form, and the segment size, then stores the nodes from key 0. addDataAt
 * stores later pages from the given index. Each row is inflated from a layout picked by content
 * type and filled by setViewContents with title, artist, dollar-prefixed price, explicit flag and
 * default icon, with the MediaItem as the view's tag. onDestroy hands the array and its highest
 * key to ActivityUtils.destroy.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.wishlist.data.WishlistData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

public class WishlistAdapter extends BaseMusicItemAdapter
{


	protected final static boolean DEBUG = false;
	/**
	 * Highest key stored in wishlistItemsSparseArray, or -1 while empty; addAll raises it and
	 * onDestroy uses it.
	 */
	int maxArrayIndex = -1;
	private SparseArray<MediaItem> wishlistItemsSparseArray = new SparseArray<MediaItem>();

	//----- Constructors --------------------------------------------------------------------------

	public WishlistAdapter(PagedJobFactory pagedJobFactory, BaseMODActivity activity)
	{
		super(pagedJobFactory, activity, R.layout.music_item);

	}

	//----- BaseMusicItemAdapter methods ---------------------------------------------

	private void addAll(Vector<NodeDisplay> nodes, int index)
	{
		// Nodes take consecutive keys starting at index, and each node becomes one MediaItem
		// through MediaItem.makeItem.
		for (NodeDisplay display : nodes)
		{
			MediaItem mediaItem = MediaItem.makeItem(display);

			wishlistItemsSparseArray.append(index, mediaItem);

			++index;

		}

		// After the loop, index points one past the last key; stepping back gives the last key
		// written. For example, 4 nodes from index 10 use keys 10 to 13 and leave 13.
		--index;

		if(index > maxArrayIndex){
		maxArrayIndex = index;
		}
	}



	private int getLayout(ListableItem nodeDisplay)
	{
		int resource = -1;
		ContentType contentType = nodeDisplay.getContentType();

		// Null or unhandled content types are logged and fall back to music_item, so the row still
		// renders.
		if (contentType != null)
		{

			switch (contentType)
			{
				case ALBUM: {
					resource = R.layout.album_item;
					break;
				}
				case ARTIST: {
					resource = R.layout.artist_item;
					break;
				}
				case RINGBACK_TONE:
				case RINGTONE:
				case SONG: {
					resource = R.layout.music_item;
					break;
				}
				case BUNDLE: {
					resource = R.layout.entire_bundle_music_item;
					break;
				}
				case PLAYLIST: {
					resource = R.layout.playlist_item;
					break;
				}
				case JUKEBOX: {
					// Jukebox entries use a wishlist-specific layout, unlike the jukebox_list_item
					// used by ThirdPartyLaunchAdapter.
					resource = R.layout.jukebox_wishlist_item;
					break;
				}
				default: {
					Logger.logError("getLayout() unhandled content type :" +
						contentType.getServerText());
					resource = R.layout.music_item;
					break;
				}
			}
		}
		else {
			Logger.logError("Unable to determine content type for NodeDisplay");
			resource = R.layout.music_item;
		}

		return resource;
	}

	private MediaItem getMediaItem(int position)
	{
		// Returns null for a position whose page has not been stored.
		return (MediaItem)wishlistItemsSparseArray.get(position);
	}

	//----- BaseListItemAdapter methods -----------------------------------------------------------

	@Override protected void addDataAt(Object data, int index)
	{
		if (!(data instanceof WishlistData))
		{
			throw new IllegalArgumentException("data not WishlistData: " +
			data.getClass().getName());
		}

		WishlistData wishlistData = (WishlistData)data;

		// The nodes of a WishlistData page are stored starting at the given index; any other data
		// type is rejected with IllegalArgumentException.
		addAll(wishlistData.getNodes(), index);
	}


	@Override protected int getConnectingViewId()
	{
		return R.id.connecting_row_triple;
	}

	@Override protected View getFilledDataView(int position, View convertView, ViewGroup parent)
	{
		// Positions without a stored item produce a null view.
		MediaItem item = getMediaItem(position);

		View view = null;

		if (item != null)
		{
			try
			{
				Context context = parent.getContext();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
				int layout = getLayout(item);

				// A new view is inflated on each call and convertView is not reused, since rows
				// may need different layouts.
				MusicItemView itemView = (MusicItemView)inflater.inflate(layout, parent, false);
				setViewContents(position, itemView);
				view = itemView;
			}
			catch(Exception e)
			{
				// Inflation or fill failures are logged and null is returned instead of the
				// exception propagating.
				Logger.logError("Exception in getFilledDataView " + e);
			}
		}

		return view;
	}

	//----- ListAdapter methods -------------------------------------------------------------------

	@Override public Object getItem(int position)
	{
		Object value = getMediaItem(position);

		return value;
	}


	@Override public void onDestroy()
	{
		if (wishlistItemsSparseArray != null) {
			// Nulling the array after release makes a repeated onDestroy skip this block.
			ActivityUtils.destroy(wishlistItemsSparseArray,maxArrayIndex);
			wishlistItemsSparseArray = null;
		}

		super.onDestroy();
	}

	@Override protected void setData_Impl(Object data)
	{
		if (!(data instanceof WishlistData))
		{
			throw new IllegalArgumentException("data not WishlistData: " +
			data.getClass().getName());
		}

		WishlistData wishlistData = (WishlistData)data;

		// The total count arrives as a string; a non-numeric value throws NumberFormatException
		// before any nodes are stored.
		setTotalCount(Integer.parseInt(wishlistData.getTotalCount()));
		setSegmentSize(wishlistData.getSegmentSize());
		addAll(wishlistData.getNodes(), 0);
	}

	@Override public void setViewContents(int position, MusicItemView itemView)
	{
		MediaItem item = (MediaItem)getItem(position);

		if (item != null)
		{
			String title = item.getTitle();
			String artist = item.getArtistName();
			String price = item.getPrice();

			// Set the price on the MusicItemView. In this case, display
			// a dollar sign plus the price, unless the price can't be determined.
			if ((price != null) && (price.length() > 0)) {
				// For example, "1.29" becomes "$1.29"; null or empty prices are left as they are.
				price = '$' + price;
			}

			itemView.setTitle(title);
			itemView.setArtist(artist);
			itemView.setPrice(price);
			// Unlike ThirdPartyLaunchAdapter rows, wishlist rows also show the item's explicit
			// flag.
			itemView.setExplicit(item.hasExplicit());

			// Bundle rows hide the play button if the chosen layout contains one.
			if (item.getContentType() == ContentType.BUNDLE) {
				ImageView v = (ImageView)itemView.findViewById(R.id.play_button);

				if (v != null)
					v.setVisibility(View.INVISIBLE);

			}

			itemView.setArtwork(item.getDefaultIconId());
			itemView.setTag(item);
			itemView.postInvalidate();
		}
	}
}
