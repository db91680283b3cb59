/*
 * Six strings, each with a getter and a setter; the id's pair is spelled getID and setID. The
 * price and the credit count are strings too, so a caller that needs numbers must parse them and
 * handle null.
 */
package com.pv.verizon.mod31.common.network.purchase.data;

/**
 * A value pack the server offers: a number of credits for a content type at a price; fields stay
 * null until set.
 */
public class ValuePack {
	private String id = null;
	private String name = null;
	private String description = null;
	private String purchasePrice = null;
	private String recordCredits = null;
	private String recordContentType = null;

	public String getID() { return id; }
	public String getName() { return name; }
	public String getDescription() { return description; }
	public String getPurchasePrice() { return purchasePrice; }
	public String getRecordCredits() { return recordCredits; }
	public String getRecordContentType() { return recordContentType; }

	public void setID(String id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setDescription(String description) { this.description = description; }
	public void setPurchasePrice(String purchasePrice) { this.purchasePrice = purchasePrice; }
	public void setRecordCredits(String recordCredits) { this.recordCredits = recordCredits; }
	public void setRecordContentType(String recordContentType) { this.recordContentType = recordContentType; }
}
