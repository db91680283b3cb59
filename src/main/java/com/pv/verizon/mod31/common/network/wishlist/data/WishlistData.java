/*
 * Adds one DataList to what ContentByGroup holds; it is null until setWishlistContent runs, and
 * the class has no getter for it.
 */
package com.pv.verizon.mod31.common.network.wishlist.data;

import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * The wishlist: its entries as groups of nodes, with the count of each content type.
 */
public class WishlistData extends ContentByGroup {
	private DataList wishlistContent = null;

	public void setWishlistContent(DataList wishlistContent) { this.wishlistContent = wishlistContent; }
}
