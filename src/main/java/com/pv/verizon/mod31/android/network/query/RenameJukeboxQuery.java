/*
 * Builds a job that sends a new name for one jukebox and keeps the string the job returns. makeJob
 * uses the id and name given to the constructor. onJobComplete stores the result, so getResult
 * returns it once the base class has reported success.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.RenameJukeboxJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Renames the jukebox.
 */
public class RenameJukeboxQuery extends RequestWithinActivity {
    
	private String jukeboxID;
	private String jukeboxName;
    private String returnData;

    public RenameJukeboxQuery(BaseMODActivity currentActivity, String jukeboxID, String jukeboxName)
    {
        super(currentActivity);
        this.jukeboxID = jukeboxID;
        this.jukeboxName = jukeboxName;
    }

    public String getResult() {
        return returnData;
    }
	
    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new RenameJukeboxJob(listener, jukeboxID, jukeboxName);
    }

    @Override
    protected void onJobComplete(final Object result) {
        // The job's result is stored as a String, and getResult returns null until this runs. The
        // OnQueryCompleteListener below is declared but not called by this class.
        returnData = (String)result;
    }

    /**
     * Callback interface for renaming a jukebox
     */
    public interface OnQueryCompleteListener {
    	/**
    	 * Called when the query completes
    	 * @param name the name of the jukebox
    	 */
    	public void onQueryComplete(String name);
    }

}
