/*
 * Keeps a most-recently-used list of search strings, at most 50, with the oldest at index 0 and
 * the newest at the end. The single instance loads the list from native persistent storage when it
 * is created. noteSearchTextUsed adds a new entry or moves an existing one while holding a lock on
 * the list. It writes the whole list back only when the list's order or contents changed.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.util.NativePersistentStorage;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserPSearchList {
	
	private static UserPSearchList instance = null;
	private static boolean DEBUG = false;
	private static int MAX_USER_SEARCH_ITEMS = 50;
	
	private List<String> searchItems = null;
	
	private UserPSearchList() {
		searchItems = NativePersistentStorage.getInstance().getUserSearchList();
		if (searchItems == null) {
			searchItems = new ArrayList<String>(MAX_USER_SEARCH_ITEMS);
		}
	}

	
	private void addItem(String searchText) {
		// With 50 entries stored, the entry at index 0 is dropped before appending, so the size
		// stays at 50.
		if (searchItems.size() >= MAX_USER_SEARCH_ITEMS) {
			searchItems.remove(0);
		}
		searchItems.add(searchText);
	}
	
	
	private int find(String searchText) {
		int foundIndex = -1;
		for (int i = 0; i < searchItems.size() && foundIndex == -1; i++) {
			// Matching ignores case, so "Rock" and "rock" are one search, and only the first match
			// is reported.
			if (searchText.equalsIgnoreCase(searchItems.get(i))) {
				foundIndex = i;
			}
		}
		return foundIndex;
	}

	
	public static UserPSearchList getInstance() {
		if (instance == null) {
			instance = new UserPSearchList();
		}
		return instance;
	}

	
	private void printList() {
		Logger.logInfo("User list:");
		for (String item : searchItems) {
			Logger.logInfo(item);
		}
	}
	
	
	private boolean refreshItem(String searchText, int index) {
		// The item is on our list but isn't the most recent; change its position
		boolean changed = false;
		// Removing and re-appending stores the latest spelling. When the entry is already last
		// nothing changes, so no save happens.
		if (index != searchItems.size()-1) {
			searchItems.remove(index);
			searchItems.add(searchText);
			changed = true;
		}
		return changed;
	}

	
	private void saveList() {
		NativePersistentStorage.getInstance().saveUserSearchList(searchItems);
	}

	
	public List<String> getSearchItems() {
		// Returns the live list itself, so callers see later changes.
		return searchItems;
	}
	
	
	public void noteSearchTextUsed(String searchText) {
		if (searchText != null) {
			if (DEBUG) Logger.logInfo("Noting user search text '" + searchText + "'");
			boolean changed = false;
			synchronized(searchItems) {
				int index = find(searchText);
				if (index == -1) {
					if (DEBUG) Logger.logInfo("'" + searchText + "' not yet on list, adding it");
					addItem(searchText);
					changed = true;
				} else {
					if (DEBUG) Logger.logInfo("'" + searchText + "' is on list, refreshing it");
					changed = refreshItem(searchText, index);
				}
				if (DEBUG) printList();
			}
			if (changed) {
				saveList();
			}
		}
	}
	
}
