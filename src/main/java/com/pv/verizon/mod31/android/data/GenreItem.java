package com.pv.verizon.mod31.android.data;

/**
 * Stores the genre name and id for the genre item in by Genre list
 */
public class GenreItem extends ListableItem {
	  private long genreID;
	  
	  /**
	   * @param genreName
	   * @param genreItemID
	   */
	  public GenreItem(String genreName, long genreItemID) {
	    // Uses the base no-arg constructor, so the content type stays null.
	    super.setName(genreName);
	    this.genreID = genreItemID;
	  }
	  
	  /**
	   * @return the genreID
	   */
	  public long getItemID() {
	    return genreID;
	  }
	  
	  /**
	   * @param genreItemID the genreID to set
	   */
	  public void setItemID(long genreItemID) {
	    this.genreID = genreItemID;
	  }
}
