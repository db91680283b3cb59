/*
 * Sets up a paged, content-by-group request for one category. The request is cached for 30 minutes
 * and asks for landscape images and artwork. It picks a content type filter from the job's command
 * name.
 */
package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.network.ServerCommand;

public class WhatsHotJobWorker extends GetContentByGroupJobWorker {

    public WhatsHotJobWorker( CommonJob common, int pageIndex ) {
        // With no category given, uses the category id that ServerCommand maps to WHATS_HOT.
        this( common, ServerCommand.getCategoryId( ServerCommand.WHATS_HOT ), pageIndex );
    }

    public WhatsHotJobWorker( CommonJob common, String categoryId, int pageIndex ) {
        super( common );

        // A command name other than the four matched below leaves the filter empty. For example,
        // whatsHotAlbum gives ALBUM.
        String filtertXt = "";

        String cmd = common.name;
        if (cmd.equals( "whatsHotMusic" )) {
            filtertXt = "MUSIC";

        } else if (cmd.equals( "whatsHotRingtones" )) {
            filtertXt = "VZWTONE";

        } else if (cmd.equals( "whatsHotRingbacktones" )) {
            filtertXt = "RINGBACK";

        } else if (cmd.equals( "whatsHotAlbum" )) {
            filtertXt = "ALBUM";

        }
        setResultsArePaged( true );
        setFilterByCriteria( filtertXt );
        setCategoryID( categoryId );
        calculatePageIndices( pageIndex );
        // Cache for 30 minutes
        setCacheTime( 30 * 60 * 1000 );
        //Get landscape thumbnails if any
        this.setLandscapeImages( true );
        // Get artwork from server
        this.setArtworkNeeded( true );
    }
}
