/*
 * Lists the user's jukeboxes, paged in from ViewMyContentData responses. setData_Impl stores the
 * first page from position 0 and records the total and segment size, and addDataAt places later
 * pages at their absolute position. Both convert each MyJukeboxDetails into a MyJukeboxItem held
 * in a SparseArray keyed by position. getFilledDataView reuses or inflates a row, fills it from
 * that array and tags it with its item. A tap on More reads the tag back and passes the item to
 * the registered OnMoreClickListener.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.widget.MyJukeboxItemView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyJukeboxDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

public class MyJukeboxesAdapter extends BaseListItemAdapter {
	/**
	 * Receives the tapped jukebox; while null, More taps do nothing.
	 */
	private OnMoreClickListener onMoreClickListener;
	/**
	 * Highest position stored, -1 when empty; passed to ActivityUtils.destroy.
	 */
	private int   maxArrayIndex = -1;
		private SparseArray<MyJukeboxItem> jukeboxItemsSparseArray = new SparseArray<MyJukeboxItem>();

	public MyJukeboxesAdapter(
	        PagedJobFactory jobFactory, 
	        BaseMODActivity activity) {
	    super(jobFactory, activity);
	}

	/**
	 * Only the jukebox list of the response is used. Each ID string goes through Long.valueOf, so
	 * a non-numeric ID throws NumberFormatException part-way through the page, with earlier items
	 * already stored.
	 */
	private void addAll(ViewMyContentData viewMyContentData, int index) {
	    Vector<MyJukeboxDetails> jukeboxes = getCollectionType(viewMyContentData.getJukeboxList());
		for(int i = 0; i < jukeboxes.size(); i++ )
		{
			MyJukeboxDetails jukebox = jukeboxes.elementAt(i);

			MyJukeboxItem item = new MyJukeboxItem();
			item.setID(Long.valueOf(jukebox.getJukeboxID()));
			item.setName(jukebox.getJukeboxName());
			item.setIsDefault(jukebox.getIsDefault() );

        		jukeboxItemsSparseArray.append(index++, item);
		}
		
        // Set max index if greater
            if (--index > maxArrayIndex) {
                maxArrayIndex = index;
            }
	}
	
	@Override protected void addDataAt(Object data, int index) {
	    if (data instanceof ViewMyContentData) {
	        addAll((ViewMyContentData)data, index);
	    } else {
	        throw new IllegalArgumentException("data not ViewMyContentData: " + data.getClass().getName());
	    }
	}

	/**
	 * Copy the entries of a DataList into a Vector
	 * @param input A DataList of MyJukeboxDetails
	 * @return a Vector<MyJukeboxDetails> that contains all the elements of the list
	 */
	@SuppressWarnings("unchecked")
	private Vector<MyJukeboxDetails> getCollectionType(DataList input) {
		// Each element is cast unchecked, so an entry of another type throws ClassCastException
		// here.
		Vector<MyJukeboxDetails> output = new Vector<MyJukeboxDetails>();
		for(int i = 0; i < input.size(); i++) {
			output.addElement((MyJukeboxDetails)input.elementAt(i));
		}

		return output;
	}
	
    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_single;
    }

    @Override
	protected View getFilledDataView(int position, View convertViewIn, ViewGroup parent) {
    	MyJukeboxItemView view  = null;
		
    	try {
        	// A recycled view is reused only if it is a jukebox row; any other convertView leads
        	// to a fresh inflate.
        	if (convertViewIn != null &&
        	        (convertViewIn instanceof MyJukeboxItemView)) {
        		view = (MyJukeboxItemView) convertViewIn;
        	} else {
        		LayoutInflater li = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		view = (MyJukeboxItemView)li.inflate(R.layout.my_jukebox_item, parent, false);
        	}
        	
        		setViewContents(position, view);
        		// A new listener is set on every bind, and it reads the item from the view's tag
        		// at click time, so a recycled row reports its current item.
        		view.setMoreButtonOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				onMoreClick((MyJukeboxItemView) v);
        			}
        		});
    	} catch(Exception ex) {
    		// Failures are only logged; the view found so far is still returned, which is null if
    		// inflation or the cast failed.
    		Logger.logError("Exception in getFilled " + ex);
    	}

		return view;
	}

    @Override
    public Object getItem(int id) {
        return getMyJukeboxItem(id);
    }
    
	@Override
	public long getItemId(int id) {
        // Stays 0 for a position with no stored item.
        long jukeboxId = 0;

            MyJukeboxItem jukeboxItem = getMyJukeboxItem(id);
            if (jukeboxItem != null) {
                jukeboxId = ((MyJukeboxItem)jukeboxItem).getID();
            }
        
        return jukeboxId;
	}
	
	private MyJukeboxItem getMyJukeboxItem(int id) {
        MyJukeboxItem MyJukeboxItem = null;

            	MyJukeboxItem = (MyJukeboxItem) jukeboxItemsSparseArray.get(id);
            
        return MyJukeboxItem;
	}
	
	@Override
	public void onDestroy() {
        // The array is nulled after being handed to ActivityUtils.destroy, so a repeated call
        // skips this block.
        if (jukeboxItemsSparseArray != null) {
        	ActivityUtils.destroy(jukeboxItemsSparseArray, maxArrayIndex);
            jukeboxItemsSparseArray = null;
        }
        
		onMoreClickListener = null;
		super.onDestroy();
	}
	
	public void onMoreClick(MyJukeboxItemView view) {
		// The tag is the MyJukeboxItem set by setViewContents; a row whose position had no item
		// keeps its earlier tag.
		if (onMoreClickListener != null) {
			MyJukeboxItem item = (MyJukeboxItem)view.getTag();
			onMoreClickListener.onMoreClick(item);
		}
	}

	@Override
	protected void setData_Impl(Object data) {
		if (data instanceof ViewMyContentData) {
	        ViewMyContentData myContentData = (ViewMyContentData)data;
    		// Only jukeboxes count toward the total, which is cast to int.
    		setTotalCount((int)myContentData.getTotalJukeboxCount());
    		setSegmentSize(myContentData.getSegmentSize());
            addAll(myContentData, 0);
	    } else {
	        throw new IllegalArgumentException("data not ViewMyContentData: " + data.getClass().getName());
	    }
	}

	public void setOnMoreClickListener(OnMoreClickListener listener) {
		onMoreClickListener = listener;
	}

	private void setViewContents(int position, MyJukeboxItemView view) {
		MyJukeboxItem item = getMyJukeboxItem(position);

		if (item != null) {
			view.setTitle(item.getName());

			// A flag of Y picks the default-jukebox icon; a null flag throws NullPointerException,
			// which getFilledDataView catches and logs.
			if( item.getIsDefault().equals("Y"))
				view.setArtwork(R.drawable.icon_list_jukebox_triple_default);
			else
				view.setArtwork(R.drawable.icon_list_jukebox_triple);

			view.setTag(item);
			// postInvalidate may be called from any thread and queues a redraw.
			view.postInvalidate();
		}
	}

    /**
     * Implemented by the screen to act on a jukebox whose More button was tapped.
     */
    public interface OnMoreClickListener {
        void onMoreClick(MyJukeboxItem view);
    }
}
