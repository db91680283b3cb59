package com.pv.verizon.mod31.common.network.job;

/**
 * This class is the job representation to fetch the category details.
 */
public class GetCategoryDetailsJobWorker extends GetDetailsJobWorker
{
  public GetCategoryDetailsJobWorker( CommonJob commonJob, String categoryId,
      String categoryName, boolean requestArtworks )
  {
    super( commonJob );

    // Only ID, name and artwork flag are set; everything else stays as GetDetailsJobWorker leaves
    // it.
    setCategoryID( categoryId );
    setCategoryName( categoryName );
    setArtworkNeeded( requestArtworks );
  }

}
