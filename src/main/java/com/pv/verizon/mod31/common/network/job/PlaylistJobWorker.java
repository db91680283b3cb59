package com.pv.verizon.mod31.common.network.job;

/**
 * Requests the playlists of a category, filtered by 'PLAYLIST' and paged.
 */
public class PlaylistJobWorker extends GetContentByGroupJobWorker {

    public PlaylistJobWorker( CommonJob common, String categoryID, int pageIndex ) {
        super( common );
        setCategoryID( categoryID );
        // Restricts results to playlists only. Landscape images and artwork are turned off to keep
        // the response smaller.
        setFilterByCriteria( "PLAYLIST" );
        setResultsArePaged( true );
        calculatePageIndices( pageIndex );
        // Cache for 30 minutes
        setCacheTime( 30 * 60 * 1000 );
        // Don't request landscape images or artwork
        this.setLandscapeImages( false );
        this.setArtworkNeeded( false );
    }
}
