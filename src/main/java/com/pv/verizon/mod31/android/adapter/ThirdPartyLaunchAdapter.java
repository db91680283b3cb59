/*
 * Shows a mixed list of media items, each row inflated from a layout chosen by its content type.
 * getFilledDataView looks up the item, picks a layout through getLayout, inflates it without
 * reusing convertView and fills it through setViewContents. That method writes the title, artist,
 * dollar-prefixed price and the type's default icon, and stores the item as the view's tag. A job
 * name can be kept alongside and is cleared in onDestroy before the parent's teardown.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

public class ThirdPartyLaunchAdapter extends MusicItemContentByGroupAdapter
{
	/**
	 * Callers set and read this job name through setJobName and getJobName; it is null until set
	 * and goes back to null on destroy.
	 */
	private String name = null;
	//----- Constructors --------------------------------------------------------------------------

	public ThirdPartyLaunchAdapter(PagedJobFactory pagedJobFactory, BaseMODActivity activity)
	{
		super(pagedJobFactory, activity, R.layout.music_item);
	}

	//----- Adapter methods -----------------------------------------------------------------------

	private int getLayout(ListableItem item)
	{
		int resource = -1;
		ContentType contentType = item.getContentType();

		// A null content type, or a type with no case below, is logged and falls back to the plain
		// music_item layout, so every item still gets a row; songs, ringtones and ringback tones
		// share that same layout.
		if (contentType != null) {
			switch (contentType) {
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
				// Bundles use the entire-bundle layout; setViewContents later hides its play
				// button.
				case BUNDLE: {
					resource = R.layout.entire_bundle_music_item;
					break;
				}
				case PLAYLIST: {
					resource = R.layout.playlist_item;
					break;
				}
				case JUKEBOX: {
					resource = R.layout.jukebox_list_item;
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

	@Override protected int getConnectingViewId()
	{
		return R.id.connecting_row_triple;
	}

	@Override protected View getFilledDataView(int position, View convertView, ViewGroup parent)
	{
		// Items are cast to MediaItem; when there is no item at the position, the method returns a
		// null view.
		MediaItem item = (MediaItem) getItem_Impl(position);
		View view = null;

		if (item != null)
		{
			// Any failure while inflating or filling, such as a layout whose root is not a
			// MusicItemView, is logged and null is returned instead of the exception propagating.
			try {
				Context context = parent.getContext();
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
				int layout = getLayout(item);

				// A new view is inflated on every call and convertView is ignored, because the
				// chosen layout can differ from row to row.
				MusicItemView itemView = (MusicItemView)inflater.inflate(layout, parent, false);
				setViewContents(position, itemView);
				view = itemView;
			}
			catch(Exception e) {
				Logger.logError("Exception in getFilledDataView " + e);
			}
		}
		return view;
	}

	public String getJobName()
	{
		return name;
	}


	@Override public void onDestroy()
	{
		name = null;
		super.onDestroy();
	}


	public void setJobName(String name)
	{
		this.name = name;
	}


	@Override public void setViewContents(int position, MusicItemView itemView)
	{
		MediaItem item = (MediaItem) getItem(position);

		if (item != null)
		{
			String title = item.getTitle();
			String artist = item.getArtistName();
			String price = item.getPrice();

			// Set the price to within the MusicItemView. In this case, display
			// a dollar sign plus the price, unless the price can't be determined.
			if ((price != null) && (price.length() > 0)) {
				// For example, a price of "0.99" is shown as "$0.99"; a null or empty price is
				// passed on unchanged.
				price = '$' + price;
			}

			itemView.setTitle(title);
			itemView.setArtist(artist);
			itemView.setPrice(price);

			// Bundle rows hide the play button when the layout has one; INVISIBLE keeps the
			// button's space in the row.
			if (item.getContentType() == ContentType.BUNDLE) {
				ImageView v = (ImageView) itemView.findViewById(R.id.play_button);
				
				if (v != null)
					v.setVisibility(View.INVISIBLE);

			}
			
			itemView.setArtwork(item.getDefaultIconId());
			// Storing the item as the tag lets code that holds only the view get back to the item.
			itemView.setTag(item);
			itemView.postInvalidate();
		}
	}
}
