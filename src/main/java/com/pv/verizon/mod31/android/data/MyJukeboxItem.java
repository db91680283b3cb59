package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;

public class MyJukeboxItem extends ListableItem {
	private long ID;
	private String isDefault;
		
	/**
	 * Tagged JUKEBOX but holds no media fields. isDefault is kept as a String, not a boolean.
	 */
	public MyJukeboxItem() {
		super(ContentType.JUKEBOX);
	}

	/**
	 * @return the ID
	 */
	public long getID() {
		return ID;
	}

	/**
	 * @return the isDefault
	 */
	public String getIsDefault() {
		return isDefault;
	}

	/**
	 * @param iD the iD to set
	 */
	public void setID(long iD) {
		ID = iD;
	}

	/**
	 * @param isDefault the isDefault to set
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	  
}
