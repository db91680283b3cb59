/*
 * A type and a count, both kept as strings and written only through setters; the count must be
 * parsed before it can be used as a number.
 */
package com.pv.verizon.mod31.common.network.wishlist.data;

/**
 * The number of wishlist entries of one content type; fields stay null until set.
 */
public class WishlistContent {
	private String wishlistContentType = null;
	private String wishlistContentCount = null;

	public void setWishlistContentType(String wishlistContentType) { this.wishlistContentType = wishlistContentType; }
	public void setWishlistContentCount(String wishlistContentCount) { this.wishlistContentCount = wishlistContentCount; }
}
