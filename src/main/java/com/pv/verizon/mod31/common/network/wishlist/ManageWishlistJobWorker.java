/*
 * An abstract job worker. Subclasses fill the action and the four parallel arrays through the
 * protected setters; initJob then writes them into the post body, and readData drops the cached
 * wishlist. initJob reads the fields when it runs, so they must be set before it.
 */
package com.pv.verizon.mod31.common.network.wishlist;

import com.pv.verizon.mod31.common.network.data.APIData;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Adds entries to the wishlist or deletes them. Body order: header bytes, action, entry count,
 * then category id, category name, item id and item name of each entry (null where not set).
 */
public abstract class ManageWishlistJobWorker extends JobWorker {

	private String action = null;

	private String categoryID[] = null;

	private String categoryName[] = null;

	private String itemID[] = null;

	private String itemName[] = null;

	protected ManageWishlistJobWorker(CommonJob job) {
		super(job);
	}

	protected void setAction(String action) {
		this.action = action;
	}

	protected void setCategoryID(String[] categoryID) {
		this.categoryID = categoryID;
	}

	protected void setCategoryName(String[] categoryName) {
		this.categoryName = categoryName;
	}

	protected void setItemID(String[] itemID) {
		this.itemID = itemID;
	}

	protected void setItemName(String[] itemName) {
		this.itemName = itemName;
	}

	@Override
	public void initJob() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(APIData.MANAGE_WISHLIST);
		baos.write(1);
		baos.write(0);
		addPostData(baos, action);
		// The entry count is the longer of the category id and item id arrays; the name arrays
		// never lengthen it. For example, two category ids and three item ids give 3 entries, the
		// third with null category id and name, and a fourth item name would not be sent.
		int count = Math.max(length(categoryID), length(itemID));
		addPostData(baos, count);
		for (int i = 0; i < count; i++) {
			addPostData(baos, entry(categoryID, i));
			addPostData(baos, entry(categoryName, i));
			addPostData(baos, entry(itemID, i));
			addPostData(baos, entry(itemName, i));
		}
		setPostData(baos.toByteArray());
	}

	private static int length(String[] values) {
		return (values == null) ? 0 : values.length;
	}

	private static String entry(String[] values, int i) {
		// Returns null for a null array or an index past its end, which is how arrays of unequal
		// length are padded.
		return (i < length(values)) ? values[i] : null;
	}

	/**
	 * The cached wishlist is dropped, so that the wishlist screen asks the server again.
	 */
	@Override
	public Object readData(DataInputStream dis) throws IOException {
		// A job that is being cancelled leaves the cache untouched, yet still returns OK.
		if (!jobIsCancelling()) {
			Cache.getInstance().removeFromCache("getWishlist");
		}
		return "OK";
	}
}
