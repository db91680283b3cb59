package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * Contains all the data group about packaged item.
 */
public class ValuePaksData
{
	/**
	 * -1 until setSegmentSize is called. totalCount stays a string here and is never parsed.
	 */
	private int			segmentSize	= -1;
	private String		totalCount	= null;
	private DataList	valuePackData	= null;

	/**
	 * Default constructor.
	 */
	public ValuePaksData()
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

	/**
	 * @return the valuePackData
	 */
	public DataList getValuePackData()
	{
		return valuePackData;
	}

	public void setSegmentSize(int segmentSize)
	{
		this.segmentSize = segmentSize;
	}

	public void setTotalCount(String totalCount)
	{
		this.totalCount = totalCount;
	}

	/**
	 * @param valuePackData the valuePackData to set
	 */
	public void setValuePackData(DataList valuePackData)
	{
		this.valuePackData = valuePackData;
	}
}
