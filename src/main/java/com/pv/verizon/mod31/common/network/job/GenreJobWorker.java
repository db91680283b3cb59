/*
 * Configures a grouped-content request for genres under a main category: grouped by Type, sorted
 * by category name ascending, filtered by genre preference, items 1 to 500, artwork without
 * landscape images, cached for 1800000 ms (30 minutes).
 */
package com.pv.verizon.mod31.common.network.job;

/**
 * This class is the job representation to fetch the genre details.
 */

public class GenreJobWorker extends GetContentByGroupJobWorker
{
  public GenreJobWorker( CommonJob commonJob, String mainCategoryId, int catID )
  {
    super( commonJob );

    setCategoryID( mainCategoryId );
    setGroupByCriteria( "Type" );
    setSortByField( "CATEGORYNAME" );
    setSortByOrder( "ASC" );
    setFilterByCriteria( "GENREPREFERENCE" );
    setStartIndex( 1 );
    setEndIndex( 500 );
    setCacheTime( 1800000L );
    setLandscapeImages( false );
    setArtworkNeeded( true );
  }

}
