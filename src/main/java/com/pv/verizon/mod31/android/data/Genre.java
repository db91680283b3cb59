/*
 * Holds a genre's name and numeric id as a list entry of content type GENRE, with four flags that
 * start false and change only through their setters.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.ContentType;

public class Genre extends ListableItem {

	private long id = 0;

	private boolean isChecked = false;

	private boolean isBlocked = false;

	private boolean hasBlockedSubGenres = false;
	
	private boolean hasSubgenres = false;

	public Genre(String genreName, long id) {
		super(ContentType.GENRE);

		super.setName(genreName);

		this.id = id;
	}

	/**
	 * Reads hasBlockedSubGenres, which is separate from isBlocked, so the two flags must be set on
	 * their own.
	 */
	public boolean getHasBlocked() {
		return hasBlockedSubGenres;
	}

	public long getId() {
		return id;
	}

	public boolean getIsBlocked() {
		return isBlocked;
	}

	public boolean getIsChecked() {
		return isChecked;
	}
	
	public boolean hasSubgenres() {
		return hasSubgenres;
	}
	
	public void setHasBlocked(boolean hasBlockedSubGenres) {
		this.hasBlockedSubGenres = hasBlockedSubGenres;
	}
	
	public void setHasSubgenres(boolean hasSubgenres) {
		this.hasSubgenres = hasSubgenres;
	}
	
	public void setIsBlocked(boolean isBlocked) {
		this.isBlocked = isBlocked;
	}
	
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
