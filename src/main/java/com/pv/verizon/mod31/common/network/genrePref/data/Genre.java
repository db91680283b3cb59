/*
 * Holds one genre record as a plain mutable bean: an id, a name and three flags, which
 * GetGenresJobWorker.readData fills from consecutive stream fields in the order id, name, blocked,
 * has-blocked, leaf.
 */
package com.pv.verizon.mod31.common.network.genrePref.data;

public class Genre {

    private String genreId = null;
	private String genreName = null;
    /**
     * Backs getHasBlocked and setHasBlocked, whose names are shorter than this field's.
     */
    private boolean hasBlockedSubGenres;
    private boolean isBlocked;
    private boolean isLeaf;

    public Genre() {
    }

    public String getGenreId() {
    	return genreId;
    }

    public String getGenreName() {
    	return genreName;
    }

    public boolean getHasBlocked() {
    	return hasBlockedSubGenres;
    }

    public boolean getIsBlocked() {
    	return isBlocked;
    }

    public boolean getIsLeaf() {
    	return isLeaf;
    }

    public void setGenreId(String id) {
    	genreId = id;
    }

    public void setGenreName(String name) {
    	genreName = name;
    }

    public void setHasBlocked(boolean hasBlocked) {
    	hasBlockedSubGenres = hasBlocked;
    }

    public void setIsBlocked(boolean isBlock) {
    	isBlocked = isBlock;
    }

    public void setIsLeaf(boolean leaf) {
    	isLeaf = leaf;
    }

}
