package com.pv.verizon.mod31.common.network.wishlist;

import com.pv.verizon.mod31.common.network.job.CommonJob;

public class AddWishlistJobWorker extends ManageWishlistJobWorker {
	
	/**
	 * Constructor for adding an entry to the wishlist. Just provide the id and displayname for category or item
	 * 
	 * @param cjob
	 * 
	 * @param id
	 *            String array containing the ids
	 * @param displayName
	 * 			  String array containing the display names
	 */
	public AddWishlistJobWorker(CommonJob cjob, String[] id, String[] displayName) {
		super(cjob);
		
		String name = cjob.name;
		
		// cjob.name must be non-null. Only these two names fill in ids and display names. Any
		// other name still sends "Add" with neither set.
		if (name.equals("addCategoryWishlist")) {
			setCategoryID(id);
			setCategoryName(displayName);
		}
		else if (name.equals("addItemWishlist")) {
			setItemID(id);
			setItemName(displayName);
		}
		
		setAction("Add");
	}
}
