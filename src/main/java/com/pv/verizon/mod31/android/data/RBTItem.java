package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

/**
 * Class to hold information regarding a RBT item.
 */
public class RBTItem extends MusicItem {
  private String rbtContentID;
  private String releaseYear;
  private String isDefault;
  private boolean selected;
  
  
  public RBTItem() {
    super(ContentType.RINGBACK_TONE);
    // Every RBTItem reports a ringback tone, including items built without a node.
    setHasRingbackTone(true);
  }
  
  /**
   * @param node
   * @see #set(NodeDisplay)
   */
  public RBTItem(NodeDisplay node) {
    this();
    set(node);
  }

  /**
   * @return the contentID
   */
  public String getContentID() {
    // rbtContentID is separate from the item ID. set(NodeDisplay) leaves it unset, so it stays
    // null until setContentID() is called.
    return rbtContentID;
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#getDefaultIconId()
   */
  @Override
  public int getDefaultIconId() {
    return R.drawable.icon_list_ringback_tone_triple;
  }
  
  /**
   * @return the isDefault
   */
  public String getIsDefault() {
    return isDefault;
  }

  /**
   * @return the releaseYear
   */
  public String getReleaseYear() {
    return releaseYear;
  }
  
  /**
   * @return the selected
   */
  public boolean getSelected() {
    return selected;
  }
  
  /**
   * @param contentID the contentID to set
   */
  public void setContentID(String contentID) {
    this.rbtContentID = contentID;
  }

  /**
   * @param isDefault the isDefault to set
   */
  public void setIsDefault(String isDefault) {
    this.isDefault = isDefault;
  }
  
  /**
   * @param releaseYear the releaseYear to set
   * @see #releaseYear
   */
  public void setReleaseYear(String releaseYear) {
    this.releaseYear = releaseYear;
  }
  
  /**
   * @param selected the selected to set
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
  }
  
  
}
