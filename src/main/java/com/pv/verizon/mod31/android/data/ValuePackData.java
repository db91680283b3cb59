/*
 * Listable wrapper for a purchasable value pack. The constructor passes the pack's name to the
 * base class's setName and copies its id, description, price, credits and content type into
 * fields. The confirmation id and updated price start null and are filled only through their
 * setters. setPurchasePrice replaces the price copied from the pack.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.common.network.purchase.data.ValuePack;

public class ValuePackData extends ListableItem {

	private String id = null;
	private String description = null;
	private String purchasePrice = null;
	private String recordCredits = null;
	private String recordContentType = null;
	private String confirmationId = null;
	
	/**
	 * Kept apart from purchasePrice, so the price copied from the pack stays readable after an
	 * updated price is recorded.
	 */
	private String updatedPurchasePrice = null;

	public ValuePackData(ValuePack pack) {
		super.setName(pack.getName());
		id = pack.getID();
		description = pack.getDescription();
		purchasePrice = pack.getPurchasePrice();
		recordCredits = pack.getRecordCredits();
		recordContentType = pack.getRecordContentType();
	}

	public String getConfirmationID() {
		return confirmationId;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getID() {
		return id;
	}

	public String getPurchasePrice() {
		return purchasePrice;
	}
	
	public String getRecordContentType() {
		return recordContentType;
	}
	
	public String getRecordCredits() {
		return recordCredits;
	}
	
	public String getUpdatedPurchasePrice() {
		return updatedPurchasePrice;
	}
	
	public void setConfirmationID(String id) {
		confirmationId = id;
	}
	
	public void setPurchasePrice(String price) {
		purchasePrice = price;
	}
	
	public void setUpdatedPurchasePrice(String price) {
		updatedPurchasePrice = price;
	}
	
}
