package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.DataList;

public class ViewPurchaseData
{
	/**
	 * segmentSize starts at -1 and totalCount at 0 until their setters run. totalCount is an int
	 * here, unlike the string count in ValuePaksData.
	 */
	private int			segmentSize			= -1;
	private int			totalCount			= 0;
	private DataList	purchaseInfoList	= null;

	public ViewPurchaseData()
	{
		// Do Nothing
	}

	/**
	 * @return the purchaseInfoList
	 */
	public DataList getPurchaseInfoList()
	{
		// null until setPurchaseInfoList is called.
		return purchaseInfoList;
	}

	/**
	 * Get segment size.
	 * 
	 * @return
	 */
	public int getSegmentSize()
	{
		return segmentSize;
	}

	/**
	 * Get total count.
	 * 
	 * @return
	 */
	public int getTotalCount()
	{
		return totalCount;
	}

	/**
	 * @param purchaseInfoList the purchaseInfoList to set
	 */
	public void setPurchaseInfoList(DataList purchaseInfoList)
	{
		this.purchaseInfoList = purchaseInfoList;
	}

	/**
	 * Set segment size of request.
	 * 
	 * @param segmentSize
	 */
	public void setSegmentSize(int segmentSize)
	{
		this.segmentSize = segmentSize;
	}

	/**
	 * Set total count.
	 * 
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount)
	{
		this.totalCount = totalCount;
	}

}
