/*
 * Fills music_item rows for a grouped list of media items, reading each one through the superclass
 * getItem. Album rows hide the price, play and buy controls. Every other content type shows them,
 * with a dollar-prefixed price, artwork or a default icon, and an explicit marker.
 */
package com.pv.verizon.mod31.android.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

public class FindOtherItemAdapter extends MusicItemContentByGroupAdapter {

	public FindOtherItemAdapter(PagedJobFactory pJobFactory, BaseMODActivity activity) {
		super(pJobFactory, activity, R.layout.music_item);
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_triple;
	}

	@Override
	protected void setViewContents(int position, MusicItemView view) {
		
		// Positions that are not loaded yet return null and leave the view as it was.
		MediaItem item = (MediaItem)getItem(position);
		if (item != null) {
			Bitmap anArtworkBitmap = null;
			
			String title = item.getTitle();
			String artist = item.getArtistName();
			String price = item.getPrice();
			if (price != null && price.length() > 0) {
				price = "$" + price;
			}
					
			view.setTitle(title);
			view.setArtist(artist);
			
			View play = view.findViewById(R.id.play_button);
			View buy = view.findViewById(R.id.buy_button);
			View priceview = view.findViewById(R.id.price);
			
			// albums are shown without price, play and buy controls
			if(item.getContentType() != ContentType.ALBUM){
				priceview.setVisibility(View.VISIBLE);
				view.setPrice(price);
				play.setVisibility(View.VISIBLE);
				buy.setVisibility(View.VISIBLE);
				
			}else{
				
				priceview.setVisibility(View.GONE);
				view.setPrice(null);
				play.setVisibility(View.GONE);
				buy.setVisibility(View.GONE);
			}
					
			if(item.hasArtwork()) {
				anArtworkBitmap = item.getArtworkBitmap();
						
				if(anArtworkBitmap == null) { // null reference returned
					Logger.logInfo(title + " - unable to convert artwork data to Bitmap");		
				} else {
					view.setArtwork(anArtworkBitmap);
				}
			}
			
			// Falls back to the default icon when the item has no artwork or its artwork could not
			// be decoded.
			if ( anArtworkBitmap == null ) {
				view.setArtwork(item.getDefaultIconId());
			}
			
			// Code that holds only the view can recover the item from this tag.
			view.setTag(item);
			view.setExplicit(item.hasExplicit());
			view.postInvalidate();
		}

	}
}
