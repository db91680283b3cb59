/*
 * A singleton created at class load that holds a two-level Hashtable, from job name to key to
 * CacheData; every method is synchronized on the instance. addToCache stores entries and
 * removeFromCache or clearAllObjects drop them. getCachedObject reads them back and checks expiry
 * only at read time.
 */
package com.pv.verizon.mod31.common.util;

import com.pv.verizon.mod31.common.network.data.CacheData;

import java.util.Hashtable;

/**
 * The replies that jobs keep, by job name and then by key (the request's URL and body). Entries
 * expire after their cache time. Connection threads, the job queue and the UI thread share it.
 */
public class Cache {

    private static final Cache instance = new Cache();

    private final Hashtable<String, Hashtable<String, CacheData>> jobs =
            new Hashtable<String, Hashtable<String, CacheData>>();

    public static Cache getInstance() {
        return instance;
    }

    /**
     * @return the CacheData stored for the job name and key, or null when there is none or it has
     *         expired (an expired entry is dropped)
     */
    public synchronized Object getCachedObject(String jobName, String key) {
        Hashtable<String, CacheData> entries = jobs.get(jobName);
        if (entries == null) {
            return null;
        }
        CacheData data = entries.get(key);
        // An expired entry stays in memory until it is read here or its job name is dropped. An
        // inner table left empty by this removal is kept.
        if (data != null && data.expired(System.currentTimeMillis())) {
            entries.remove(key);
            return null;
        }
        return data;
    }

    public synchronized void addToCache(String jobName, String key, CacheData data) {
        Hashtable<String, CacheData> entries = jobs.get(jobName);
        if (entries == null) {
            entries = new Hashtable<String, CacheData>();
            jobs.put(jobName, entries);
        }
        // A second add for the same key replaces the first; Hashtable rejects a null key or null
        // data with a NullPointerException.
        entries.put(key, data);
    }

    /**
     * Drops every entry stored under the job name.
     */
    public synchronized void removeFromCache(String jobName) {
        // A job name with no entries is simply ignored.
        jobs.remove(jobName);
    }

    public synchronized void clearAllObjects() {
        jobs.clear();
    }
}
