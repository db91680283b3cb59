/*
 * A ringtone item typed RINGTONE, filled from a server node through the inherited set chain.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

public class RingtoneItem extends MusicItem {

  public RingtoneItem() {
    super(ContentType.RINGTONE);
  }

  /**
   * @param node
   * @see #set(NodeDisplay)
   */
  public RingtoneItem(NodeDisplay node) {
    // Runs first so the content type is fixed before set(node) fills artist, price, artwork and
    // name.
    this();
    set(node);
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.MediaItem#getDefaultIconId()
   */
  @Override
  public int getDefaultIconId() {
    return R.drawable.icon_list_ringtone_triple;
  }  
  
}
