/*
 * Two strings, set and read as given; the value is text, so a caller wanting a number must parse
 * it and cope with null.
 */
package com.pv.verizon.mod31.common.network.startup.data;

/**
 * A named count of the startup reply, for example ArtistAlertCount; fields stay null until set.
 */
public class Counts {
	private String countsName = null;
	private String countsValue = null;

	public String getCountsName() { return countsName; }
	public String getCountsValue() { return countsValue; }

	public void setCountsName(String countsName) { this.countsName = countsName; }
	public void setCountsValue(String countsValue) { this.countsValue = countsValue; }
}
