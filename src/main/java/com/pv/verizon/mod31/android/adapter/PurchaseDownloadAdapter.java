/*
 * Shows the downloads from a purchase as rows with a title, one shared artist name, progress or a
 * done state, and a type icon. The same list given to ArrayAdapter is kept here so rows can be
 * filled by position. onDestroy releases that list and the artist name.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.widget.DownloadView;

import java.util.ArrayList;

public class PurchaseDownloadAdapter extends ArrayAdapter<DownloadItem> {
	
	private ArrayList<DownloadItem> downloadItems;
	private String artist;


	public PurchaseDownloadAdapter( Context context, int textFieldId, ArrayList<DownloadItem> downloadItems, String artist ) {
		super( context, textFieldId, downloadItems );

		this.downloadItems = downloadItems;
		this.artist = artist;
	}
	
	
	private void setViewContents( int position, DownloadView downloadView ) {
		if( downloadItems != null ) {
			
			DownloadItem downloadItem = downloadItems.get( position );

			downloadView.setTitle( downloadItem.getName() );
			downloadView.setArtist( artist );
			
			// Completed items show the done state; any other state shows the current progress
			// value.
			if( downloadItem.getState() == DownloadItem.State.DOWNLOAD_COMPLETE ) {
				downloadView.setStatusDone();
			}
			else {
				downloadView.setStatus( downloadItem.getDownloadProgress() );
			}
			
			// Only SONG and RINGTONE set an icon; other types keep whatever the layout defines.
			switch( downloadItem.getContentType()) {
				case SONG:
					downloadView.setArtwork( R.drawable.icon_list_song_triple );
					break;

				case RINGTONE:
					downloadView.setArtwork( R.drawable.icon_list_ringtone_triple );
					break;
					
				default:
					break;
			}
			
			downloadView.setTag( downloadItem );
			downloadView.postInvalidate();
		}
	}
	
	
	@Override
	public View getView( int position, View convertView, ViewGroup parent ) { 
		// A new row is inflated on every call, so no view is shared between positions.
		LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		DownloadView downloadView = (DownloadView)inflater.inflate( R.layout.download_item, parent, false /*attachToRoot*/ );
		
		setViewContents( position, downloadView );

		return downloadView;
	}
	
	
	public void onDestroy() {
		if( downloadItems != null ) {
			// After this, setViewContents leaves rows unfilled because downloadItems is null.
			ActivityUtils.destroy( downloadItems );
			downloadItems = null;
		}

		artist = null;
	}
}
