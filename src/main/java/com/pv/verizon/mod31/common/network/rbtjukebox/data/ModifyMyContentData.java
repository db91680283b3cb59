/*
 * Pairs an action string with a DataList of RBT entries; the action is not checked against any set
 * of values.
 */
package com.pv.verizon.mod31.common.network.rbtjukebox.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class ModifyMyContentData {
	private String action = null;
	private DataList rbtInfoList = null;

	public String getAction() { return action; }
	public DataList getRBTInfoList() { return rbtInfoList; }

	public void setAction(String action) { this.action = action; }
	public void setRBTInfoList(DataList rbtInfoList) { this.rbtInfoList = rbtInfoList; }
}
