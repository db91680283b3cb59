/*
 * Flattens a list of Group objects into one Vector of their NodeDisplay entries, in group order
 * and then list order within each group, optionally keeping only one node type.
 */
package com.pv.verizon.mod31.common.network.data;

import java.util.Vector;

/**
 * Data utilities for group objects.
 *
 */
public abstract class DataGroupUtils {
	
	public static Vector getNodes(DataList groups) {
		return getNodes(groups, null);
	}
	
	public static Vector<NodeDisplay> getNodes(DataList groups, String nodeType) {

		Vector<NodeDisplay> nodes = new Vector<NodeDisplay>();
		// Null or empty input, null groups, null node lists and null nodes are skipped, so the
		// result is an empty Vector rather than null.
		if (groups != null) {
			int total = groups.size();
			if (total > 0) {
				for (int i = 0; i < total; i++) {
					Group g = (Group) groups.elementAt(i);
					if (g != null) {
						DataList nodeDisplays = g.getNodeDisplayList();

						if (nodeDisplays != null) {
							int dspCount = nodeDisplays.size();
							if (dspCount > 0) {
								for (int j = 0; j < dspCount; j++) {
									NodeDisplay nd = (NodeDisplay) nodeDisplays.elementAt(j);
									if (nd != null) {
										// A null nodeType keeps every node; otherwise equals is
										// called on nodeType, so a node whose own type is null
										// only passes the unfiltered call.
										if (nodeType == null
												|| nodeType.equals(nd.getNodeType())) {
											nodes.addElement(nd);
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return nodes;
	}

}
