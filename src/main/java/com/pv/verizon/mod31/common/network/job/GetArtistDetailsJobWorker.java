package com.pv.verizon.mod31.common.network.job;

/**
 * This is a class for providing the job representation for getting the list of
 * artist details.
 */

public class GetArtistDetailsJobWorker extends GetDetailsJobWorker
{

  /**
   * Creates a new instance of GetArtistDetailsJobWorker
   */
  public GetArtistDetailsJobWorker( CommonJob commonJob, String artistId,
      String artistName, boolean isArtworkNeeded )
  {
    super( commonJob );

    // Only ID, name and artwork flag are set; everything else stays as GetDetailsJobWorker leaves
    // it.
    setArtistID( artistId );
    setArtistName( artistName );
    setArtworkNeeded( isArtworkNeeded );
  }

}
