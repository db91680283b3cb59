/*
 * Shows the user's ringback tones as rows with title, artist, icon and a play button, taking each
 * position's item from getRBT in BaseMyRBTsAdapter. getFilledDataView reuses or inflates an
 * RBTItemView, fills it and tags it with its RBTItem. A play tap reads that tag back and passes
 * the item to the registered OnPlayClickListener, if one is set.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.widget.EllipsizeOrMarqueeRelativeLayout;
import com.pv.verizon.mod31.android.widget.RBTItemView;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

public class MyRBTsAdapter extends BaseMyRBTsAdapter {
	private OnPlayClickListener onPlayClickListener;

	public MyRBTsAdapter(
	        PagedJobFactory jobFactory, 
	        BaseMODActivity activity) {
	    super(jobFactory, activity);
	}

	@Override
	protected View getFilledDataView(int position, View convertViewIn, ViewGroup parent) {
		RBTItemView view  = null;
		
    	try {
        	// A recycled view is reused only if it is an RBTItemView; anything else leads to a
        	// fresh inflate.
        	if (convertViewIn != null && (convertViewIn instanceof RBTItemView)) {
        		view = (RBTItemView) convertViewIn;
        	} else {
        		LayoutInflater li = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		view = (RBTItemView)li.inflate(R.layout.rbt_item, parent, false);
        	}
        	
        	if (view != null) {
        		setViewContents(position, view);
        		// The listener reads the item from the tag at click time, so a recycled row
        		// reports the item it now shows.
        		view.setPlayButtonOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				onPlayClick((RBTItemView)v);
        			}
        		});
        	}
    	} catch(Exception ex) {
    		// Failures are only logged, and the view found so far, possibly null, is still
    		// returned.
    		Logger.logError("Exception in getFilled " + ex);
    	}

		return view;
	}

	@Override
	public void onDestroy() {
		// The listener is dropped before the base cleanup, so later play taps do nothing.
		onPlayClickListener = null;
		super.onDestroy();
	}
	
	public void onPlayClick(RBTItemView view) {
		if (onPlayClickListener != null) {
			RBTItem item = (RBTItem)view.getTag();
			onPlayClickListener.onPlayClick(item);
		}
	}

	public void setOnPlayClickListener(OnPlayClickListener listener) {
		onPlayClickListener= listener;
	}

	/**
	 * The parameter has the wider layout type but is cast to RBTItemView. A position with no item
	 * leaves the row and its tag unchanged. A flag of Y selects the default icon, and a null flag
	 * throws NullPointerException, caught by getFilledDataView.
	 */
	private void setViewContents(int position, EllipsizeOrMarqueeRelativeLayout view) {
		RBTItem item = getRBT(position);

		if (item != null) {
		    String title = item.getName();
		    String artist  = item.getArtistName();
			RBTItemView rbtView = (RBTItemView) view;

			rbtView.setTitle(title);
			if( item.getIsDefault().equals("Y"))
				rbtView.setArtwork(R.drawable.icon_list_ringback_tone_triple_default );
			else
				rbtView.setArtwork(R.drawable.icon_list_ringback_tone_triple );

			rbtView.setArtist(artist);
			rbtView.setTag(item);
			rbtView.postInvalidate();
		}
	}

    public interface OnPlayClickListener {
        void onPlayClick(RBTItem view);
    }
}
