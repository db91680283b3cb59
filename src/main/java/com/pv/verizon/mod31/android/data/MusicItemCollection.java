package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;

/**
 * Base class for items that represent a collection of music items
 * example: {@link JukeboxItem}
 * 
 *
 */
public abstract class MusicItemCollection extends MusicItem {
  
  /**
   * Adds nothing yet; the content type is passed up unchanged.
   */
  public MusicItemCollection(ContentType type) {
    super(type);
  }
  
}
