package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

/**
 * <code>PlaylistItem</code> corresponds to a playlist.
 *
 */
public class PlaylistItem extends MusicItemCollection {

  /**
   * Shadows the MediaItem field. getCategoryID() returns this copy, so MediaItem.setCategoryID()
   * alone does not change what callers see.
   */
  private String categoryID;

  public PlaylistItem() {
    super(ContentType.PLAYLIST);
  }

  /**
   * @param node
   * @see #set(NodeDisplay)
   */
  public PlaylistItem(NodeDisplay node) {
    this();
    set(node);
  }

  /**
   * @return the categoryID
   * @see #categoryID
   */
  @Override
  public String getCategoryID() {
    return categoryID;
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#getDefaultIconId()
   */
  @Override
  public int getDefaultIconId() {
    return R.drawable.icon_list_playlist_single;
  }

  /**
   * @param node 
   * @see #categoryID
   * @see com.pv.verizon.mod31.android.data.MusicItem#set(NodeDisplay)
   */
  @Override
  public void set(NodeDisplay node) {
    // Stored here first; super.set() then writes the MediaItem copy with the same value.
    categoryID = node.getCategoryID();
    super.set(node);
  }
}
