/*
 * Single, lazily created holder that pairs a list of search items with the server list's timestamp
 * and compares that timestamp with the one kept in NativePersistentStorage.
 */
package com.pv.verizon.mod31.android.network.data;

import com.pv.verizon.mod31.android.util.NativePersistentStorage;

import java.util.List;

public class ServerPSearchList {
	private static ServerPSearchList instance = null;

	private List<String> searchItems;
	private long serverListTimestamp;
	
	
	
	
	private ServerPSearchList() {
	}
	
	public static ServerPSearchList getInstance() {
		if(instance == null) {
			instance = new ServerPSearchList();
		}
		
		return instance;
	}
	
	public List<String> getSearchItems() {
		// Returns null until loadLocalList or setSearchItems has run.
		return searchItems;
	}
	private long getLocalListTimestamp() {
		return NativePersistentStorage.getInstance().getPSearchTime();
	}
	
	public boolean isServerPSearchNewerThanLocal() {
		// The comparison is strict, so equal timestamps give false, and without a
		// setServerListTimestamp call the field stays 0.
		return serverListTimestamp > getLocalListTimestamp();
	}
	
	public void loadLocalList() {
		searchItems=NativePersistentStorage.getInstance().getPSearchList();
	}

	public void setSearchItems(List<String> searchItems) {
		this.searchItems = searchItems;
	}
	public void setServerListTimestamp(long serverListTimestamp) {
		this.serverListTimestamp = serverListTimestamp;
	}

	
	
	
}
