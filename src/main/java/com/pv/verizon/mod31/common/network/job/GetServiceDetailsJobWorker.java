/*
 * Requests details for one service by presetting its name and the artwork flag before the post
 * body is built.
 */
package com.pv.verizon.mod31.common.network.job;

public class GetServiceDetailsJobWorker extends GetDetailsJobWorker {
    
    public GetServiceDetailsJobWorker(CommonJob job, String serviceName, boolean artworkNeeded) {
        super(job);
        setServiceName(serviceName);
        setArtworkNeeded(artworkNeeded);
    }
}
