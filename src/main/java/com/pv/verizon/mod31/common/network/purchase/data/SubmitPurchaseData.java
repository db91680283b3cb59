package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * Contains all the data about submit purchase response.
 */
public class SubmitPurchaseData
{
	/**
	 * endUserMessage is kept apart from responseMessage, and neither setter touches the other.
	 */
	private String		endUserMessage			= null;
	/**
	 * Both lists are null, not empty, until set, so callers must check before iterating.
	 */
	private DataList	itemDetailsList			= null;
	/**
	 * 0 until setResponseCode is called, so an unset code and a code of 0 look the same.
	 */
	private int			responseCode			= 0;
	private String		responseMessage			= null;
	private DataList	valuePakCreditsList		= null;

	/**
	 * Default constructor.
	 * 
	 */
	public SubmitPurchaseData()
	{
		// Do nothing
	}

	public String getEndUserMessage()
	{
		return endUserMessage;
	}

	/**
	 * @return the itemDetailsList
	 */
	public DataList getItemDetailsList()
	{
		return itemDetailsList;
	}

	/**
	 * Gets response code.
	 * 
	 * @return responseCode
	 */
	public int getResponseCode()
	{
		return responseCode;
	}

	/**
	 * Gets response message.
	 * 
	 * @return responseMessage
	 */
	public String getResponseMessage()
	{
		return responseMessage;
	}

	/**
	 * @return the valuePakCreditsList
	 */
	public DataList getValuePakCreditsList()
	{
		return valuePakCreditsList;
	}

	public void setEndUserMessage(String endUserMessage)
	{
		this.endUserMessage = endUserMessage;
	}

	/**
	 * @param list the itemDetailsList to set
	 */
	public void setItemDetailsList(DataList list)
	{
		itemDetailsList = list;
	}

	/**
	 * Sets response code.
	 * 
	 * @param responseCode
	 */
	public void setResponseCode(int responseCode)
	{
		this.responseCode = responseCode;
	}

	/**
	 * Sets response message.
	 * 
	 * @param responseMessage
	 */
	public void setResponseMessage(String responseMessage)
	{
		this.responseMessage = responseMessage;
	}

	/**
	 * @param valuePakCreditsList the valuePakCreditsList to set
	 */
	public void setValuePakCreditsList(DataList valuePakCreditsList)
	{
		this.valuePakCreditsList = valuePakCreditsList;
	}
}
