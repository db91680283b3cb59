package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * The RenameJukeboxJobWorker class is responsible for asking the server
 * to rename a jukebox.
 */
public class RenameJukeboxJobWorker extends JobWorker {

    /**
     * This is the string for the unique jukebox ID.
     */
    protected String jukeboxId = null;

    /**
     * This is the string for the new name for the jukebox.
     */
    protected String newName = null;

    /**
     * This is the constructor used to initialize this instance.
     */
    public RenameJukeboxJobWorker( CommonJob common, String jukeboxId, String newName ) {
        super( common );
        this.jukeboxId = jukeboxId;
        this.newName = newName;
    }

    /**
     * Builds the POST request body.
     */
    protected void createPostData() {

        // The message type byte for rename (0x13 = 19). It is followed by version 1, deviceID 0,
        // the jukebox ID and the new name, in that order.
        final int TYPE_RENAME_JUKEBOX = 0x13; //19

        ByteArrayOutputStream memStream = new ByteArrayOutputStream();

        try {
            // Output data type and Data version# fields first
            memStream.write( TYPE_RENAME_JUKEBOX );
            memStream.write( 1 );
            // //Output a deviceID - Not Used, so 0
            memStream.write( 0x00 );

            //Output Jukebox Id
            addPostData( memStream, jukeboxId );
            //Output newName
            addPostData( memStream, newName );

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

    @Override
    public void initJob() {
        createPostData();
    }

    @Override
    public Object readData( DataInputStream dataIn ) throws IOException {
        // Every cached page that may show the old jukebox name is dropped. This is skipped when
        // cancelling. The result is always "OK".
        if (!jobIsCancelling()) {
            Cache cache = Cache.getInstance();
            cache.removeFromCache( "getJukeboxDetails" );
            cache.removeFromCache( "viewMyJukebox" );
            cache.removeFromCache( "viewMyRBT" );
            cache.removeFromCache( "viewMyJukeboxWithoutRBT" );
        }
        return "OK";
    }

}
