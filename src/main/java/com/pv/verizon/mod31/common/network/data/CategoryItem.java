/*
 * Two strings with setters only; PurchaseCategoryItem extends it with a content type.
 */
package com.pv.verizon.mod31.common.network.data;

/**
 * An id and name pair of a category or item; fields stay null until set.
 */
public class CategoryItem {
	private String id = null;
	private String name = null;

	public void setId(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
}
