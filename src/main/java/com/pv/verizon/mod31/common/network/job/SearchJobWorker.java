package com.pv.verizon.mod31.common.network.job;

public class SearchJobWorker extends GetContentByGroupJobWorker {

    /**
     * This is the most common constructor used to initialize this instance.
     * 
     * @param searchText
     *            the search string entered by user
     * @param pageIndex
     *            the number of the first item to return, relative to the first
     *            item in the list (0 based).
     */
    public SearchJobWorker( CommonJob common, String searchText, int pageIndex ) {
        super( common );

        // Matches searchText against the ItemName field only. The two arrays are paired by index.
        setSearchField( new String[] { "ItemName" } );
        setSearchValue( new String[] { searchText } );

        String filterStr;

        // The content type filter comes from the command name, and common.name must not be null.
        // An unknown command sends an empty filter after GENREPREFERENCE.
        String cmd = common.name;
        if (cmd.equals( "searchAlbum" )) {
            filterStr = "ALBUM";

        } else if (cmd.equals( "searchBundle" )) {
            filterStr = "BUNDLE";

        } else if (cmd.equals( "searchMusic" )) {
            filterStr = "MUSIC";

        } else if (cmd.equals( "searchRingbacktones" )) {
            filterStr = "RINGBACK";

        } else if (cmd.equals( "searchRingtones" )) {
            filterStr = "VZWTONE";

        } else {
            filterStr = "";
        }

        setFilterByCriteria( new String[] { "GENREPREFERENCE", filterStr } );
        // Results are grouped by Type and paged from pageIndex, with artwork. They are cached for
        // 1,800,000 ms (30 minutes).
        setGroupByCriteria( "Type" );
        setResultsArePaged( true );
        setArtworkNeeded( true );
        calculatePageIndices( pageIndex );
        // Cache for 30 minutes
        setCacheTime( 30 * 60 * 1000 );
    }

}
