/*
 * Abstract unit of network work run by JobQueue, which calls executeJob on one job at a time,
 * cancel on queued jobs, and aboutToKill then kill on the running one.
 */
package com.pv.verizon.mod31.common.network.job;

import java.util.Hashtable;

public abstract class Job {
	
    protected Job(String name) {
        this.name = name;
    }
    
    /**
     * JobQueue.cancelJob matches on this name after trimming it.
     */
    public String name = null;
	
    public abstract void aboutToKill();
    
    public abstract void cancel();
    
    public abstract void closeConnection();
    
    public abstract void executeJob();
    
    public abstract Hashtable getHeaders();
    
    public abstract int getSegmentSize();
    
    public abstract String getURL();
	
    public abstract void handleConnectError(int responseCode, String errorMsg);
	
    public abstract boolean isCancelling();
	
    public abstract void jobComplete();
    
    public abstract void kill();
	
}
