package com.pv.verizon.mod31.common.network.job;

/**
 * Requests the content of a playlist, with landscape images and artwork.
 */
public class PlaylistContentJobWorker extends GetContentByGroupJobWorker {

    /**
     * Unlike PlaylistJobWorker, no filter criteria are set here, and images and artwork are
     * requested.
     */
    public PlaylistContentJobWorker( CommonJob common, String categoryID, int pageIndex ) {
        super( common );
        setCategoryID( categoryID );
        setResultsArePaged( true );
        calculatePageIndices( pageIndex );
        // Cache for 30 minutes
        setCacheTime( 30 * 60 * 1000 );
        // Get artwork from server
        this.setLandscapeImages( true );
        this.setArtworkNeeded( true );
    }
}
