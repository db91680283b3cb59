/*
 * Builds a job that removes the given ring back tone entries from one jukebox, and keeps the
 * jukebox list data the job returns. makeJob takes the ids and names stored by the constructor. On
 * success the base class passes the result to onJobComplete, and only then are getResult and
 * isRBTRemoved meaningful. The nested listener interface declares a boolean callback that this
 * class never invokes.
 */
package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.job.RemoveJukeboxRBTJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;

/**
 * Removes ring back tones from a jukebox.
 */
public class RemoveRBTQuery extends RequestWithinActivity {
    private String jukeboxID, jukeboxName;
    private String[] rbtItemID, rbtContentID;
    private ModifyJukeboxListData returnData;

    public RemoveRBTQuery(BaseMODActivity currentActivity, String jukeboxID, String jukeboxName, String[] rbtItemID,
            String[] rbtContentID)
    {
        super(currentActivity);
        this.jukeboxID = jukeboxID;
        this.jukeboxName = jukeboxName;
        this.rbtItemID = rbtItemID;
        // The arrays are stored as given rather than copied, so changes the caller makes before
        // execute() reach the job built in makeJob.
        this.rbtContentID = rbtContentID;
    }

    public ModifyJukeboxListData getResult() {
        return returnData;
    }
	
	/**
	 * This reads returnData, so call it only after the job has completed. A null jukebox name in
	 * the response counts as failure, and any other value counts as success.
	 */
	public boolean isRBTRemoved() {
		if ( returnData.getJukeboxName() == null ) {
			return false; // failed to remove
		} else {
			return true;  // succeeded
		}			
	}

    @Override
    protected CommonJob makeJob(final JobListener listener) {
        return new RemoveJukeboxRBTJob(listener, jukeboxID, jukeboxName, rbtItemID, rbtContentID);
    }

    @Override
    protected void onJobComplete(final Object result) {

        returnData = (ModifyJukeboxListData)result;
    }

    /**
     * Callback interface for removing an RBT
     */
    public interface OnQueryCompleteListener {
    	/**
    	 * Called when the query completes
    	 * @param isRBTDeleted indicates whether the item could be deleted
    	 */
    	public void onQueryComplete(boolean isRBTDeleted);
    }

}
