/*
 * Gathers string constants shared across the program: camelCase action or command names, four
 * human-readable error messages, and three numeric page codes written as strings. The class has no
 * state or behavior; it only names literals. Because every field is a static final String set from
 * a literal, each is a compile-time constant that Java copies into any class that reads it.
 * Editing a value here therefore requires recompiling those classes too, not just this one.
 */
package com.pv.verizon.mod31.common.network.data;

public class Parameters {

  public static final String HIDE_KEYBOARD = "hideKeyboard";
  public static final String SHOW_KEYBOARD = "showKeyboard";
  public static final String KEYBOARD = "keyboard";
  public static final String SUPERSIZE = "supersize";
  /**
   * Most values are the camelCase form of the constant name with underscores removed, e.g.
   * GET_LIST_ITEM holds getListItem; the entries noted below do not follow that rule, so look up a
   * value rather than deriving it from the name.
   */
  public static final String GET_COUNT = "getCount";
  public static final String GET_LIST_ITEM = "getListItem";
  public static final String GET_ALERT_CONTENT = "getAlertContent";
  public static final String NAVIGATE = "navigate";
  public static final String START_ANIMATION = "startAnimation";
  public static final String CANCEL_ANIMATION = "cancelAnimation";
  /**
   * These four are readable phrases with spaces and a capital first letter, not identifiers;
   * String.equals comparisons against them match only the exact text, including case and spacing.
   */
  public static final String NULL_ARGUMENT = "Null argument";
  public static final String INVALID_ARGUMENT = "Invalid argument";
  public static final String INVALID_NUM_ARGUMENT = "Invalid number of argument";
  public static final String INVALID_ACTION = "Invalid action";
  /**
   * The values add a has prefix that the names leave out: EVDO_COVERAGE holds hasEvdoCoverage and
   * EVDO_COVERAGE_ONLY holds hasEvdoCoverageOnly.
   */
  public static final String EVDO_COVERAGE = "hasEvdoCoverage";
  public static final String EVDO_COVERAGE_ONLY = "hasEvdoCoverageOnly";
  public static final String ADD_USER_SEARCH_TERM = "addUserSearchTerm";
  public static final String ADD_LISTENER = "addListener";
  public static final String REMOVE_LISTENER = "removeListener";
  public static final String ADD_ALERT_LISTENER = "addAlertListener";
  public static final String GET_DIALOG_TEXT = "getDialogText";
  /**
   * GET_DIALOG_TEXT_WITH_PARAMS extends the value of GET_DIALOG_TEXT with a WithParams suffix, so
   * a startsWith test on getDialogText matches both.
   */
  public static final String GET_DIALOG_TEXT_WITH_PARAMS = "getDialogTextWithParams";
  public static final String AVAILABLE_SPACE = "availableSpace";
  public static final String CANCEL_GET_SONG = "cancelGetSong";
  public static final String EXTRACT_PREVIEW_URL = "extractPreviewURL";
  public static final String DELETE_FILE = "deleteFile";
  public static final String GET_SONG = "getSong";
  public static final String GET_PENDING_DOWNLOADS = "getPendingDownloads";
  public static final String CONFIRM_DOWNLOAD_COMPLETE = "confirmDownloadComplete";
  public static final String DELETE_PREVIEW_FILE = "deletePreviewFile";
  public static final String GET_PREVIEW = "getPreview";
  public static final String GET_LICENSE = "getLicense";
  /**
   * ROAMING holds isRoaming, another value carrying a prefix the name leaves out.
   */
  public static final String ROAMING = "isRoaming";
  public static final String LOG_PREVIEWS = "logPreviews";
  public static final String GET_SERVICE_DETAILS = "getServiceDetails";
  /**
   * MANAGE_TS_AND_CS holds acceptTsAndCs, so a search for manageTsAndCs finds nothing; the verb in
   * the value differs from the one in the name.
   */
  public static final String MANAGE_TS_AND_CS = "acceptTsAndCs";
  public static final String GET_VALUE_PAKS = "getValuePaks";
  public static final String BUY_VALUE_PAK = "buyValuePak";
  public static final String VIEW_PURCHASES = "viewPurchases";
  public static final String DEBUG = "debug";
  public static final String STARTUP = "startup";
  public static final String MANAGE_WISHLIST = "manageWishlist";
  public static final String MANAGE_HELP = "manageHelp";
  /**
   * The whatsHot and whatsNew groups each pair a base value with Music, Ringtones, Ringbacktones
   * and Album suffixes appended directly, e.g. whatsNew plus Album gives whatsNewAlbum.
   */
  public static final String WHATS_HOT = "whatsHot";
  public static final String WHATS_HOT_MUSIC = "whatsHotMusic";
  public static final String WHATS_HOT_RINGTONES = "whatsHotRingtones";
  public static final String WHATS_HOT_RINGBACKTONES = "whatsHotRingbacktones";
  public static final String WHATS_HOT_ALBUM = "whatsHotAlbum";
  public static final String WHATS_NEW = "whatsNew";
  public static final String WHATS_NEW_MUSIC = "whatsNewMusic";
  public static final String WHATS_NEW_RINGTONES = "whatsNewRingtones";
  public static final String WHATS_NEW_RINGBACKTONES = "whatsNewRingbacktones";
  public static final String WHATS_NEW_ALBUM = "whatsNewAlbum";
  public static final String GET_WISHLIST = "getWishlist";
  public static final String FIND_OTHER_ITEM = "findOtherItem";
  public static final String FIND_OTHER_ARTIST = "findOtherArtist";
  public static final String FIND_OTHER_CATEGORY = "findOtherCategory";
  public static final String CATALOG_HOME = "catalogHome";
  public static final String CATALOG = "catalog";
  public static final String SEARCH_RINGTONES = "searchRingtones";
  public static final String SEARCH_RINGBACKTONES = "searchRingbacktones";
  public static final String SEARCH_MUSIC = "searchMusic";
  public static final String SEARCH_ALBUM = "searchAlbum";
  /**
   * Artist content values follow the same base-plus-For-kind pattern, e.g.
   * artistContentForRingbacktones; the Bundle variant sits further down as
   * ARTIST_CONTENT_FOR_BUNDLE.
   */
  public static final String ARTIST_CONTENT = "artistContent";
  public static final String ARTIST_CONTENT_FOR_RINGTONES = "artistContentForRingtones";
  public static final String ARTIST_CONTENT_FOR_MUSIC = "artistContentForMusic";
  public static final String ARTIST_CONTENT_FOR_ALBUM = "artistContentForAlbum";
  public static final String ARTIST_CONTENT_FOR_RINGBACKTONES = "artistContentForRingbacktones";
  public static final String RATE_ITEM = "rateItem";
  /**
   * Rcmds stays abbreviated in every recommendation value, from sendItemRcmds to getFriendRcmds,
   * so a search for the full word finds none of them.
   */
  public static final String SEND_ITEM_RCMDS = "sendItemRcmds";
  public static final String CANCEL_ITEM_RCMDS = "cancelItemRcmds";
  public static final String ADD_ITEM_ALERT = "addItemAlert";
  public static final String DELETE_ITEM_ALERT = "deleteItemAlert";
  public static final String MODIFY_DEFAULT = "modifyDefault";
  public static final String ADD_ITEM_WISHLIST = "addItemWishlist";
  public static final String DELETE_ITEM_WISHLIST = "deleteItemWishlist";
  public static final String BUY_ITEM = "buyItem";
  public static final String GET_ITEM_DETAILS = "getItemDetails";
  public static final String VIEW_CREDITS = "viewCredits";
  public static final String VIEW_MY_JUKEBOX = "viewMyJukebox";
  /**
   * The acronym RBT stays upper case inside values, as in viewMyJukeboxWithoutRBT and
   * viewMyRBTAndJukebox, instead of being camel-cased to Rbt.
   */
  public static final String VIEW_MY_JUKEBOX_WITHOUT_RBT = "viewMyJukeboxWithoutRBT";
  public static final String VIEW_MY_RBT = "viewMyRBT";
  public static final String VIEW_MY_RBT_AND_JUKEBOX = "viewMyRBTAndJukebox";
  /**
   * The callpage codes are decimal digits held as strings rather than ints, so they equal only the
   * same text, e.g. "13" but not 13 or "013"; they are listed as 0, 19, 13, not in numeric order.
   */
  public static final String CALLPAGE_UNDEFINED = "0";
  public static final String CALLPAGE_GET_IT_NOW_SEARCH = "19";
  public static final String CALLPAGE_WISHLIST = "13";
  public static final String SEND_RINGTONE_GIFT = "sendRingtoneGift";
  public static final String SEND_RINGBACKTONE_GIFT = "sendRingbacktoneGift";
  public static final String SEND_TRACK_GIFT = "sendTrackGift";
  public static final String SUBMIT_GIFT_PURCHASE = "submitGiftPurchase";
  public static final String ADD_RADIO_SIGNAL = "addRadioSignal";
  public static final String PLAYLIST = "playlist";
  public static final String PLAYLIST_CONTENT = "playlistContent";
  public static final String SUBMIT_PURCHASE = "submitPurchase";
  public static final String SEARCH_BUNDLE = "searchBundle";
  public static final String BUNDLE = "bundle";
  public static final String LEADER_BOARD = "leaderBoard";
  public static final String LAUNCH_LIBRARY = "launchLibrary";
  public static final String LAUNCH_SETTINGS = "launchSettings";
  public static final String VIEW_ARTIST_ALERT_SETTINGS = "viewArtistAlertSettings";
  public static final String CLIENT_UPGRADE = "clientUpgrade";
  public static final String VIEW_RBT_SETTINGS = "viewRBTSettings";
  public static final String VIEW_CALLER_LIST_SETTINGS = "viewCallerListSettings";
  public static final String CREATE_NEW_JUKEBOX = "createNewJukebox";
  public static final String RENAME_JUKEBOX = "renameJukebox";
  public static final String MODIFY_MY_JUKEBOX = "modifyMyJukebox";
  /**
   * CANCEL holds the bare word cancel, which also begins cancelGetSong, cancelAnimation and the
   * cancel-Rcmds values, so a prefix or substring match on it would hit those too.
   */
  public static final String CANCEL = "cancel";
  public static final String DELETE_MY_RBT = "deleteMyRBT";
  public static final String DELETE_ALL_MY_RBT = "deleteAllMyRBT";
  public static final String ADD_RBT_CALLER = "addRBTCaller";
  public static final String UPDATE_RBT_CALLER = "updateRBTCaller";
  public static final String DELETE_RBT_CALLER = "deleteRBTCaller";
  public static final String REMOVE_RBT_FROM_JUKEBOX = "removeRBTFromJukebox";
  public static final String ADD_RBT_TO_JUKEBOX = "addRBTToJukebox";
  public static final String GET_DECK = "getDeck";
  public static final String MODIFY_GENRE_PREFS = "modifyGenrePrefs";
  public static final String MODIFY_ALERT = "modifyAlert";
  public static final String RATE_ARTIST = "rateArtist";
  public static final String CANCEL_ARTIST_RCMDS = "cancelArtistRcmds";
  public static final String DELETE_ARTIST_ALERT = "deleteArtistAlert";
  public static final String ADD_ARTIST_ALERT = "addArtistAlert";
  public static final String DELETE_ALL_ALERT = "deleteAllAlert";
  public static final String DELETE_ALL_WISHLIST = "deleteAllWishlist";
  public static final String BUY_ALL_WISHLIST = "buyAllWishlist";
  public static final String DELETE_CATEGORY_ALERT = "deleteCategoryAlert";
  public static final String ADD_CATEGORY_ALERT = "addCategoryAlert";
  public static final String DELETE_CATEGORY_WISHLIST = "deleteCategoryWishlist";
  public static final String ADD_CATEGORY_WISHLIST = "addCategoryWishlist";
  public static final String RATE_CATEGORY = "rateCategory";
  public static final String BUY_CATEGORY = "buyCategory";
  public static final String SEND_CATEGORY_RCMDS = "sendCategoryRcmds";
  public static final String CANCEL_CATEGORY_RCMDS = "cancelCategoryRcmds";
  public static final String SEND_ARTIST_RCMDS = "sendArtistRcmds";
  public static final String GET_GENRES = "getGenres";
  public static final String GET_ARTIST_LIST = "getArtistList";
  public static final String GET_ARTIST_DETAILS = "getArtistDetails";
  public static final String GET_CATEGORY_DETAILS = "getCategoryDetails";
  public static final String GET_RELATED_CONTENT = "getRelatedContent";
  public static final String ARTIST_CONTENT_FOR_BUNDLE = "artistContentForBundle";
  public static final String GET_RELATED_BUNDLE = "getRelatedBundle";
  public static final String GET_GROUP_CONTENT = "getGroupContent";
  public static final String GET_JUKEBOX_DETAILS = "getJukeboxDetails";
  /**
   * CLEAR, JUKEBOX and GENRE hold single lower-case words; genre also appears in getGenres and
   * modifyGenrePrefs, but only with a capital G there.
   */
  public static final String CLEAR = "clear";
  public static final String JUKEBOX = "jukebox";
  public static final String GENRE = "genre";
  public static final String DELETE_JUKEBOX = "deleteJukebox";
  public static final String BACKGROUND_APP = "backgroundApp";
  public static final String GET_SONG_STATUS = "getSongStatus";
  public static final String CANCEL_ALL_RCMDS = "cancelAllRcmds";
  /**
   * These two names are singular, but their values end in s: getRelatedRingtones and
   * getRelatedRingbacktones. GET_RELATED_MUSIC holds getRelatedMusic, with no such change.
   */
  public static final String GET_RELATED_ITEM = "getRelatedItem";
  public static final String GET_RELATED_MUSIC = "getRelatedMusic";
  public static final String GET_RELATED_RINGTONE = "getRelatedRingtones";
  public static final String GET_RELATED_RINGBACKTONE = "getRelatedRingbacktones";
  /**
   * VZW stays upper case in getVZWRcmds, while PSEARCH becomes PSearch in the three values after
   * it.
   */
  public static final String GET_VZW_RCMDS = "getVZWRcmds";
  public static final String GET_PSEARCH_MATCHES = "getPSearchMatches";
  public static final String REFRESH_PSEARCH_LIST = "refreshPSearchList";
  public static final String GET_PSEARCH_LIST = "getPSearchList";
  public static final String IS_MIXED = "isMixed";
  public static final String GET_FRIEND_RCMDS = "getFriendRcmds";
  public static final String GET_FRIENDS_MDN_LIST = "getFriendsMdnList";
  /**
   * This pair mirrors ADD_LISTENER and REMOVE_LISTENER, with ThirdPartyLaunch inserted before
   * Listener.
   */
  public static final String ADD_THIRD_PARTY_LAUNCH_LISTENER = "addThirdPartyLaunchListener";
  public static final String REMOVE_THIRD_PARTY_LAUNCH_LISTENER = "removeThirdPartyLaunchListener";

}
