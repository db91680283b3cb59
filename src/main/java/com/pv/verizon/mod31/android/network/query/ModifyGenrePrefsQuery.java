package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.genrePref.ModifyGenrePrefsJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

import java.util.ArrayList;

/**
 * Modifies genre preferences.
 */
public class ModifyGenrePrefsQuery extends RequestWithinActivity {
	
	/** Result of genre pref add/delete. */
    private Object result;   
    
    /** Genre ids to add/delete. */
    private String[] genreIdsData;
    
    /** True add, false delete. */
    private boolean[] preferences;
    
    /**
     * Constructs a request object.
     *
     * @param currentActivity the current requesting activity
     * @param genreIds an array of genre ids
     * @param prefs an array of boolean which indicates add or delete
     */    
    public ModifyGenrePrefsQuery(final BaseMODActivity currentActivity, ArrayList<String> genreIds, ArrayList<Boolean> prefs) {
        super(currentActivity);
        // Each array is sized from its own list, but the loop stops at the shorter one. For
        // example, 3 ids and 2 prefs leave genreIdsData[2] null.
        genreIdsData = new String[genreIds.size()];
       	preferences = new boolean[prefs.size()];
        for ( int idx = 0; (idx < genreIdsData.length) && (idx < prefs.size()); idx++ ) {
        	genreIdsData[idx] = genreIds.get(idx);
        	preferences[idx]  = prefs.get(idx);
        }
    }
    
    /**
     * Returns result.
     *
     * @return the result
     */
    public Object getResult() {
    	return result;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected CommonJob makeJob(final JobListener listener) {
        // preferences[i] decides whether genreIdsData[i] is added (true) or deleted (false); the
        // two arrays are matched by index.
        return new ModifyGenrePrefsJob(listener, genreIdsData, preferences);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onJobComplete(final Object objData) {
    	// Kept untyped; callers cast getResult() themselves.
    	result = objData;
    }
}
