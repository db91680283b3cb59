package com.pv.verizon.mod31.android.data;

/**
 * Stores the friend group name and id for the friend rcmds item in Friend Rcmmends list
 */
public class GroupItem extends ListableItem {
	  private String categoryname;
	  private long id;
	  
	  /**
	   * 
	   * @param categoryItemName
	   * @param categoryItemID
	   * @param categoryItemCategoryName
	   */
	  public GroupItem(String categoryItemName, long categoryItemID, String categoryItemCategoryName) {
		  // The content type is set to null, so getContentType() returns null for every group
		  // item. The category name is kept separately from the display name.
		  super(null);
	    super.setName(categoryItemName);
	    this.id = categoryItemID;
	    this.categoryname = categoryItemCategoryName;
	    
	  }
	  
	  /**
	   * @return the category name
	   */
	  public String getCategoryName() {
	    return categoryname;
	  }
	  
	  /**
	   * @return the id
	   */
	  public long getId() {
	    return id;
	  }
	  
	  /**
	   * @param categoryName name of the category the GroupItem belongs to
	   */
	  public void setCategoryName(String categoryName) {
		  this.categoryname = categoryName;
	  }
	  
	  /**
	   * @param itemID the id to set
	   */
	  public void setId(long itemID) {
	    this.id = itemID;
	  }
	  
}
