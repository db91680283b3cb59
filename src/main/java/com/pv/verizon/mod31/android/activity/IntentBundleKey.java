/*
 * Defines the string keys under which activities store and read extras in an Intent's Bundle.
 * Every key is PACKAGE_PREFIX followed by a short suffix, so all keys share one namespace and stay
 * apart from extras that use unprefixed names. A sender and its receiver must use the same
 * constant, and IntentUtils pairs each of its maker methods with a getter on the same key.
 */
package com.pv.verizon.mod31.android.activity;

public interface IntentBundleKey {
    /**
     * Prepended to each key below, so changing it changes every key at once; senders and readers
     * both go through these constants and so stay in step.
     */
    String PACKAGE_PREFIX = "com.pv.verizon.mod31.android.";

    String GENRE_ITEM = PACKAGE_PREFIX + "genreItem";
    String GENRE_NAME = PACKAGE_PREFIX + "genreName";
    String VALUE_PACK_ITEM = PACKAGE_PREFIX + "valuePackItem";

    String SUPERSIZE_ITEM = PACKAGE_PREFIX + "superSizeItem";
    String SUPERSIZE_ITEM_PREVIEW = PACKAGE_PREFIX + "superSizeItemPreview";
    String SUPERSIZE_ARTWORK = PACKAGE_PREFIX + "supersizeArtwork";
    String FRIENDRCMDS = PACKAGE_PREFIX + "friendRcmds";
    /**
     * One key, two value types: IntentUtils stores a String under it in makeFriendMDNIntent and a
     * FriendRcmds in makeMDNIntent, so the reader must cast to whichever type the sender stored.
     */
    String FRIENDRCMD_MDN = PACKAGE_PREFIX + "friendRcmdMDN";

    String LISTABLE_ITEM = PACKAGE_PREFIX + "listableItem";
    String MEDIA_ITEM = PACKAGE_PREFIX + "mediaItem";
    String TITLE = PACKAGE_PREFIX + "title";
    String ARTIST = PACKAGE_PREFIX + "artist";
    String ITEM_ID = PACKAGE_PREFIX + "itemId";
    String PPD_ID = PACKAGE_PREFIX + "PPDId";
    String PRICE = PACKAGE_PREFIX + "priceId";
    String ARTWORK = PACKAGE_PREFIX + "artwork";
    String ARTWORK_LENGTH = PACKAGE_PREFIX + "artworkLength";
    String HELP_TEXT = PACKAGE_PREFIX + "helpText";
    String LEGAL_TEXT = PACKAGE_PREFIX + "legalText";
    String CATEGORY_ID = PACKAGE_PREFIX + "categoryId";
    String CATEGORY_NAME = PACKAGE_PREFIX + "categoryName";

    String DOWNLOAD_ITEMS = PACKAGE_PREFIX + "downloadItems";
    String ALL_PURCHASED_ITEMS = PACKAGE_PREFIX + "allPurchasedItems";
    String MEMORY_LABEL = PACKAGE_PREFIX + "memoryLabel";
    String MEMORY_VALUE = PACKAGE_PREFIX + "memoryValue";
    String AVAILABLE_SPACE = PACKAGE_PREFIX + "availableSpace";
    String ARTIST_ITEM = PACKAGE_PREFIX + "artistItem";
    /**
     * IntentUtils stores a GenreItem under this key and a Genre under GENRE_ITEM; they are
     * distinct keys and are not interchangeable.
     */
    String GENRE = PACKAGE_PREFIX + "genreId";
    String JUKE_BOX_ITEM = PACKAGE_PREFIX + "jukeBoxItem";
    String MY_JUKE_BOX_ITEMS = PACKAGE_PREFIX + "myjukeboxesList";
    String JUKE_BOX_NAME = PACKAGE_PREFIX + "jukeBoxName";

    String RBT_ITEM = PACKAGE_PREFIX + "rbtItem";
    String RBT_ITEM_NO_CONTEXT_MENU = PACKAGE_PREFIX + "rbtItemNoContextMenu";
    String RBT_PREVIEW_BACK_ONLY = PACKAGE_PREFIX + "rbtPreviewBackOnly";

    String CONTENT_ID = PACKAGE_PREFIX + "contentId";
    String CONTENT_TYPE = PACKAGE_PREFIX + "contentType";
    String PURCHASE_ITEM = PACKAGE_PREFIX + "purchaseItem";
    String PURCHASE_COMPLETE = PACKAGE_PREFIX + "purchaseComplete";

    String OPTION_ACTION = PACKAGE_PREFIX + "optionAction";
    String OPTION_MENU_ITEMS = PACKAGE_PREFIX + "optionMenuItems";

    /**
     * IntentUtils puts the signature and the startup flag into the inner launch intent, and puts
     * that inner intent itself under THIRD_PARTY_LAUNCH_INTENT on the outer home-screen intent.
     */
    String THIRD_PARTY_LAUNCH_THROUGH_STARTUP = PACKAGE_PREFIX + "3PartyLaunchThroughStartup";
    String THIRD_PARTY_LAUNCH_INTENT = PACKAGE_PREFIX + "3rdPartyLaunchIntent";
    String THIRD_PARTY_SIGNATURE = PACKAGE_PREFIX + "thirdPartySignature";

    /**
     * The explicit public static final modifiers change nothing, since interface fields already
     * have them, so these keys behave exactly like the ones above.
     */
    public static final String NO_FILTER_BY_GENRE = PACKAGE_PREFIX + "noFilterByGenre";

    public static final String BACK_SOFTKEY_ONLY = PACKAGE_PREFIX + "backSoftkeyOnly";

    public static final String LAUNCH_INTO_RBT_PAGE = PACKAGE_PREFIX + "launchIntoRbtPage";

    public static final String LAUNCHED_FROM_MY_RBTS = PACKAGE_PREFIX + "launchedFromMyRbts";

    public static final String LEADERBOARD_ITEM_ID = PACKAGE_PREFIX + "leaderboardItemId";

    public static final String LEADERBOARD_ITEM_TITLE = PACKAGE_PREFIX + "leaderboardItemTitle";

    public static final String LEADERBOARD_ITEM_TITLE_COUNT = PACKAGE_PREFIX + "leaderboardItemTitleCount";

    public static final String LEADERBOARD_ITEM_COUNT = PACKAGE_PREFIX + "leaderboardItemCount";    
    
   public static final String TsAndCs_TEXT = PACKAGE_PREFIX + "TsAndCsText";
   
   public static final String CALLER_DATA = PACKAGE_PREFIX + "callerData";
   
   public static final String SEARCH_TEXT = PACKAGE_PREFIX + "searchText";
   
}
