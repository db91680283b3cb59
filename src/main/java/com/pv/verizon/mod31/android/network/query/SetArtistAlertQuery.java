/*
 * Builds a job that adds an artist alert, passing the artist, item and category ids straight to
 * AddArtistAlertJob. No result is stored, so success or failure reaches the caller only through
 * the base class's completion listener.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.alerts.AddArtistAlertJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Adds artist alert type.
 *
 */
public class SetArtistAlertQuery extends RequestWithinActivity {

    private String artistId;
    private String itemId;
    private String categoryId;

    public SetArtistAlertQuery(final BaseMODActivity currentActivity, final String artistId,
                              final String itemId,
                              final String categoryId) {
    	  super(currentActivity);
        this.artistId = artistId;
        this.itemId = itemId;
        this.categoryId = categoryId;
    }

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        // Each id is passed exactly as the constructor received it, including null values.
        return new AddArtistAlertJob(listener, artistId, itemId, categoryId);
    }

}
