package com.pv.verizon.mod31.common.network.job;

/**
 * The ModifyDefaultItemJobWorker class is responsible for contacting 
 * the server for modifying my Personal preferences for the default items. 
 */
public class ModifyDefaultItemJobWorker extends ModifyDefaultJobWorker {

    /**
     * Sets the item ID only. contentType and contentId stay null.
     */
    public ModifyDefaultItemJobWorker( CommonJob common, String itemId ) {
        super( common );
        setAction( "Update" );
        setItemId( itemId );
    }
}
