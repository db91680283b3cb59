package com.pv.verizon.mod31.common.network.data;

/**
 * This data object is used by the cache mechanism to store
 * cache time information.
 */
public class CacheData {
	private Object data;
	
	private long timeCreated;
	
	private long cacheTime;
	
	
	public CacheData(Object data, long timeCreated, long cacheTime) {
		this.data = data;
		this.timeCreated = timeCreated;
		this.cacheTime = cacheTime;
	}
	
	/**
	 * True once at least cacheTime has passed since creation. Example: created at 1000 with
	 * cacheTime 500 is expired from now=1500. A cacheTime of zero or less is expired at once.
	 */
	public boolean expired(long now) {
		return now - timeCreated >= cacheTime;
	}
	
	public long getCacheTime() {
		return cacheTime;
	}
	
    public Object getData(){
    	return data;
    }
	
	/**
	 * @return the timeCreated
	 */
	public long getTimeCreated() {
		return timeCreated;
	}
	
	public void setData(Object d) {
		data = d;
	}
}
