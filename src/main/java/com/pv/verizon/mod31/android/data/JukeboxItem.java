package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

/**
 * A jukebox: a collection of several stacked music items.
 */
public class JukeboxItem extends MusicItemCollection {

  public JukeboxItem() {
    super(ContentType.JUKEBOX);
  }

  /**
   * @param node
   * @see #set(NodeDisplay)
   */
  public JukeboxItem(NodeDisplay node) {
    // this() sets the JUKEBOX content type before set(node) fills the fields through the MusicItem
    // and MediaItem overrides.
    this();
    set(node);
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#getDefaultIconId()
   */
  @Override
  public int getDefaultIconId() {
    return R.drawable.icon_list_jukebox_single;
  }
}
