/*
 * Checks the singleton Cache's keying by job name and key, its expiry of old entries, and its
 * removal by job name and in full.
 */
package com.pv.verizon.mod31.common.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pv.verizon.mod31.common.network.data.CacheData;

import org.junit.After;
import org.junit.Test;

public class CacheTest {

	/**
	 * Cache.getInstance is shared by every test in the JVM, so clear runs after each test to keep
	 * entries from leaking into the next.
	 */
	private final Cache cache = Cache.getInstance();

	@After
	public void clear() {
		cache.clearAllObjects();
	}

	@Test
	public void anEntryIsFoundUnderItsJobNameAndKeyOnly() {
		CacheData data = new CacheData("page", System.currentTimeMillis(), 60000);
		cache.addToCache("getWishlist", "url?a", data);
		assertSame(data, cache.getCachedObject("getWishlist", "url?a"));
		assertNull(cache.getCachedObject("getWishlist", "url?b"));
		assertNull(cache.getCachedObject("viewMyRBT", "url?a"));
	}

	@Test
	public void anExpiredEntryIsAMissAndIsDropped() {
		// Stamped 2000 ms back with 1000 as its span, the entry is already expired; the next entry
		// shows a span of 0 expires at once.
		cache.addToCache("whatsHotMusic", "url?a", new CacheData("old", System.currentTimeMillis() - 2000, 1000));
		assertNull(cache.getCachedObject("whatsHotMusic", "url?a"));
		cache.addToCache("whatsHotMusic", "url?b", new CacheData("now", System.currentTimeMillis(), 0));
		assertNull(cache.getCachedObject("whatsHotMusic", "url?b"));
	}

	@Test
	public void removingAJobNameDropsAllItsKeysAndNoOthers() {
		long now = System.currentTimeMillis();
		cache.addToCache("viewMyJukebox", "url?1", new CacheData("p1", now, 60000));
		cache.addToCache("viewMyJukebox", "url?2", new CacheData("p2", now, 60000));
		cache.addToCache("viewMyRBT", "url?1", new CacheData("r", now, 60000));
		// Removing viewMyJukebox drops both of its keys while viewMyRBT's entry under the same key
		// survives.
		cache.removeFromCache("viewMyJukebox");
		assertNull(cache.getCachedObject("viewMyJukebox", "url?1"));
		assertNull(cache.getCachedObject("viewMyJukebox", "url?2"));
		assertNotNull(cache.getCachedObject("viewMyRBT", "url?1"));
		// clearAllObjects then drops the remaining job too.
		cache.clearAllObjects();
		assertNull(cache.getCachedObject("viewMyRBT", "url?1"));
	}
}
