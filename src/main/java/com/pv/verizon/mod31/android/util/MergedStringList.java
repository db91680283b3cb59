package com.pv.verizon.mod31.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * This class provides a "list" implementation for String objects
 * that combine contents of two lists into a single list, and takes
 * care to avoid same entries (ignoring case) coming into the list twice.
 */
public class MergedStringList extends ArrayList<String> {
	private List<String> list1;
	private List<String> list2;
	
	/**
	 * Either list may be null and is then treated as empty. Entries must not be null, because each
	 * one is lower-cased.
	 */
	public MergedStringList(List<String> localList, List<String> serverList) {
		this.list1 = localList;
		this.list2 = serverList;
		build();
	}
	private void build() {
		int size1 = 0;
		int size2 = 0;
		
		if (list1 != null) {
			size1 = list1.size();
		}
		if (list2 != null) {
			size2 = list2.size();
		}
		
		int totalSize = size1 + size2;
		
		if (totalSize > 0) {
			HashMap<String, String> map = new HashMap<String, String>(totalSize);
			
			if (list1 != null) {
				for (String listEntry: list1) {
					map.put(listEntry.toLowerCase(), listEntry);
				}
			}
			
			if (list2 != null) {
				for (String listEntry: list2) {
					// These are added after list1, so when both lists hold the same term in
					// different case, the serverList spelling is kept.
					map.put(listEntry.toLowerCase(), listEntry);
				}
			}
			
			// Order follows HashMap iteration, not the order of the source lists.
			addAll(map.values());
		}
	}
	/**
	 * Rereads the list objects given to the constructor, so changes made to them since then are
	 * picked up.
	 */
	public void update() {
		// clear the merged list and rebuild it from the source lists
		clear();
		build();
	}
}
