package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * Holds the checkout cart response. Prices and the prepay balance stay as strings, so no numeric
 * parsing or rounding happens here.
 */
public class CheckoutCartData
{
	/**
	 * Stored by reference and null until setCheckoutItemList is called.
	 */
	private DataList	checkoutItemList;
	private String		confirmationId;
	private String		prePayBalance;
	/**
	 * Reads 0 until setResponseCode is called, so an unset code and a code of 0 look the same.
	 */
	private int			responseCode		= 0;
	private String		responseMessage		= null;
	private String		totalPrice;

	public CheckoutCartData()
	{
		// Do Nothing
	}

	/**
	 * @return the checkoutItemList
	 */
	public DataList getCheckoutItemList()
	{
		return checkoutItemList;
	}

	/**
	 * @return the confirmationId
	 */
	public String getConfirmationId()
	{
		return confirmationId;
	}

	/**
	 * @return the prePayBalance
	 */
	public String getPrePayBalance()
	{
		return prePayBalance;
	}

	public int getResponseCode()
	{
		return responseCode;
	}

	public String getResponseMessage()
	{
		return responseMessage;
	}

	/**
	 * @return the totalPrice
	 */
	public String getTotalPrice()
	{
		return totalPrice;
	}

	/**
	 * @param checkoutItemList the checkoutItemList to set
	 */
	public void setCheckoutItemList(DataList checkoutItemList)
	{
		this.checkoutItemList = checkoutItemList;
	}

	/**
	 * @param confirmationId the confirmationId to set
	 */
	public void setConfirmationId(String confirmationId)
	{
		this.confirmationId = confirmationId;
	}

	/**
	 * @param prePayBalance the prePayBalance to set
	 */
	public void setPrePayBalance(String prePayBalance)
	{
		this.prePayBalance = prePayBalance;
	}

	public void setResponseCode(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage)
	{
		this.responseMessage = responseMessage;
	}

	/**
	 *  @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(String totalPrice)
	{
		this.totalPrice = totalPrice;
	}
}
