/*
 * Bundle entry of ContentType.BUNDLE whose constructors copy another bundle, fill from a display
 * node, or fill from a recommendation node with its price data.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.recommend.data.NodeDisplayRcmds;

public class BundleItem extends MusicItemCollection
{
	public BundleItem()
	{
		super(ContentType.BUNDLE);
	}
		
	/**
	 * Copies field by field through the getters and setters; any field not listed here keeps its
	 * default.
	 */
	public BundleItem(BundleItem bundle)
	{	
		super(ContentType.BUNDLE);
		
		this.setArtistName(bundle.getArtistName());
		this.setArtwork(bundle.getArtwork());
		this.setAvailableValuePakCredits(bundle.getAvailableValuePakCredits());
		this.setCategoryID(bundle.getCategoryID());
		this.setHasExplicit(bundle.hasExplicit());	
		this.setHasRingbackTone(bundle.hasRingbackTone());
		this.setItemID(bundle.getItemID());
		this.setName(bundle.getName());
		this.setPPP_id(bundle.getPPP_id());
		this.setPreviewMimeType(bundle.getPreviewMimeType());
		this.setPreviewURL(bundle.getPreviewURL());
		this.setPrice(bundle.getPrice());
		this.setTitle(bundle.getTitle());
		this.setUpdatedPrice(bundle.getUpdatedPrice());		
	}
	
	public BundleItem(NodeDisplay n)
	{
		this();
		set(n);
	}
	
	public BundleItem(NodeDisplayRcmds n)
	{
		this();
		set((NodeDisplay)n);
		
		// Only the first PPP entry is read, and its id and price replace what set gave; with a
		// null or empty list the node's own values stay.
		if( n.getNodeCatPPP() != null && n.getNodeCatPPP().size() > 0)
		{
			NodePPP npPPP = (NodePPP)n.getNodeCatPPP().elementAt(0);
			setPPP_id(npPPP.getId());
			setPrice(npPPP.getPrice());
		}
	}
	
	@Override
	public int getDefaultIconId()
	{
		return R.drawable.icon_list_bundle_triple;
	}
}
