package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.CategoryItem;

/**
 * Result for one cart entry. CategoryItem fills three separate roles here (category, item and
 * service), each with its own price string. No price is parsed or summed in this class.
 */
public class CheckoutCartItem
{
	/**
	 * The cart response code is kept as text, unlike the int responseCode in CheckoutCartData, so
	 * callers compare strings.
	 */
	private String			cartRespCode;
	private String			cartRespDesc;
	private CategoryItem	categoryItem;
	private String			categoryPrice;
	private String			checkoutPrice;
	private CategoryItem	item;
	private String			itemPrice;
	private CategoryItem	serviceItem;
	private String			servicePPPDesc;
	private String			servicePrice;

	public CheckoutCartItem()
	{
		// Do nothing
	}

	/**
	 * Gets the cart response code.
	 * 
	 * @return the cartRespCode
	 */
	public String getCartRespCode()
	{
		return cartRespCode;
	}

	/**
	 * Gets the cart response description.
	 * 
	 * @return the cartRespDesc
	 */
	public String getCartRespDesc()
	{
		return cartRespDesc;
	}

	/**
	 * @return the categoryItem
	 */
	public CategoryItem getCategoryItem()
	{
		return categoryItem;
	}
	
	/**
	 *	@return the category price
	 */
	public String getCategoryPrice()
	{
		return categoryPrice;
	}

	/**
	 * @return the item
	 */
	public CategoryItem getItem()
	{
		return item;
	}
	
	/**
	 * @return the item price
	 */
	public String getItemPrice()
	{
		return itemPrice;
	}
	
	/**
	 * @return the serviceItem
	 */
	public CategoryItem getServiceItem()
	{
		return serviceItem;
	}
	
	/**
	 * @return the servicePPPDesc
	 */
	public String getServicePPPDesc()
	{
		return servicePPPDesc;
	}
	
	/**
	 * @return the servicePrice
	 */
	public String getServicePrice()
	{
		return servicePrice;
	}
	
	/**
	 * Sets cart response code.
	 * 
	 * @param cartRespCode the cartRespCode to set
	 */
	public void setCartRespCode(String cartRespCode)
	{
		this.cartRespCode = cartRespCode;
	}

	/**
	 * Sets cart response description.
	 * 
	 * @param cartRespDesc the cartRespDesc to set
	 */
	public void setCartRespDesc(String cartRespDesc)
	{
		this.cartRespDesc = cartRespDesc;
	}

	/**
	 * @param categoryItem the categoryItem to set
	 */
	public void setCategoryItem(CategoryItem categoryItem)
	{
		this.categoryItem = categoryItem;
	}
	
	/**
	 *	@param categoryPrice the categoryPrice to set
	 */
	public void setCategoryPrice(String categoryPrice)
	{
		this.categoryPrice = categoryPrice;
	}
	
	/**
	 *	@return the checkout price
	 */
	public String setCheckoutPrice()
	{
		// This no-argument overload is the only way to read checkoutPrice. It returns the stored
		// string unchanged, or null if the one-argument form was never called.
		return checkoutPrice;
	}
	
	/**
	 *	@param checkoutPrice the checkoutPrice to set
	 */
	public void setCheckoutPrice(String checkoutPrice)
	{
		this.checkoutPrice = checkoutPrice;
	}

	/**
	 * @param item the item to set
	 */
	public void setItem(CategoryItem item)
	{
		this.item = item;
	}
	
	/**
	 *	@param itemPrice the itemPrice to set
	 */
	public void setItemPrice(String itemPrice)
	{
		this.itemPrice = itemPrice;
	}
	
	/**
	 * @param serviceItem the serviceItem to set
	 */
	public void setServiceItem(CategoryItem serviceItem)
	{
		this.serviceItem = serviceItem;
	}
	
	/**
	 *	@param servicePPPDesc the servicePPPDesc to set
	 */
	public void setServicePPPDesc(String servicePPPDesc)
	{
		this.servicePPPDesc = servicePPPDesc;
	}
	
	/**
	 *	@param servicePrice the servicePrice to set
	 */
	public void setServicePrice(String servicePrice)
	{
		this.servicePrice = servicePrice;
	}

}
