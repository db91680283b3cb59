package com.pv.verizon.mod31.common.network.data;

/**
 * Identifiers of the API calls.
 */
public class APIData {

	/**
	 * Customer Feedback
	 */
	public static final int CUSTOMER_FEEDBACK = 1;
	
	/**
	 * Find others of your interest
	 */
	public static final int FIND_OTHERS_INTEREST = 3;
	
	/**
	 * Get valuepaks
	 */
	public static final int GET_VALUE_PAKS = 4;

	/**
	 * Map RBT Caller
	 */
	public static final int MAP_RBT_CALLER = 5;
	
	/**
	 * Checkout the cart
	 */
	public static final int CHECKOUT_CART = 6;
	
	/**
	 * Get genres
	 */
	public static final int GET_GENRES = 7;
	
	/**
	 * Get deck
	 */
	public static final int GET_DECK = 8;
	
	/**
	 * Get details
	 */
	public static final int GET_DETAILS = 9;
	
	/**
	 * Get list details
	 */
	public static final int GET_LIST = 11;
	
	/**
	 * Get Reommendations by Group
	 */
	public static final int GET_RCMDS_BY_GROUP = 12;
	
	/**
	 * Startup request
	 */
	public static final int HS_STARTUP = 14;
	
	/**
	 * Modify alert
	 */
	public static final int MODIFY_ALERT = 15;
	
	/**
	 * Send gifts
	 */
	public static final int SEND_GIFTS = 16;
	
	/**
	 * Get  help
	 */
	public static final int MANAGE_HELP = 17;
	
    /**
    * Rename a jukebox
    */
	public static final int RENAME_JUKEBOX = 19;
	
	/**
     * Manage the wishlist
     */
	public static final int MANAGE_WISHLIST = 21;
	
	/**
	 * API to ACCEPT TS and CS
	 * 
	 */
	public static final int ACCEPT_TS_AND_CS = 26;
	
	/**
	 * Manage recommendations
	 */
	public static final int MANAGE_RCMDS = 27;
	
	/**
     * API to Get Wishlist details
     */
	public static final int GET_WISHLIST = 25;
	
	/**
     * API to View viewMyPurchase details
     */
	public static final int VIEW_PURCHASES = 23;
	
	/**
     * Modify DEFAULT  
     */
	public static final int MODIFY_DEFAULT = 29;
	
	/**
     * Get jukebox detailes
     */
	public static final int GET_JUKEBOX_DETAILS = 30;
	 
	/**
     * API to Modify Jukebox List
     */
	public static final int MODIFY_JUKEBOX_LIST = 31;
	
	/**
	 *  MODIFY MYCONTENT
	 */
	public static final int MODIFY_MY_CONTENT = 32;
	
	/** 
     * Log previews
     */ 
	public static final int LOG_PREVIEWS = 33;
	
    /**
	 * 
	 *  View My Content
	 * 
	 */
	public static final int VIEW_MY_CONTENT	 = 35;
	
	/**
	 *  View my setting
	 */
	public static final int VIEW_MY_SETTINGS  = 36;
	
	/**
	 *  Confirm download complete
	 * 
	 */			
	public static final int CONFIRM_DOWNLOAD_COMPLETE  = 37;
	
	// modify genre preferences
	public static final int MODIFY_GENRE_PREFS = 22;
	
	/**
     * API to Get CONTENT BY GROUP details
     */	
	public static final int GET_CONTENT_BY_GROUP = 38;

	/**
	 * API to submit purchase;
	 */
	public static final int SUBMIT_PURCHASE	= 39;
	
	/**
	 * API to GET ALERT CONTENTS
	 * 
	 */
	public static final int GET_ALERT_CONTENTS = 41;
	
	/**
     * API to View viewCredits details
     */
	public static final int VIEW_CREDITS = 42;
	
	/**
     * API to GET PENDING DOWNLOADS
     */
	public static final int GET_PENDING_DOWNLOADS = 43;
	
	/**
	 * This is a length limit, not an API call identifier, though it sits with them. The call IDs
	 * above are not declared in numeric order and skip values such as 2, 10 and 13. A new ID has
	 * to be checked against every constant here to stay unique.
	 */
	public final static int MAX_LENGTH = 255;		

}
