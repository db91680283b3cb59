/*
 * Builds one list of the user's jukeboxes and ringback tones from ViewMyContentData responses,
 * held as ListableItem in one SparseArray keyed by position. Within each page, jukeboxes take
 * consecutive positions first and the tones follow. setData_Impl places the first page at 0 with
 * the total set to both counts added together, and addDataAt places later pages. getFilledDataView
 * branches on content type to set the icon, artist line and a More or Preview button, and tags the
 * row with its item. Button taps read the tag back and go to the matching listener.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.widget.SelectContentView;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyJukeboxDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyRBTDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;

import java.util.Vector;

public class MyJukeboxesAndRBTsAdapter extends BaseListItemAdapter {
	private OnMoreClickListener onMoreClickListener;
	private OnPreviewClickListener onPreviewClickListener;
	/**
	 * Selected ID as a string, compared with a jukebox's numeric ID or a ringback tone's content
	 * ID.
	 */
	private String selectedItemId;
	/**
	 * Highest position stored, -1 when empty; passed to ActivityUtils.destroy.
	 */
	private int   maxArrayIndex = -1;
		private SparseArray<ListableItem> itemsSparseArray = new SparseArray<ListableItem>();

	public MyJukeboxesAndRBTsAdapter(
	        PagedJobFactory jobFactory, 
	        BaseMODActivity activity) {
	    super(jobFactory, activity);
	}
	
	/**
	 * Example: a page at 0 with two jukeboxes and three tones puts the jukeboxes at 0 and 1, the
	 * tones at 2, 3 and 4, and raises the maximum to 4. Every isDefault flag is set to N here, so
	 * the default icon in getFilledDataView depends only on selectedItemId.
	 */
	private void addAll(ViewMyContentData viewMyContentData, int index) {
	    int jukeIndex = index;

	    Vector<MyJukeboxDetails> jukeboxes = getJukeboxCollectionType(viewMyContentData.getJukeboxList());
		for(int i = 0; i < jukeboxes.size(); i++ )
		{
			MyJukeboxDetails jukebox = jukeboxes.elementAt(i);

			MyJukeboxItem item = new MyJukeboxItem();
			// Long.valueOf throws NumberFormatException on a non-numeric jukebox ID, leaving
			// earlier items of the page stored.
			item.setID(Long.valueOf(jukebox.getJukeboxID()));
			item.setName(jukebox.getJukeboxName());
			item.setIsDefault("N" );
        	itemsSparseArray.append(jukeIndex++, item);
		}

	    // Ringback tones follow the jukeboxes
	    int rbtIndex = jukeIndex;
	    
        Vector<MyRBTDetails> rbts = getRbtCollectionType(viewMyContentData.getRBTList());
        for(int i = 0; i < rbts.size(); i++ )
        {
            MyRBTDetails rbtDetails = rbts.elementAt(i);
            
            RBTItem item = new RBTItem();
            item.setItemID(rbtDetails.getItemID());
            item.setContentID(rbtDetails.getContentID());
            item.setName(rbtDetails.getTitle());
            item.setArtistName(rbtDetails.getArtist());
            item.setPreviewURL(rbtDetails.getPreviewURL());
            item.setPreviewMimeType(rbtDetails.getPreviewMimeType());
            
            item.setIsDefault("N");

        	itemsSparseArray.append(rbtIndex++, item);
        }
        
        // Set max index if greater
            int lastIndex = rbtIndex - 1;
            // For an empty page lastIndex is index - 1, so the maximum moves only if that is above
            // it.
            if (lastIndex > maxArrayIndex) {
                maxArrayIndex = lastIndex;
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
    private Vector<MyJukeboxDetails> getJukeboxCollectionType(DataList input) {
        Vector<MyJukeboxDetails> output = new Vector<MyJukeboxDetails>();
		for(int i = 0; i < input.size(); i++) {
			output.addElement((MyJukeboxDetails)input.elementAt(i));
		}

		return output;
	}
	
	/**
	 * Returns null for a position with no stored item.
	 */
	private ListableItem getListableItem(int id) {
	    ListableItem item = null;
	    
                item = (ListableItem) itemsSparseArray.get(id);
	    
	    return item;
	}

	/**
	 * Copy the entries of a DataList into a Vector
	 * @param input A DataList of MyRBTDetails
	 * @return a Vector<MyRBTDetails> that contains all the elements of the list
	 */
	@SuppressWarnings("unchecked")
        private Vector<MyRBTDetails> getRbtCollectionType(DataList input) {
        Vector<MyRBTDetails> output = new Vector<MyRBTDetails>();
        for(int i = 0; i < input.size(); i++) {
            output.addElement((MyRBTDetails)input.elementAt(i));
        }

        return output;
    }
	
    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_triple;
    }

    @Override
	protected View getFilledDataView(int position, View convertViewIn, ViewGroup parent) {
        SelectContentView view  = null;
		
        	// A recycled row's background is reset to just the enabled state, so pressed or
        	// selected drawable states from its last item are dropped and redrawn.
        	if (convertViewIn != null && (convertViewIn instanceof SelectContentView )) {
        	    view = (SelectContentView) convertViewIn;
        	    view.getBackground().setState(new int[] { android.R.attr.state_enabled });
        	    view.getBackground().invalidateSelf();
        	} else {
        		LayoutInflater li = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		view = (SelectContentView)li.inflate(R.layout.select_content_list_item, parent, false);
        	}
        	
        	// A missing item leaves the row as inflated or recycled, and the tag below is set to
        	// null.
        	ListableItem listableItem = getListableItem(position);
        	if (listableItem != null)
        	{
            	String itemId = null;
                ContentType contentType = listableItem.getContentType();
        	    if (contentType == ContentType.JUKEBOX) {
        	        // The default icon shows when the flag is Y or the jukebox ID, as a decimal
        	        // string, equals selectedItemId; ID 42 with selection "42" shows it.
        	        if ( (!((MyJukeboxItem)listableItem).getIsDefault().equals("Y")) &&
        	             (!String.valueOf(((MyJukeboxItem)listableItem).getID()).equals(selectedItemId)) )
        	            view.setArtwork(R.drawable.icon_list_jukebox_triple );
        	        else
        	            view.setArtwork(R.drawable.icon_list_jukebox_triple_default);
        	        
                    view.setTitle(listableItem.getName());
                    // Jukebox rows have no artist line.
                    view.setArtist(null);
                    view.setButtonVisiblity(View.VISIBLE);
                    view.setButtonImage(R.layout.more_button_small);

        			view.setButtonOnClickListener(new View.OnClickListener() {
        				public void onClick(View v) {
        					onMoreClick((SelectContentView)v);
        				}
        			});
        	    } else if (contentType == ContentType.RINGBACK_TONE) {
        	        // The item ID, not the content ID, decides below whether the preview button
        	        // appears.
        	        itemId = ((RBTItem)listableItem).getItemID();
        	        
        			// Ringback tones are matched to the selection by content ID.
        			if ( (!((RBTItem)listableItem).getIsDefault().equals("Y") ) &&
        			     (!((RBTItem)listableItem).getContentID().equals(selectedItemId)) )
        				view.setArtwork(R.drawable.icon_list_ringback_tone_triple );
        			else
        				view.setArtwork(R.drawable.icon_list_ringback_tone_triple_default);
        			
        			view.setTitle(listableItem.getName());
        			view.setArtist(((RBTItem)listableItem).getArtistName());
        			
        			// Show the preview button unless the item is the default
        			// ringback tone or the standard ringing tone
    	            if ( (!itemId.equals(parent.getContext().getString(R.string.Verizon_Default_Ringback_Tone_ID))) &&
                    (!String.valueOf(itemId).equals(parent.getContext().getString(R.string.Standard_Ringing_Tone_ID))) ) {
        	            view.setButtonVisiblity(View.VISIBLE);
        	            view.setButtonImage(R.layout.preview_button);

        	            view.setButtonOnClickListener(new View.OnClickListener() {
        	                public void onClick(View v) {
        	                    onPreviewClick((SelectContentView)v);
        	                }
        	            });
        	        } else {
        	            // GONE rather than INVISIBLE, so the hidden button takes no space in the
        	            // row.
        	            view.setButtonVisiblity(View.GONE);
        	        }
        	    }
        	}

        	// Set even when null, so a recycled row does not keep its previous item for the click
        	// handlers.
        	view.setTag(listableItem);

		return view;
	}

	@Override 
	public Object getItem(int id) {
	    return getListableItem(id);
	}
	
	@Override
	public long getItemId(int id) {
	    // Jukeboxes give their numeric ID and ringback tones their item ID parsed with
	    // Long.parseLong; other types and missing items give 0, and a non-numeric item ID throws
	    // NumberFormatException.
	    long itemId = 0;

	    ListableItem item = getListableItem(id);
	    if (item != null) {
	        ContentType contentType = item.getContentType();
	        if (contentType == ContentType.JUKEBOX) {
                itemId = ((MyJukeboxItem)item).getID();
	        } else if (contentType == ContentType.RINGBACK_TONE) {
	            itemId = Long.parseLong(((RBTItem)item).getItemID());
	        }
	    }

	    return itemId;
	}

	public String getSelectedContentId() {
		return selectedItemId;
	}
	
	@Override
	public void onDestroy() {
            // The array is nulled after being handed to ActivityUtils.destroy, so a repeated call
            // skips this block.
            if (itemsSparseArray != null) {
            	ActivityUtils.destroy(itemsSparseArray, maxArrayIndex);
                itemsSparseArray = null;
            }

	    onMoreClickListener = null;
		onPreviewClickListener = null;
		selectedItemId = null;
		
		super.onDestroy();
	}
	
	public void onMoreClick(SelectContentView view) {
		if (onMoreClickListener != null) {
			// The More listener is attached only on jukebox rows in getFilledDataView, so the tag
			// here is a jukebox item or null.
			MyJukeboxItem item = (MyJukeboxItem)view.getTag();
			onMoreClickListener.onMoreClick(item);
		}
	}

	public void onPreviewClick(SelectContentView view) {
		if (onPreviewClickListener != null) {
			// The Preview listener is attached only on ringback-tone rows, so the tag here is an
			// RBTItem or null.
			RBTItem item = (RBTItem)view.getTag();
			onPreviewClickListener.onPreviewClick(item);
		}
	}


	@Override
	protected void setData_Impl(Object data) {
	    // Unlike MyJukeboxesAdapter, there is no type check, so data of another type throws
	    // ClassCastException. The total adds both counts, each cast to int.
	    ViewMyContentData myContentData = (ViewMyContentData)data;
		setTotalCount((int)myContentData.getTotalJukeboxCount() + (int)myContentData.getTotalRBTCount());
		setSegmentSize(myContentData.getSegmentSize());
        addAll(myContentData, 0);
	}

	public void setOnMoreClickListener(OnMoreClickListener listener) {
		onMoreClickListener = listener;
	}

	public void setOnPreviewClickListener(OnPreviewClickListener listener) {
		onPreviewClickListener= listener;
	}

	/**
	 * Rows use a new value only when getFilledDataView binds them again.
	 */
	public void setSelectedContentId(String id) {
		selectedItemId = id;
	}

    /**
     * Implemented by the screen to act on a jukebox whose More button was tapped.
     */
    public interface OnMoreClickListener {
        void onMoreClick(MyJukeboxItem view);
    }

    /**
     * Implemented by the screen to play a preview of the tapped ringback tone.
     */
    public interface OnPreviewClickListener {
        void onPreviewClick(RBTItem view);
    }
}
