/*
 * Both strings are fixed by the constructor and never change; the getters return them as passed,
 * null included.
 */
package com.pv.verizon.mod31.android.data;

/**
 * A label and value pair of an item's details screen; it has no content type.
 */
public class DetailItem extends ListableItem {

	private String field = null;
	private String value = null;

	public DetailItem(String field, String value) {
		this.field = field;
		this.value = value;
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}
}
