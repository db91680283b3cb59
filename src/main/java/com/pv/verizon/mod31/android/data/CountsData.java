/*
 * Holds the artist alert count and the friend count as strings in one shared instance that
 * getInstance creates on its first call.
 */
package com.pv.verizon.mod31.android.data;

public final class CountsData
{
	private static CountsData countsData;
	private String artistAlertCount;
	private String friendCount;
	
	public CountsData()
	{
		artistAlertCount = null;
		friendCount = null;
	}
	
	public static CountsData getInstance()
	{
		if(countsData == null)
			countsData = new CountsData();
		
		return countsData;
	}
	
	/**
	 * Returns null if it hasn't been set yet
	 */
	public String getArtistAlertCount()
	{
		return artistAlertCount;
	}
	
	public String getFriendCount()
	{
		return friendCount;
	}
	
	/**
	 * Replaces both counts together; either may be null, which the getters then return.
	 */
	public void set(String artistAlertCount, String friendCount)
	{
		this.artistAlertCount = artistAlertCount;
		this.friendCount = friendCount;
	}
}
