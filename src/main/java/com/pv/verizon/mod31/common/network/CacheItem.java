package com.pv.verizon.mod31.common.network;

/**
 * Sets the Cache time to be used depending on the type of 
 * service request being performed.
 */
public interface CacheItem {
    
    /**
     * 120000 ms is 2 minutes; 1800000 ms is 30 minutes.
     */
    public final static long NORMAL_CACHE_TIME = 120000L;
    public final static long LONG_CACHE_TIME = 1800000L;
    
    public void setCacheTime();

}
