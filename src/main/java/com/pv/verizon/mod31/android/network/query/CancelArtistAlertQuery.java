/*
 * Builds a DeleteArtistAlertJob from the job name and artistId given to the constructor. The class
 * has no result field and does not override onJobComplete, so callers get no data back from it.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.alerts.DeleteArtistAlertJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

public class CancelArtistAlertQuery extends RequestWithinActivity {
    private String jobName;
    private String artistId;

    public CancelArtistAlertQuery(BaseMODActivity activity, String jobName, String artistId) {
        super(activity);
        this.artistId = artistId;
        this.jobName = jobName;
    }

    @Override
    protected CommonJob makeJob(JobListener jobListener) {
        return new DeleteArtistAlertJob(jobListener, jobName, artistId);
    }
}
