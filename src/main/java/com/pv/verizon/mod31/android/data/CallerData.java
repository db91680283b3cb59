/*
 * Caller list entry pairing a caller id, name and number with the Rbt item assigned to it: content
 * id, item id, title, and preview URL with its MIME type, plus selection and default flags.
 */
package com.pv.verizon.mod31.android.data;

public class CallerData extends ListableItem
{
	private int callerID;
	private String callerNumber;
	private String associatedRbtContentId;
	private String associatedRbtItemId;
	private String associatedRbtTitle;
	private String associatedRbtPreviewUrl;
	private String associatedRbtPreviewMimeType;
	private boolean isSelected;
	private boolean isRbtDefault;

	/**
	 * Short form: the number and Rbt fields stay null and both flags stay false.
	 */
	public CallerData(String callerName, int callerID)
	{
		this.callerID = callerID;
		super.setName(callerName);
	}
	
	/**
	 * Full form sets every field at once; afterwards only the caller id, the selection flag and
	 * the inherited name have setters.
	 */
	public CallerData(String callerName, int callerID, String callerNumber, String associatedRbtContentId, String associatedRbtItemId, 
			String associatedRbtTitle, String associatedRbtPreviewUrl, String associatedRbtPreviewMimeType, boolean isSelected, boolean isRbtDefault)
	{
		this.callerID = callerID;
		super.setName(callerName);
		
		this.callerNumber = callerNumber;
		this.associatedRbtContentId = associatedRbtContentId;
		this.associatedRbtItemId = associatedRbtItemId;
		this.associatedRbtTitle = associatedRbtTitle;
		this.associatedRbtPreviewUrl = associatedRbtPreviewUrl;
		this.associatedRbtPreviewMimeType = associatedRbtPreviewMimeType;
		this.isSelected = isSelected;
		this.isRbtDefault = isRbtDefault;

	}

	public String getAssociatedRbtContentId()
	{
		return associatedRbtContentId;
	}

	public String getAssociatedRbtItemId()
	{
		return associatedRbtItemId;
	}

	public String getAssociatedRbtPreviewMimeType()
	{
		return associatedRbtPreviewMimeType;
	}

	public String getAssociatedRbtPreviewUrl()
	{
		return associatedRbtPreviewUrl;
	}

	public String getAssociatedRbtTitle()
	{
		return associatedRbtTitle;
	}

	public int getCallerID()
	{
		return callerID;
	}

	public String getCallerNumber()
	{
		return callerNumber;
	}

	/**
	 * Set only through the full constructor; no setter changes it.
	 */
	public boolean isRbtDefault()
	{
		return isRbtDefault;
	}

	public boolean isSelected()
	{
		return isSelected;
	}

	public void setCallerID(int callerID)
	{
		this.callerID = callerID;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}
}
