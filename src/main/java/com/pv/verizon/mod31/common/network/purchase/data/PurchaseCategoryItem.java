/*
 * Adds one string to the id and name inherited from CategoryItem; the content type is kept as text
 * and has only a setter.
 */
package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.CategoryItem;

/**
 * A category item of a purchase, with its content type; the type stays null until set.
 */
public class PurchaseCategoryItem extends CategoryItem {
	private String contentType = null;

	public void setContentType(String contentType) { this.contentType = contentType; }
}
