/*
 * Artist list entry of ContentType.ARTIST holding a numeric id and a page number, which stays 0
 * until set; the name goes into the inherited name field.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;

public class Artist extends ListableItem
{
	private long id;
	private int pageNumber;
	
	public Artist(String artistName, long artistId)
	{
		super(ContentType.ARTIST);
		super.setName(artistName);
		this.id = artistId;
	}
	
	public long getId()
	{
		return id;
	}
	
	public int getPageNumber()
	{
		return pageNumber;
	}
	
	public void setId(long artistId)
	{
		this.id = artistId;
	}
	
	public void setPageNumber(int pageNumber)
	{
		this.pageNumber = pageNumber;
	}
}
