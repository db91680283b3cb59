/*
 * Holds music items for a paged list in a SparseArray keyed by absolute list position, so a
 * segment can be stored at its own place whatever order segments arrive in. The first page comes
 * through setData_Impl, which records the total count and segment size. Later pages come through
 * addDataAt. Both hand the page's nodes to addAll, which builds each item with makeMusicItem and
 * tracks the highest key stored. That highest key bounds the scan in findRingbackToneItems and is
 * passed to ActivityUtils.destroy in onDestroy.
 */
package com.pv.verizon.mod31.android.adapter;

import android.util.SparseArray;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

public abstract class MusicItemContentByGroupAdapter  extends BaseMusicItemAdapter {
	/**
	 * Items keyed by list position; a position with no stored item makes get return null.
	 */
	private SparseArray<MusicItem> musicItemSparseArray = new SparseArray<MusicItem>();
	/**
	 * Highest key stored so far, or -1 while empty; the loop in findRingbackToneItems runs up to
	 * and including it.
	 */
	private int maxSparseArrayIndex = -1;
	
	/**
	 * Content type of the first item added, unless replaced through setContentTypeOfData; later
	 * items never change it.
	 */
	private ContentType contentTypeOfData;
	
	public MusicItemContentByGroupAdapter(
	        PagedJobFactory jobFactory,
	        BaseMODActivity activity,
	        int layoutResourceId) {
	    super(jobFactory, activity, layoutResourceId);
	}

	/**
	 * Stores nodes at consecutive keys from index: three nodes at 20 land at 20, 21 and 22,
	 * leaving index at 23, so the decrement below gives 22. append is cheapest for keys above all
	 * stored ones and otherwise acts like put, replacing any item already at that key.
	 */
	private void addAll(Vector<NodeDisplay> nodeList, int index) { 
	    Iterator<NodeDisplay> nodeIterator = nodeList.iterator();
	    while (nodeIterator.hasNext()) {
	        NodeDisplay node = nodeIterator.next();
	        MusicItem musicItem = makeMusicItem(node);
	        
	        // Only the first item sets the type, so a list that mixes types reports the type of
	        // its first item.
	        if (contentTypeOfData == null) {
                contentTypeOfData = musicItem.getContentType();
            }
	        
	        musicItemSparseArray.append(index++, musicItem);
	    }
	    
        // Set max index if greater
	        if (--index > maxSparseArrayIndex) {
	            maxSparseArrayIndex = index;
         }
	}
	
	/**
	 * Stores one item at an exact position and keeps the highest key current; an item already at
	 * that key is replaced.
	 */
	protected void add(MusicItem musicItem, int index) { 
	        musicItemSparseArray.append(index, musicItem);
	    
        // Set max index if greater
	        if (index > maxSparseArrayIndex) {
	            maxSparseArrayIndex = index;
         }
	}
	
	/**
	 * Later pages must be ContentByGroup and are placed starting at the given absolute position.
	 */
	@Override protected void addDataAt(Object data, int index) {
	    if (data instanceof ContentByGroup) {
	        addAll(((ContentByGroup)data).getNodes(), index);
	    } else {
	        throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
	    }
	}

	/**
	 * Stops at the first ringback tone found; positions that give a null item are skipped.
	 */
	public boolean findRingbackToneItems() {
	    boolean foundRBTs = false;
	    for (int i = 0;  (i <= maxSparseArrayIndex) && !foundRBTs; i++) {
	        MusicItem musicItem = (MusicItem)getItem(i);
	            
                if ( (musicItem != null) &&
                     (musicItem.getContentType() == ContentType.RINGBACK_TONE)) {
                    foundRBTs = true;
                } 
	    }
	    
	    return foundRBTs;
	}

	/**
     * @return the contentTypeOfData
     */
    public ContentType getContentTypeOfData() {
        return contentTypeOfData;
    }
	
	/**
	 * Looks up by absolute position and returns null, rather than throwing, for a position with no
	 * stored item.
	 */
	@Override
    public Object getItem_Impl(int id) throws IndexOutOfBoundsException {
	        return musicItemSparseArray.get(id);
	}

	/**
     * A SuperSize pitch will show the difference between the cost of the individual items it contains VS buying the super size.
     * So take the known price of the individual items and add them together.
     * Then subtract the super size price to provide the savings string.
     * 
     * @return the updatedSavingsPrice
     */
    protected String getUpdatedSavingsPrice() {
        // Returns null with fewer than two items or an empty bundle price. The loop reads keys 1
        // to size()-1, which assumes items were stored contiguously from key 0. Example: bundle
        // 5.00 with four items at 1.29 gives 5.16, savings 0.16, and SubTitle_Bundle_Saving filled
        // with $5.00 and $0.16. With no positive savings the result is just $5.00.
        String superSize = null;
        
        if (musicItemSparseArray.size() > 1) {
            double individualItemsPrice = 0.0;
            String total = null;

            // Position zero is the super size entry. Don't add its price to the savings calculation
            for (int index = 1; index < musicItemSparseArray.size(); index++) {
                total = musicItemSparseArray.get(index).getPrice();
                if ( (total != null) &&
                     (total.length() > 0) ) {
                    // Prices must be plain decimal strings; Double.valueOf throws
                    // NumberFormatException on anything else, such as a leading currency sign.
                    individualItemsPrice += Double.valueOf(total);
                }
            }

            // Subtract the supersize price to provide the savings
            total = musicItemSparseArray.get(0).getPrice();
            if ( (total != null) &&
                 (total.length() > 0) ) {
                double savings = individualItemsPrice - Double.valueOf(total);
                
                superSize = "$" + total;
                if (savings > 0) {
                    // The 0.00 pattern always gives two decimals, so 0.5 becomes 0.50.
                    DecimalFormat twoDecimalPlaces = new DecimalFormat("0.00");
                    String sSavings = "$" + twoDecimalPlaces.format(savings);
                    superSize = String.format(activity.getString(R.string.SubTitle_Bundle_Saving), superSize, sSavings);
                }
            }
        }
        
        return superSize;
    }
    
    /**
     * Subclasses can override this to build a different MusicItem from each node.
     */
    protected MusicItem makeMusicItem(NodeDisplay node) {
        return MusicItem.makeItem(node);
    }
    
    @Override
	public void onDestroy() {
	        // The array is nulled after being handed to ActivityUtils.destroy, so a second call
	        // skips this block.
	        if (musicItemSparseArray != null) {
	            ActivityUtils.destroy(musicItemSparseArray, maxSparseArrayIndex);
	            musicItemSparseArray = null;
	        }
	}
	
	/**
	 * @param contentTypeOfData the contentTypeOfData to set
	 */
	public void setContentTypeOfData(ContentType contentTypeOfData) {
	    this.contentTypeOfData = contentTypeOfData;
	}

	@Override
	protected void setData_Impl(Object data) {
		// Initial data is always placed from position 0.
		setData_Impl(data, 0);
	}

	/**
	 * getTotalCount is a string, so a non-numeric value throws NumberFormatException before any
	 * node is stored.
	 */
	protected void setData_Impl(Object data, int index) {
	    if (data instanceof ContentByGroup) {
	        ContentByGroup contentData = (ContentByGroup)data;
    		setTotalCount(Integer.parseInt(contentData.getTotalCount()));
    		setSegmentSize(contentData.getSegmentSize());
    		addAll(contentData.getNodes(), index);
	    } else {
	        throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
	    }
	}
}
