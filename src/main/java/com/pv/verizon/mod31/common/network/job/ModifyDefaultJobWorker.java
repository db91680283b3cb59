package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The ModifyDefaultJobWorker is superclass for the classes that 
 * set the values for the action, contentType, itemId
 * and contentId. It adds these values to the 
 * POST request and updates the cache.
 */
public class ModifyDefaultJobWorker extends JobWorker {

    /** The ringback content type. */
    protected static final String CONTENT_TYPE_RINGBACK = "RINGBACK";

    /** The type of action performed. */
    protected String action = null;

    /** The id of the item selected by the user. */
    protected String itemId = null;

    /** The id of the content selected by the user. */
    protected String contentId = null;

    /** The type of content. */
    protected String contentType = null;

    /**
     * This is the default constructor for this class. Job initialization
     * is done when initJob() is called.
     */
    public ModifyDefaultJobWorker( CommonJob common ) {
        super( common );
    }

    /**
     * Builds the POST request body.
     */
    protected void createPostData() {

        // The message type byte for modify-default (0x1D = 29). It is followed by version 1 and
        // deviceID 0.
        final int TYPE_MODIFY_DEFAULT = 0x1D; //29

        ByteArrayOutputStream memStream = new ByteArrayOutputStream();

        try {
            memStream.write( TYPE_MODIFY_DEFAULT ); // Output type field first

            memStream.write( 1 ); // Output data version field

            memStream.write( 0x00 ); // Output a deviceID - Not Used, so 0

            // The four fields are always written in this order: action, contentType, itemId,
            // contentId. Fields left unset are passed on as null.
            addPostData( memStream, action );

            addPostData( memStream, contentType );

            addPostData( memStream, itemId );

            addPostData( memStream, contentId );

            setPostData( memStream.toByteArray() );

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {

            if (memStream != null) {
                try {
                    memStream.close();
                } catch (IOException io) {
                }
            }
        }

    }

    public String getAction() {
        return action;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getItemId() {
        return itemId;
    }

    /**
    *
    * Inherited from JobWorker.
    *
    * @see com.pv.verizon.mod31.common.network.job.JobWorker#initJob()
    */
    @Override
    public void initJob() {
        createPostData();
    }

    /**
     * The response body is never read. Success is "OK", and it is returned even when the job is
     * cancelling.
     */
    @Override
    public Object readData( DataInputStream dataIn ) throws IOException {

        // Make sure page cache is flushed for MyRBT and MyJukebox
        if (!jobIsCancelling()) {
            // These cached pages show the defaults that were just changed, so they are dropped to
            // force a refetch. This is skipped on cancel.
            Cache.getInstance().removeFromCache( "viewMyRBT" );
            Cache.getInstance().removeFromCache( "viewMyJukebox" );
            Cache.getInstance().removeFromCache( "viewMyJukeboxWithoutRBT" );
            Cache.getInstance().removeFromCache( "viewMyRBTAndJukebox" );
        }
        return "OK";
    }

    public void setAction( String action ) {
        this.action = action;
    }

    public void setContentId( String contentId ) {
        this.contentId = contentId;
    }

    public void setContentType( String contentType ) {
        this.contentType = contentType;
    }

    public void setItemId( String itemId ) {
        this.itemId = itemId;
    }

}
