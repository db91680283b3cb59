package com.pv.verizon.mod31.android.adapter;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * A {@link MusicItemContentByGroupAdapter} that makes a {@link BundleItem} for every node.
 */
public class SuperSizeAdapter extends MusicItemContentByGroupAdapter
{
	//----- Constructors --------------------------------------------------------------------------

	public SuperSizeAdapter(PagedJobFactory pagedJobFactory, BaseMODActivity activity,
		int itemSizeChoice)
	{
		super(pagedJobFactory, activity, itemSizeChoice);
	}

	//----- BaseMusicItemAdapter methods ----------------------------------------------------------

	@Override protected int getConnectingViewId()
	{
		return R.id.connecting_row_triple;
	}

	/**
	 * Clears the artwork list on the caller's NodeDisplay itself, so the node no longer holds it
	 * after this call. The BundleItem is then built from the stripped node.
	 */
	@Override protected MusicItem makeMusicItem(NodeDisplay nodeDisplay)
	{
		// The node's artwork is not kept on the item.
		nodeDisplay.setNodeArtworkList(null);

		// Every node becomes a BundleItem.
		return new BundleItem(nodeDisplay);
	}
}
