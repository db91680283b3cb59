package com.pv.verizon.mod31.common.network.job;

/**
 * PagedJobFactory is an instance of a class that can generate jobs
 * on demand, using a parameter passed in to getJob().
 */
public interface PagedJobFactory {

    /**
     * Builds a new job for each call, limited to maxResults results and reporting to the given
     * listener.
     */
    public Job getJob( JobListener listener, int maxResults );

    public String getJobName();
}
