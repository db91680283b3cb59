package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.purchase.data.PurchaseInfo;

public class RecentPurchaseItem extends ListableItem {
	private long ID;
	private String  artistName;
	private String  price;
	private boolean explicit;
	private String purchaseDate;
	/**
	 * Shadows the base content type, which stays null because no constructor passes one.
	 * getContentType() returns this field, and the field is null until set(PurchaseInfo) runs.
	 */
	private ContentType contentType;

	/**
	 * @return the artistName
	 */
	public String getArtistName() {
		return artistName;
	}

	/**
	 * @return the item or category collection type
	 */
	@Override
	public ContentType getContentType() {
		return contentType;
	}
  
	
	/**
	 * @return the ID
	 */
	public long getID() {
		return ID;
	}

	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 * @return the purchaseDate
	 */
	public String getpurchaseDate() {
		return purchaseDate;
	}

	/**
	 * @return the explicit
	 */
	public boolean isExplicit() {
		return explicit;
	}
	
	/**
   * Sets the values for the recent purchase from the Item fields of the
   * purchaseInfo Node if it is an individual Item, otherwise from the Category
   * fields. A non-null Item Name field indicates it contains Item info.
   * 
   * @param purchaseInfo
   *          The Node data
   */
  public void set(PurchaseInfo purchaseInfo) {
        
    String purchaseItemCategoryName;
    
  //If this is a media item (song/ringtone), set from Item. otherwise set from Category 
    purchaseItemCategoryName = purchaseInfo.getItemName();
    // A non-null item name selects the item fields; otherwise every value comes from the category
    // fields.
    if (purchaseItemCategoryName != null){
    	ID = Long.valueOf(purchaseInfo.getItemID());
    	artistName = purchaseInfo.getItemArtistName();
        price = purchaseInfo.getItemPurchasePrice();
        // The lookup may return null for an unrecognised collection type, leaving the content type
        // null.
        contentType = ContentType.getContentTypeForServerText(purchaseInfo.getItemCollectionType());//itemCollectionType
        explicit = purchaseInfo.getItemIsExplicit();
    } else{
    	purchaseItemCategoryName = purchaseInfo.getCategoryName();
    	contentType = ContentType.getContentTypeForServerText(purchaseInfo.getCategoryCollectionType());//categoryCollectionType
    	ID = Long.valueOf(purchaseInfo.getCategoryID());
    	price = purchaseInfo.getCategoryPurchasePrice(); //categoryPurchasePrice
    	// Category purchases get an empty artist name, not null.
    	artistName = "";
  		explicit = purchaseInfo.getCategoryIsExplicit();
    }
    
    // The name is the item name or, failing that, the category name, which may itself be null.
    setName(purchaseItemCategoryName);
    purchaseDate = purchaseInfo.getDate();
    
  }

	/**
	 * @param artistName the artistName to set
	 */
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}

	

	/**
	 * @param iD the iD to set
	 */
	public void setID(long iD) {
		ID = iD;
	}

	/**
	 * @param explicit the explicit to set
	 */
	public void setExplicit(boolean explicit) {
		this.explicit = explicit;
	}
  
	/**
	 * @param price the price to set
	 */
	  public void setPrice(String price) {
  		this.price = price;
	  }
	
	
	/**
	 * @param purchaseDate the purchaseDate to set
	 */
	public void setpurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}
  
  
}
