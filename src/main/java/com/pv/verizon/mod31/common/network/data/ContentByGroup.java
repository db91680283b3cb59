package com.pv.verizon.mod31.common.network.data;

import java.util.Vector;

/**
 * Content by group: optional artist list, total artist count, groups,
 * artist initial letters, segment size and total count.
 */
public class ContentByGroup {
	
	private DataList artistList = null;
	
	private String totalArtistCount = null;
	
	private DataList groupList = null;
	
	private DataList artistInitialLetter = null;
	
	private String totalCount = null;
	
	/**
	 * -1 means no segment size has been set.
	 */
	private int segmentSize = -1;
	
	public DataList getArtistInitialLetter() {
		return artistInitialLetter;
	}

	public DataList getArtistList() {
		return artistList;
	}

	/**
	 * Returns the sum of the total counts of all groups.
	 */
	public int getGroupTotalCount() {
		// A null or empty group list gives 0, and null Group entries add nothing.
		int count = 0;
		if (groupList != null) {
			int total = groupList.size();
			if (total > 0) {
				for (int i = 0;i < total;i++) {
					// Assumes every element is a Group; any other type throws ClassCastException.
					Group g = (Group)groupList.elementAt(i);
					if (g != null) {
						String sCount = g.getGroupTotalCount();
						try {
							// A null or non-numeric count throws NumberFormatException, which is
							// swallowed, so that group is skipped. Counts "3", null, "x", "4" sum
							// to 7. The int sum wraps on overflow without error.
							count += Integer.parseInt(sCount);
						} catch (Exception e) {
							// ignore;
						}
					}
				}
			}
		}
		return count;
	}
	
	/**
	 * Returns a DataList of Group objects.
	 * @return The DataList {@link Group} objects.
	 */
	public DataList getGroups() {
		return groupList;
	}
	
	/**
	 * Returns a vector of objects NodeDisplay.
	 * @return the NodeDisplay objects.
	 */
	public Vector getNodes() {
		// A null group list yields an empty Vector, never null.
		return DataGroupUtils.getNodes(groupList);
	}
	
	/**
	 * Returns a vector of NodeDisplay based on the type.
	 * If nodeType is null, returns all NodeDisplay objects
	 */
	public Vector<NodeDisplay> getNodes(String nodeType) {
		// Nodes come back in group order, then node order within each group.
		return DataGroupUtils.getNodes(groupList, nodeType);
	}

	/**
	 * @return the segmentSize
	 */
	public int getSegmentSize() {
		return segmentSize;
	}

	public String getTotalArtistCount() {
		
		return totalArtistCount;
	}

	/**
	 * @return the totalCount
	 */
	public String getTotalCount() {
		return totalCount;
	}

	public void setArtistInitialLetter(DataList artistInitialLetter) {
		this.artistInitialLetter = artistInitialLetter;
	}
	
	public void setArtistList(DataList artistList) {
		
		this.artistList = artistList;
	}
	
	public void setGroups(DataList groupList) {
		this.groupList = groupList;
	}
	
	/**
	 * @param segmentSize the segmentSize to set
	 */
	public void setSegmentSize(int segmentSize) {
		this.segmentSize = segmentSize;
	}
	
	public void setTotalArtistCount(String totalArtistCount) {
		
		this.totalArtistCount = totalArtistCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}
	
	@Override
	public String toString() {
		// Null or empty lists are left out of the output. totalArtistCount, segmentSize and
		// totalCount are always printed, with a null String shown as "null".
		final StringBuffer sb = new StringBuffer("ContentByGroup:\n");
		if (artistList != null && artistList.size() > 0) {
			sb.append("==Begin artistList:\n").append(artistList.toString()).append(
					"==End artistList\n");
		}
		sb.append("totalArtistCount=").append(totalArtistCount).append('\n');
		if (groupList != null && groupList.size() > 0) {
			sb.append("==Begin groups:\n").append(groupList.toString()).append(
					"==End groups\n");
		}
		if (artistInitialLetter != null && artistInitialLetter.size() > 0) {
			sb.append("==Begin artistInitialLetter:\n").append(artistInitialLetter.toString()).append(
					"==End artistInitialLetter\n");
		}
		sb.append("segmentSize=").append(segmentSize).append('\n');
		sb.append("totalCount=").append(totalCount).append('\n');
		sb.append("==End ContentByGroup");
		return sb.toString();
	}

}
