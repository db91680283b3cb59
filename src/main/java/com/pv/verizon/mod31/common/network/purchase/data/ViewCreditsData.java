/*
 * Holds view-credit results: a segment size, a total count kept as a string, and a DataList stored
 * as viewCreditList but set and read through setValuePackData and getValuePackData.
 */
package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class ViewCreditsData
{
	/**
	 * Starts at -1 and keeps that value until setSegmentSize is called.
	 */
	private int			segmentSize	= -1;
	private String		totalCount	= null;
	private DataList	viewCreditList		= null;

	/**
	 * Default constructor.
	 */
	public ViewCreditsData()
	{
		// Do Nothing
	}

	public int getSegmentSize()
	{
		return segmentSize;
	}

	public String getTotalCount()
	{
		return totalCount;
	}

	public DataList getValuePackData()
	{
		return viewCreditList;
	}

	public void setSegmentSize(int segmentSize)
	{
		this.segmentSize = segmentSize;
	}

	public void setTotalCount(String totalCount)
	{
		this.totalCount = totalCount;
	}

	public void setValuePackData(DataList viewCreditList)
	{
		this.viewCreditList = viewCreditList;
	}
}
