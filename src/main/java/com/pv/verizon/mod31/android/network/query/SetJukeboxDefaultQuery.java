/*
 * Builds a job that sets the jukebox default from one ring back tone content id. There is no
 * onJobComplete override, so the job's result is not kept. The caller sees success or error only
 * through the base class's completion listener and error-filtering dialogs.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.SetJukeboxDefaultJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyMyContentData;

/**
 * Sets the jukebox default.
 */
public class SetJukeboxDefaultQuery extends RequestWithinActivity {
    
	String rbtContentID;
	ModifyMyContentData returnData;

    public SetJukeboxDefaultQuery(BaseMODActivity currentActivity, String rbtContentID) {
        super(currentActivity);
        this.rbtContentID = rbtContentID;
    }

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new SetJukeboxDefaultJob(listener, rbtContentID);
    }

}
