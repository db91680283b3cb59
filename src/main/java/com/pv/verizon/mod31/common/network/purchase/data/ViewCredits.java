/*
 * Pairs a content type with its credits, both kept as strings, set and read back through plain
 * setters and getters.
 */
package com.pv.verizon.mod31.common.network.purchase.data;

public class ViewCredits
{
	/**
	 * Both fields stay null until their setters run, so the getters may return null.
	 */
	private String	contentType	= null;
	private String	credits		= null;

	/**
	 * Default constructor
	 */
	public ViewCredits()
	{
		// Do Nothing
	}

	public String getContentType()
	{
		return contentType;
	}

	public String getCredits()
	{
		return credits;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public void setCredits(String credits)
	{
		this.credits = credits;
	}
}
