package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.recommend.data.NodeDisplayRcmds;

import java.io.Serializable;

/**
 * all objects which can be added to list adapter should extend this class 
 *
 */
public abstract class ListableItem implements Serializable {
  private String name;
  private ContentType contentType;

  /**
   * Leaves the content type null; subclasses that use this constructor report no content type.
   */
  protected ListableItem() {
  }

  /**
   * @param contentType 
   */
  protected ListableItem(ContentType contentType) {
    this.contentType = contentType;
  }

  /**
   * @return the content type
   */
  public ContentType getContentType() {
    return contentType;
  }

  /**
   * @see #setName(String)
   * @return
   */
  public String getName() {
    return name;
  }

  /**
   * Drops the name and the content type; both getters return null afterwards.
   */
  public void onDestroy() {
    contentType = null;
    name = null;
  }

  /**
   * @param node
   * @see #setName(String)
   */
  public void set(NodeDisplay node) {
    // Only the display name is copied here. Subclass overrides fill their own fields and call this
    // last.
    setName(node.getNodeDisplayName());
  }
  
  public void set(NodeDisplayRcmds node){
	setName(node.getNodeDisplayName());
  }
  
  /**
   * @param name 
   * @see #getName()
   */
  public void setName(String name) {
    this.name = name;
  }

}
