/*
 * Playlist content as a music collection typed PLAYLISTCONTENT, whose node constructor fills its
 * fields through the inherited set chain.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

public class PlaylistContentItem extends MusicItemCollection {

  public PlaylistContentItem() {
    super(ContentType.PLAYLISTCONTENT);
  }
  
  /**
   * @param node
   * @see #set(NodeDisplay)
   */
  public PlaylistContentItem(NodeDisplay node) {
    // Chaining here fixes the content type before set(node) runs.
    this();
    set(node);
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#getDefaultIconId()
   */
  @Override
  public int getDefaultIconId() {
    return R.drawable.icon_list_song_triple;
  } 
}
