package com.pv.verizon.mod31.common.network.purchase.data;

import com.pv.verizon.mod31.common.network.data.DataList;

/**
 * The category fields and the item fields are stored side by side with no link between them.
 * Setting one never changes the other.
 */
public class PurchaseInfo
{
	private DataList	categoryArtworkList			= null;
	private String		categoryCollectionType;
	private String		categoryID					= null;
	private boolean		categoryIsExplicit			= false;
	private DataList	categoryItemList			= null;
	private String		categoryName				= null;
	private String		categoryPurchasePrice		= null;
	/**
	 * Both release years and the item count default to 0, so 0 also reads as never set.
	 */
	private long		categoryReleaseYear			= 0;
	private int			categoryTotalItemCount		= 0;
	
	private String		itemArtistName;
	private DataList	itemArtworkList;
	private String		itemCollectionType;
	private String		itemContentType;
	private String		itemID						= null;
	private boolean		itemIsExplicit				= false;
	private String		itemName					= null;
	private String		itemPurchasePrice;
	private long		itemReleaseYear				= 0;
	private String		purchaseDate				= null;

	public PurchaseInfo()
	{
		// Do nothing
	}

	/**
	 * @return the categoryArtworkList
	 */
	public DataList getCategoryArtworkList()
	{
		return categoryArtworkList;
	}

	public String getCategoryCollectionType()
	{
		return categoryCollectionType;
	}

	/**
	 * @return the categoryID
	 */
	public String getCategoryID()
	{
		return categoryID;
	}

	/**
	 * @return the categoryIsExplicit
	 */
	public boolean getCategoryIsExplicit()
	{
		return categoryIsExplicit;
	}

	/**
	 * @return the categoryItemList
	 */
	public DataList getCategoryItemList()
	{
		return categoryItemList;
	}

	/**
	 * @return the categoryName
	 */
	public String getCategoryName()
	{
		return categoryName;
	}

	public String getCategoryPurchasePrice()
	{
		return categoryPurchasePrice;
	}

	/**
	 * @return the categoryReleaseYear
	 */
	public long getCategoryReleaseYear()
	{
		return categoryReleaseYear;
	}

	/**
	 * @return the categoryTotalItemCount
	 */
	public int getCategoryTotalItemCount()
	{
		return categoryTotalItemCount;
	}

	/**
	 * Gets purchase date of format mm/dd/yyyy.
	 * 
	 * @return purchaseDate in format mm/dd/yyyy
	 */
	public String getDate()
	{
		// Rewrites the date part of purchaseDate from year-month-day order into month/day/year.
		// For example, "yyyy-mm-ddThh:mm:ss" becomes "mm/dd/yyyy". Parts are copied as they are,
		// with no padding or range check.
		String month, day, year;
		String date = null;

		if (purchaseDate == null)
		{
			// Every input that cannot be split yields null rather than an exception.
			return null;
		}

		// Only the first 'T' counts. A value with no 'T', such as a bare date, returns null
		// instead of being converted.
		int index = purchaseDate.indexOf('T');
		if (index != -1)
		{
			date = purchaseDate.substring(0, index);
		}
		else
		{
			return null;
		}

		// The first dash ends the year, and what follows it is month-day.
		index = date.indexOf('-');
		if (index != -1)
		{
			year = date.substring(0, index);
			date = date.substring(index + 1);
		}
		else
		{
			return null;
		}

		// The second dash splits month from day. Everything after it, further dashes included,
		// becomes the day, so "1-2-3-4T0" gives "2/3-4/1".
		index = date.indexOf('-');
		if (index != -1)
		{
			month = date.substring(0, index);
			day = date.substring(index + 1);
		}
		else
		{
			return null;
		}

		return month + "/" + day + "/" + year;
	}

	/**
	 * @return the itemArtistName
	 */
	public String getItemArtistName()
	{
		return itemArtistName;
	}

	/**
	 * @return the itemArtworkList
	 */
	public DataList getItemArtworkList()
	{
		return itemArtworkList;
	}

	public String getItemCollectionType()
	{
		return itemCollectionType;
	}

	/**
	 * @return the itemContentType
	 */
	public String getItemContentType()
	{
		return itemContentType;
	}

	/**
	 * @return the itemID
	 */
	public String getItemID()
	{
		return itemID;
	}

	/**
	 * @return the itemIsExplicit
	 */
	public boolean getItemIsExplicit()
	{
		return itemIsExplicit;
	}

	/**
	 * @return the itemName
	 */
	public String getItemName()
	{
		return itemName;
	}

	/**
	 * @return the itemPurchasePrice
	 */
	public String getItemPurchasePrice()
	{
		return itemPurchasePrice;
	}

	/**
	 * @return the itemReleaseYear
	 */
	public long getItemReleaseYear()
	{
		return itemReleaseYear;
	}

	/**
	 * Gets purchase date.
	 * 
	 * @return purchaseDate
	 */
	public String getPurchaseDate()
	{
		// Returns the stored text unchanged, unlike getDate, which reformats it.
		return purchaseDate;
	}

	/**
	 * @param categoryArtworkList the categoryArtworkList to set
	 */
	public void setCategoryArtworkList(DataList categoryArtworkList)
	{
		this.categoryArtworkList = categoryArtworkList;
	}

	/**
	 * @param categoryCollectionType the categoryCollectionType to set
	 */
	public void setCategoryCollectionType(String categoryCollectionType)
	{
		this.categoryCollectionType = categoryCollectionType;
	}

	/**
	 * @param categoryID the categoryID to set
	 */
	public void setCategoryID(String categoryID)
	{
		this.categoryID = categoryID;
	}

	/**
	 * @param categoryIsExplicit the categoryIsExplicit to set
	 */
	public void setCategoryIsExplicit(boolean categoryIsExplicit)
	{
		this.categoryIsExplicit = categoryIsExplicit;
	}

	/**
	 * @param categoryItemList the categoryItemList to set
	 */
	public void setCategoryItemList(DataList categoryItemList)
	{
		this.categoryItemList = categoryItemList;
	}

	/**
	 * @param categoryName the categoryName to set
	 */
	public void setCategoryName(String categoryName)
	{
		this.categoryName = categoryName;
	}

	/**
	 * @param categoryPurchasePrice the categoryPurchasePrice to set
	 */
	public void setCategoryPurchasePrice(String categoryPurchasePrice)
	{
		this.categoryPurchasePrice = categoryPurchasePrice;
	}

	/**
	 * @param categoryReleaseYear the categoryReleaseYear to set
	 */
	public void setCategoryReleaseYear(long categoryReleaseYear)
	{
		this.categoryReleaseYear = categoryReleaseYear;
	}

	/**
	 * @param categoryTotalItemCount the categoryTotalItemCount to set
	 */
	public void setCategoryTotalItemCount(int categoryTotalItemCount)
	{
		this.categoryTotalItemCount = categoryTotalItemCount;
	}

	/**
	 * @param itemArtistName the itemArtistName to set
	 */
	public void setItemArtistName(String itemArtistName)
	{
		this.itemArtistName = itemArtistName;
	}

	/**
	 * @param itemArtworkList the itemArtworkList to set
	 */
	public void setItemArtworkList(DataList itemArtworkList)
	{
		this.itemArtworkList = itemArtworkList;
	}

	/**
	 * @param itemCollectionType the itemCollectionType to set
	 */
	public void setItemCollectionType(String itemCollectionType)
	{
		this.itemCollectionType = itemCollectionType;
	}

	/**
	 * @param itemContentType the itemContentType to set
	 */
	public void setItemContentType(String itemContentType)
	{
		this.itemContentType = itemContentType;
	}

	/**
	 * @param itemID the itemID to set
	 */
	public void setItemID(String itemID)
	{
		this.itemID = itemID;
	}

	/**
	 * @param itemIsExplicit the itemIsExplicit to set
	 */
	public void setItemIsExplicit(boolean itemIsExplicit)
	{
		this.itemIsExplicit = itemIsExplicit;
	}

	/**
	 * @param itemName the itemName to set
	 */
	public void setItemName(String itemName)
	{
		this.itemName = itemName;
	}

	/**
	 * @param itemPurchasePrice the itemPurchasePrice to set
	 */
	public void setItemPurchasePrice(String itemPurchasePrice)
	{
		this.itemPurchasePrice = itemPurchasePrice;
	}

	/**
	 * @param itemReleaseYear the itemReleaseYear to set
	 */
	public void setItemReleaseYear(long itemReleaseYear)
	{
		this.itemReleaseYear = itemReleaseYear;
	}

	/**
	 * Sets purchase date.
	 * 
	 * @param purchaseDate
	 */
	public void setPurchaseDate(String purchaseDate)
	{
		this.purchaseDate = purchaseDate;
	}
}
