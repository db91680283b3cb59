package com.pv.verizon.mod31.common.network.purchase.data;

/**
 * Numeric values are stored as strings and only converted on read. A bad number therefore fails
 * when a getter is called, not when it is set.
 */
public class ItemDetails
{
	private String	code					= null;
	private String	contentMIMEType			= null;
	private String	contentSize				= null;
	private String	contentType				= null;
	private String	desc					= null;
	private String	downloadURL				= null;
	/**
	 * Only setDownloadComplete changes this flag, and it is false on a new instance.
	 */
	private boolean	isDownloadCompleted		= false;
	private String	fulfilmentID			= null;
	private String	itemID					= null;
	private String	itemName				= null;
	private String	licenseURL				= null;

	public ItemDetails()
	{
		// Do Nothing
	}

	/**
	 * @return the code
	 */
	public Integer getCode()
	{
		// A null code gives null rather than 0. A non-numeric code makes Integer.valueOf throw
		// NumberFormatException.
		if (code != null)
		{
			return Integer.valueOf(code);
		}

		return null;
	}

	/**
	 * @return the contentMIMEType
	 */
	public String getContentMIMEType()
	{
		return contentMIMEType;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType()
	{
		return contentType;
	}

	/**
	 * @return the desc
	 */
	public String getDesc()
	{
		return desc;
	}

	/**
	 * @return the isDownloadCompleted
	 */
	public boolean getDownloadComplete()
	{
		return isDownloadCompleted;
	}

	/**
	 * @return the downloadURL
	 */
	public String getDownloadURL()
	{
		return downloadURL;
	}

	/**
	 * Retrieve the file size of this item
	 * 
	 * @return file size
	 */
	public int getFileSize()
	{
		// A missing size reads as 0. A non-numeric size, or one beyond int range, makes parseInt
		// throw NumberFormatException.
		if (contentSize != null)
		{
			return Integer.parseInt(contentSize);
		}

		return 0;
	}

	/**
	 * @return the fulfilmentID
	 */
	public String getFulfilmentID()
	{
		return fulfilmentID;
	}

	/**
	 * @return the itemID
	 */
	public String getItemID()
	{
		return itemID;
	}

	/**
	 * @return if license exist or not
	 */
	public boolean getLicenseExists()
	{
		// Any non-null URL counts as a license, including an empty string.
		if (licenseURL != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @return the licenseURL
	 */
	public String getLicenseURL()
	{
		return licenseURL;
	}
	
	/**
	 * Retrieve the recommended filename for this item
	 * 
	 * @return recommended filename
	 */
	public String getRecommendedFilename()
	{
		// Returns itemName exactly as set, with no path or extension handling. It is null if
		// setItemName was never called.
		return itemName;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setContentMIMEType(String contentMIMEType)
	{
		this.contentMIMEType = contentMIMEType;
	}

	public void setContentSize(String contentSize)
	{
		this.contentSize = contentSize;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}
	
	/**
	 * Used to track if download was completed or not
	 * 
	 * @param bool
	 */
	public void setDownloadComplete(boolean bool)
	{
		isDownloadCompleted = bool;
	}

	public void setDownloadURL(String downloadURL)
	{
		this.downloadURL = downloadURL;
	}

	/**
	 * @param fulfilmentID the fulfilmentID to set
	 */
	public void setFulfilmentID(String fulfilmentID)
	{
		this.fulfilmentID = fulfilmentID;
	}

	/**
	 * @param itemID the itemID to set
	 */
	public void setItemID(String itemID)
	{
		this.itemID = itemID;
	}

	/**
	 * Set item name
	 * 
	 * @param name
	 */
	public void setItemName(String name)
	{
		itemName = name;
	}

	/**
	 * @param licenseURL the licenseURL to set
	 */
	public void setLicenseURL(String licenseURL)
	{
		this.licenseURL = licenseURL;
	}

}
