package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

/**
 * classes intended for representing a single music item should extend this 
 * example: Song {@link SongItem}
 * 
 *
 */
public abstract class MusicItem extends MediaItem{

  private String artistName;
  	
  protected MusicItem(ContentType type) {
    super(type);
  }
  
  /**
   * Narrows MediaItem.makeItem to music items. Throws IllegalArgumentException when the content
   * type is unknown or unhandled, or when the resulting item is not a MusicItem.
   */
  public static MusicItem makeItem(NodeDisplay node) {
    MediaItem pItem = MediaItem.makeItem(node);
    if (pItem == null) {
      throw new IllegalArgumentException("no purchaseableItem for itemNode");
    }
    if (!(pItem instanceof MusicItem)) {
      throw new IllegalArgumentException("itemNode produces an item of type " + pItem.getClass().getName() + ", not MusicItem");
    }
    return(MusicItem)pItem;
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#getArtistName()
   */
  @Override
  public String getArtistName() {
    return artistName;
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#onDestroy()
   */
  @Override
  public void onDestroy() {
    artistName = null;
    super.onDestroy();
  }
  
  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#set(com.pv.verizon.mod31.common.network.data.NodeDisplay)
   */
  @Override
  public void set(NodeDisplay node) {
    // The artist is set before the MediaItem fields and the name.
    setArtistName(node.getArtist());
    super.set(node);
  }

  /**
   * @param artistName the artistName to set
   */
  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }
  
  
}
