package com.pv.verizon.mod31.common.network.job;

/**
 * The ModifyDefaultContentJobWorker class is responsible for contacting 
 * the server for modifying my Personal preferences for the default content. 
 * The content type is defualt to the ringback.
 */
public class ModifyDefaultContentJobWorker extends ModifyDefaultJobWorker {

    /**
     * Sets the content ID only. itemId stays null, and contentType is always RINGBACK.
     */
    public ModifyDefaultContentJobWorker( CommonJob common, String contentId ) {
        super( common );
        setAction( "Update" );
        setContentId( contentId );
        // default content type is ringback
        setContentType( CONTENT_TYPE_RINGBACK );
    }
}
