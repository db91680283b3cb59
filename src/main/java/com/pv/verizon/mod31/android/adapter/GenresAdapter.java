/*
 * Splits a ContentByGroup into two parts. Nodes of type LEADERBOARD are kept as a list, with
 * matching arrays of titles and artwork; all other nodes are shown as genre rows. setData_Impl
 * takes the leaderboard nodes first, lowers the total count by their number, loads genre rows from
 * position 0 and then builds the title and artwork arrays. Later pages arrive through addDataAt
 * and only add genre rows. Genre rows live in a sparse array keyed by list position, and
 * maxArrayIndex records the highest key so onDestroy can release it.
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
import com.pv.verizon.mod31.android.data.GenreItem;
import com.pv.verizon.mod31.android.widget.ListItem;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

import java.util.List;
import java.util.Vector;

public class GenresAdapter extends BaseListItemAdapter {

	/**
	 * Node type that marks a node as a leaderboard entry and not a genre row.
	 */
	private static final String NODE_TYPE_LEADERBOARD = "LEADERBOARD";
	
	private List<NodeDisplay> leaderboardNodes;
	private String [] titles;
	private byte [][] artwork;
	/**
	 * Starts at 0 and only grows; it tracks the highest key written to genreItemsSparseArray.
	 */
	private int maxArrayIndex;
	private SparseArray<GenreItem> genreItemsSparseArray = new SparseArray<GenreItem>();
	
	public GenresAdapter(PagedJobFactory pJobFactory, BaseMODActivity activity) {
		super(pJobFactory, activity);
	}
	
	/**
	 * Adds all non-leaderboard nodes of the group to the sparse array at
	 * consecutive indexes starting at offset.
	 */
	private void addAll(ContentByGroup node, int offset) {
		
		NodeDisplay nodeDisplay = null;
		GenreItem genreItem = null;
		Vector nodes = node.getNodes();
		
		for (int i=0; i < nodes.size(); i++) {
			nodeDisplay = (NodeDisplay)nodes.elementAt(i);
			// Leaderboard nodes are skipped without using a position, so genre rows stay next to
			// each other: the nodes genre, LEADERBOARD, genre at offset 0 land at keys 0 and 1.
			if ( ! NODE_TYPE_LEADERBOARD.equals(nodeDisplay.getNodeType()) ) {
				genreItem = new GenreItem(nodeDisplay.getNodeDisplayName(), Long.valueOf(nodeDisplay.getCategoryID()));
				genreItemsSparseArray.append(offset, genreItem);
				offset++;
			}
		}
		
		// After the loop, offset is one past the last key written, so stepping back gives that
		// key; if no genre node was added, it becomes the starting offset minus one.
		offset--;
		if ( offset > maxArrayIndex ) {
			maxArrayIndex = offset;
		}
		
	}
		
	@Override
	protected void addDataAt(Object data, int index) {
		if (!(data instanceof ContentByGroup)) {
			throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
		}
		addAll((ContentByGroup) data, index);
	}

	/**
	 * Index i holds the first artwork of leaderboard node i, or null; the whole array is null when
	 * there are no leaderboard nodes.
	 */
	public byte[][] getArtwork() {
		return artwork;
	}

	@Override
	protected int getConnectingViewId() {
		return R.id.connecting_row_single;
	}

	@Override
	protected ListItem getFilledDataView(int position, View view, ViewGroup parent) {
		ListItem viewToUse = null;
		if ( view != null && view instanceof ListItem ) {
			viewToUse = (ListItem)view;
		} else {
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewToUse = (ListItem)inflater.inflate(R.layout.genres_item, parent, false);
		}
		setViewContents(position, viewToUse);
		
		return viewToUse;
	}
	
	private GenreItem getGenreItem(int index) {
		return genreItemsSparseArray.get(index);
	}
	
	@Override
	public Object getItem(int position) {
		return getGenreItem(position);
	}
	
	@Override
	public long getItemId(int position) {
		long itemId = 0;
		GenreItem genreItem = getGenreItem(position);
		if (genreItem != null) {
			itemId = genreItem.getItemID();
		}
		return itemId;
	}
	
	/**
	 * The index follows the leaderboard list, in the same order as getTitles and getArtwork.
	 */
	public NodeDisplay getLeaderBoardNodeAt(int index) {
		return leaderboardNodes.get(index);
	}
	
	public List<NodeDisplay> getLeaderBoardNodeList() {
		return leaderboardNodes;
	}
	
	/**
	 * Builds one slot per leaderboard node from the first element of its artwork list; a null
	 * node, a missing list or an empty list leaves null in that slot.
	 */
	private byte [][] getLeaderboardArtwork() {
		byte [][] artworkToReturn = null;
		int count = leaderboardNodes == null ? 0 : leaderboardNodes.size();
		
		if ( count != 0 ) {
			artworkToReturn = new byte[count][];
			for (int i = 0; i < count; i++) {
				artworkToReturn[i] = null;	
				
				NodeDisplay nodeDisplay = leaderboardNodes.get(i);
				
				if ( nodeDisplay != null ) {
					DataList nodeArtworkList = nodeDisplay.getNodeArtworkList();
					if(nodeArtworkList !=null){
						if ( nodeArtworkList.size() > 0 ) {
							NodeArtwork nodeArtwork = (NodeArtwork)nodeArtworkList.elementAt(0);
							if ( nodeArtwork != null ){
								artworkToReturn[i] = nodeArtwork.getNodeArtwork();
							}
						}
					}
				}
			}
		} 
		
		return artworkToReturn;
		
	}

	/**
	 * A slot gets the node's category name only when getCategoryDescriptionOverwrite returns
	 * exactly "Y"; otherwise, and for a null node, it stays null. Returns null when there are no
	 * leaderboard nodes.
	 */
	private String [] getLeaderboardTitles() {
		String [] titlesToReturn = null;
		int count = leaderboardNodes == null ? 0 : leaderboardNodes.size();
		
		if ( count != 0 ) {
			titlesToReturn = new String[count];
			for (int i = 0; i < count; i++) {
				titlesToReturn[i] = null;		
				NodeDisplay nodeDisplay = leaderboardNodes.get(i);
				if ( nodeDisplay != null ) {
					if(nodeDisplay.getCategoryDescriptionOverwrite().equals("Y")){
						titlesToReturn[i] = nodeDisplay.getCategoryName();
					}else{
						titlesToReturn[i] = null;
					}
				}
			}
		}
		
		return titlesToReturn;
		
	}
	
	public String [] getTitles() {
		return titles;
	}
	
	private void setViewContents(int position, ListItem item) {
		GenreItem genreItem = getGenreItem(position);
		if (genreItem != null) {
			item.setTitle(genreItem.getName());		
			item.setTag(genreItem);
			item.postInvalidate();
		}
	}	
			
	@Override
	public void onDestroy() {
		// Each field is released through ActivityUtils and then set to null, so a repeated call
		// skips what is already gone; super.onDestroy runs last.
		if ( genreItemsSparseArray != null ) {
			ActivityUtils.destroy(genreItemsSparseArray, maxArrayIndex);
			genreItemsSparseArray = null;
		}
		if ( artwork != null ) {
			ActivityUtils.destroyElements(artwork);
			artwork = null;
		}
		if ( titles != null ) {
			ActivityUtils.destroyElements(titles);
			titles = null;
		}
		if ( leaderboardNodes != null ) {
			ActivityUtils.destroy(leaderboardNodes);
			leaderboardNodes = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void setData_Impl(Object data) {
		if (!(data instanceof ContentByGroup)) {
			throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
		}
		
		ContentByGroup node = (ContentByGroup)data;
		
		// Must come before setTotalCount, which subtracts the leaderboard count.
		leaderboardNodes = node.getNodes(NODE_TYPE_LEADERBOARD);
		
		// Leaderboard nodes are not list rows, so they are removed from the total: a reported
		// total of 20 with 2 leaderboard nodes gives 18.
		setTotalCount(Integer.parseInt(node.getTotalCount()) - (leaderboardNodes == null ? 0 : leaderboardNodes.size()));
		setSegmentSize(node.getSegmentSize());
		addAll(node, 0);
		
		// Needs leaderboardNodes set first; both arrays are rebuilt only here and not when later
		// pages arrive.
		artwork = getLeaderboardArtwork();
		titles = getLeaderboardTitles();
	}
	

}
