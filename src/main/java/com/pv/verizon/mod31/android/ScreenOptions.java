/*
 * Builds, once in a static block, a table from each screen to two ordered key arrays, one for the
 * global menu and one for row menus. getGlobalOptions and getContextOptions both go through
 * makeOptions, which turns each ActionKey into an Option by its ordinal. For row menus only,
 * makeOptions also drops the options that ContextOptions rejects for the row's content type. The
 * table is never written after class loading, and each array's order is the order the menu shows.
 */
package com.pv.verizon.mod31.android;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * The options menus of each Screen. Global entries come up with the Options softkey or the MENU
 * key and act on the screen itself or on its global item (BaseMODActivity.getGlobalItem), so a
 * screen lists only those its code can carry out on that item. Contextual entries come up with a
 * tap on a row; ContextOptions then keeps those valid for the row's content type.
 */
public class ScreenOptions {

	/**
	 * Shared empty array for screens with no menu of that kind; makeOptions then loops zero times
	 * and returns an empty array.
	 */
	private static final ActionKey[] NONE = {};

	/**
	 * Passed whole as the varargs argument of put, so the same array object is stored for every
	 * screen that ends with these two keys; changing an element would change all those menus at
	 * once.
	 */
	private static final ActionKey[] HOME_HELP = { ActionKey.SA25, ActionKey.SA29 };

	/**
	 * Rows of catalog lists, of any content type.
	 */
	private static final ActionKey[] CATALOG = {
		ActionKey.SA38, ActionKey.SA39, ActionKey.SA40, ActionKey.SA42, ActionKey.SA44, ActionKey.SA45,
		ActionKey.SA46, ActionKey.SA47, ActionKey.SA48, ActionKey.SA49, ActionKey.SA50, ActionKey.SA51
	};

	/**
	 * Rows of a bundle, album, playlist or jukebox screen: as CATALOG, without More, which would
	 * open the screen already shown.
	 */
	private static final ActionKey[] CONTENT = {
		ActionKey.SA39, ActionKey.SA40, ActionKey.SA42, ActionKey.SA44, ActionKey.SA45, ActionKey.SA46,
		ActionKey.SA47, ActionKey.SA48, ActionKey.SA49, ActionKey.SA50, ActionKey.SA51
	};

	/**
	 * Rows of the user's own ringback tones; Delete works only in My Ringback Tones, Remove from
	 * Jukebox only in a jukebox's tones.
	 */
	private static final ActionKey[] MY_RBTS = {
		ActionKey.SA30, ActionKey.SA32, ActionKey.SA33, ActionKey.SA35, ActionKey.SA42, ActionKey.SA44,
		ActionKey.SA45, ActionKey.SA46, ActionKey.SA47, ActionKey.SA50
	};

	/**
	 * Identical to MY_RBTS except the fourth key, where SA37 stands in place of SA35.
	 */
	private static final ActionKey[] JUKEBOX_RBTS = {
		ActionKey.SA30, ActionKey.SA32, ActionKey.SA33, ActionKey.SA37, ActionKey.SA42, ActionKey.SA44,
		ActionKey.SA45, ActionKey.SA46, ActionKey.SA47, ActionKey.SA50
	};

	/**
	 * Per screen: index 0 the global keys, index 1 the contextual keys.
	 */
	private static final EnumMap<Screen, ActionKey[][]> OPTIONS = new EnumMap<Screen, ActionKey[][]>(Screen.class);

	static {
		// The main screen has no row menu, and its global menu has no SA25. A screen never put
		// here gets empty menus of both kinds, because makeOptions finds no entry for it.
		put(Screen.SCRN_MAIN, NONE, ActionKey.SA26, ActionKey.SA27, ActionKey.SA28, ActionKey.SA29);

		// store lists and pickers
		put(Screen.SCRN_WHATSNEW, CATALOG, HOME_HELP);
		put(Screen.SCRN_WHATSHOT, CATALOG, HOME_HELP);
		// Screens given NONE as their context keys get an empty array from getContextOptions
		// whatever the content type, so their rows open no menu.
		put(Screen.SCRN_CHOOSE_JUKEBOXES_PLAYLISTS, NONE, HOME_HELP);
		put(Screen.SCRN_VZW_PLAYLIST, NONE, HOME_HELP);
		put(Screen.SCRN_VZW_JUKEBOXES, NONE, HOME_HELP);
		put(Screen.SCRN_CHOOSE_ARTIST_GENRE, NONE, HOME_HELP);
		put(Screen.SCRN_ARTIST_ALL, NONE, HOME_HELP);
		put(Screen.SCRN_GENRE_LST, NONE, HOME_HELP);
		put(Screen.SCRN_SUBGENRE_LST, NONE, HOME_HELP);
		put(Screen.SCRN_ARTIST_SUBGENRES, NONE, HOME_HELP);
		// The artist's content list adds SA4 to SA7 to its global menu, in the order SA4, SA6,
		// SA5, SA7 that the menu shows.
		put(Screen.SCRN_ARTIST_CONTENT, CATALOG,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_NATIVE_ENTRY_UPSELL, CATALOG, HOME_HELP);
		put(Screen.SCRN_STORE_SEARCH, NONE, HOME_HELP);
		put(Screen.SCRN_STORE_SEARCH_RESULTS, CATALOG, HOME_HELP);
		put(Screen.SCRN_SIMILAR, CATALOG, HOME_HELP);
		put(Screen.SCRN_RELATED_CONTENT, CATALOG, HOME_HELP);
		put(Screen.SCRN_CROSS_PROMO, CATALOG, HOME_HELP);
		put(Screen.SCRN_ARTIST_ALERT_INBOX, CATALOG, HOME_HELP);
		put(Screen.SCRN_VZW_RECOMMEND, CATALOG, HOME_HELP);

		// collections; the leaderboard variants as their plain screens
		put(Screen.SCRN_BUNDLE_DETAIL, CONTENT, HOME_HELP);
		// Each leaderboard variant repeats its plain screen's entry key for key; a change to one
		// of a pair has to be made to the other, or the two show different menus.
		put(Screen.SCRN_BUNDLE_DETAIL_ITEM, CONTENT, HOME_HELP);
		put(Screen.SCRN_BUNDLE_DETAIL_LEADERBOARD, CONTENT, HOME_HELP);
		put(Screen.SCRN_ALBUM_DETAIL, CONTENT,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA55, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_ALBUM_DETAIL_LEADERBOARD, CONTENT,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA55, ActionKey.SA25, ActionKey.SA29);
		// Playlist screens carry only SA6 and SA7 of the SA4 to SA7 group.
		put(Screen.SCRN_VZW_PLAYLIST_SONGS, CONTENT, ActionKey.SA6, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_VZW_PLAYLIST_SONGS_LEADERBOARD, CONTENT, ActionKey.SA6, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_VZW_JUKEBOX_RBTS, CONTENT, HOME_HELP);
		put(Screen.SCRN_VZW_JUKEBOX_RBTS_LEADERBOARD, CONTENT, HOME_HELP);

		// previews and item details of a catalog item
		put(Screen.SCRN_PLAYER_PREVIEW_SONG, NONE, ActionKey.SA13, ActionKey.SA15, ActionKey.SA4, ActionKey.SA6,
				ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA52, ActionKey.SA25, ActionKey.SA26, ActionKey.SA29);
		// The three preview screens differ only in their eighth key (SA52, SA53, SA54) and in the
		// key between SA25 and SA29 (SA26, SA27, SA28).
		put(Screen.SCRN_PLAYER_PREVIEW_RT, NONE, ActionKey.SA13, ActionKey.SA15, ActionKey.SA4, ActionKey.SA6,
				ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA53, ActionKey.SA25, ActionKey.SA27, ActionKey.SA29);
		put(Screen.SCRN_PLAYER_PREVIEW_RBT, NONE, ActionKey.SA13, ActionKey.SA15, ActionKey.SA4, ActionKey.SA6,
				ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA54, ActionKey.SA25, ActionKey.SA28, ActionKey.SA29);
		put(Screen.SCRN_CATALOG_SONG_INFO, NONE, ActionKey.SA13, ActionKey.SA15, ActionKey.SA4, ActionKey.SA6,
				ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_CATALOG_ALBUM_INFO, NONE,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);

		// the user's own ringback tones, jukeboxes and caller IDs
		put(Screen.SCRN_MANAGE_MY_CONTENT, NONE, HOME_HELP);
		put(Screen.SCRN_MY_RBTS, MY_RBTS, HOME_HELP);
		put(Screen.SCRN_MY_JUKEBOXES, new ActionKey[] { ActionKey.SA31, ActionKey.SA32, ActionKey.SA34, ActionKey.SA36 },
				ActionKey.SA23, ActionKey.SA25, ActionKey.SA28, ActionKey.SA29);
		put(Screen.SCRN_VZW_MYJUKEBOX_RBTS, JUKEBOX_RBTS, ActionKey.SA25, ActionKey.SA28, ActionKey.SA29);
		put(Screen.SCRN_MY_CALLER_IDS, NONE, ActionKey.SA24, ActionKey.SA25, ActionKey.SA28, ActionKey.SA29);
		// The purchased ringback tone preview puts SA1, SA2, SA3 and SA11 ahead of the usual
		// preview keys; the STD_VZW variant below keeps only SA1 and SA2 of them, and none of the
		// preview keys.
		put(Screen.SCRN_PLAYER_PREVIEW_PURCHASED_RBT, NONE, ActionKey.SA1, ActionKey.SA2, ActionKey.SA3, ActionKey.SA11,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA54,
				ActionKey.SA25, ActionKey.SA28, ActionKey.SA29);
		put(Screen.SCRN_PLAYER_PREVIEW_PURCHASED_RBT_STD_VZW, NONE,
				ActionKey.SA1, ActionKey.SA2, ActionKey.SA25, ActionKey.SA28, ActionKey.SA29);

		// inboxes, purchases, wishlist and settings
		put(Screen.SCRN_MUSIC_INBOX, NONE, ActionKey.SA25, ActionKey.SA26, ActionKey.SA27, ActionKey.SA28, ActionKey.SA29);
		put(Screen.SCRN_DOWNLOAD_INBOX, NONE,
				ActionKey.SA22, ActionKey.SA25, ActionKey.SA26, ActionKey.SA27, ActionKey.SA28, ActionKey.SA29);
		put(Screen.SCRN_RECENT_PURCHASE_HISTORY, NONE,
				ActionKey.SA25, ActionKey.SA26, ActionKey.SA27, ActionKey.SA28, ActionKey.SA29);
		// The wishlist's row keys equal CATALOG with SA41 in place of SA40.
		put(Screen.SCRN_WISHLIST, new ActionKey[] { ActionKey.SA38, ActionKey.SA39, ActionKey.SA41, ActionKey.SA42,
				ActionKey.SA44, ActionKey.SA45, ActionKey.SA46, ActionKey.SA47, ActionKey.SA48, ActionKey.SA49,
				ActionKey.SA50, ActionKey.SA51 }, ActionKey.SA20, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_SETTINGS, NONE, HOME_HELP);
		put(Screen.SCRN_SETTINGS_ALERT, new ActionKey[] { ActionKey.SA38, ActionKey.SA42, ActionKey.SA43, ActionKey.SA46, ActionKey.SA47 },
				ActionKey.SA9, ActionKey.SA25, ActionKey.SA29);

		// friend recommendations; the global item is the recommendation, Reply needs a FriendMessage screen
		put(Screen.SCRN_FRND_RECOMMEND_FRND_LST, NONE, HOME_HELP);
		put(Screen.SCRN_FRND_RECOMMEND_CONTENT_LIST, NONE, HOME_HELP);
		// Friend recommendation details begin their global keys with SA8, SA10 or both; the bundle
		// and album screens have no SA8. All of them except the artist screen give rows the
		// CONTENT keys.
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_SINGLE_SONG, CONTENT, ActionKey.SA8, ActionKey.SA10, ActionKey.SA13,
				ActionKey.SA15, ActionKey.SA4, ActionKey.SA6, ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA52,
				ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_SINGLE_RT, CONTENT, ActionKey.SA8, ActionKey.SA10, ActionKey.SA13,
				ActionKey.SA15, ActionKey.SA4, ActionKey.SA6, ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA53,
				ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_SINGLE_RBT, CONTENT, ActionKey.SA8, ActionKey.SA10, ActionKey.SA13,
				ActionKey.SA15, ActionKey.SA4, ActionKey.SA6, ActionKey.SA17, ActionKey.SA5, ActionKey.SA7, ActionKey.SA54,
				ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_BUNDLE, CONTENT, ActionKey.SA10, ActionKey.SA13, ActionKey.SA15,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_BUNDLE_ITEM, CONTENT, ActionKey.SA10, ActionKey.SA13, ActionKey.SA15,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_ALBUM, CONTENT, ActionKey.SA10,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA55, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_PLAYLIST, CONTENT,
				ActionKey.SA8, ActionKey.SA10, ActionKey.SA6, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_JUKEBOX, CONTENT, ActionKey.SA8, ActionKey.SA10, ActionKey.SA13,
				ActionKey.SA15, ActionKey.SA6, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
		put(Screen.SCRN_FRND_RECOMMEND_DETAIL_ARTIST, NONE, ActionKey.SA8, ActionKey.SA10,
				ActionKey.SA4, ActionKey.SA6, ActionKey.SA5, ActionKey.SA7, ActionKey.SA25, ActionKey.SA29);
	}

	/**
	 * Stores the global keys at index 0 and the context keys at index 1, the reverse of the
	 * argument order. A second put for the same screen would silently replace the first, as
	 * EnumMap.put does.
	 */
	private static void put(Screen screen, ActionKey[] contextKeys, ActionKey... globalKeys) {
		OPTIONS.put(screen, new ActionKey[][] { globalKeys, contextKeys });
	}

	/**
	 * The screen's contextual options that are valid for the content type; empty for a screen
	 * without row menus.
	 */
	public static Option[] getContextOptions(Screen screen, ContentType contentType) {
		// Index 1 selects the row keys; a null contentType is handed on to ContextOptions as it
		// is.
		return makeOptions(screen, 1, contentType);
	}

	/**
	 * The screen's global options; empty for an unknown screen.
	 */
	public static Option[] getGlobalOptions(Screen screen) {
		// Index 0 selects the global keys, which makeOptions never filters, so the null content
		// type is never looked at.
		return makeOptions(screen, 0, null);
	}

	/**
	 * For example, SCRN_MAIN with index 0 yields the Options for SA26, SA27, SA28 and SA29 in that
	 * order; with index 1 it yields an empty array.
	 */
	private static Option[] makeOptions(Screen screen, int index, ContentType contentType) {
		ArrayList<Option> result = new ArrayList<Option>();
		ActionKey[][] keys = OPTIONS.get(screen);
		if (keys != null) {
			for (ActionKey key : keys[index]) {
				// The lookup goes by ordinal. Inserting or moving an ActionKey constant therefore
				// changes the number passed to Option.getOptionForKeyOrdinal for every key after
				// it.
				Option option = Option.getOptionForKeyOrdinal(key.ordinal());
				// Row keys are kept only when valid for the content type, so the result can be
				// shorter than the key array, or even empty.
				if (index == 0 || ContextOptions.optionIsValidForContentType(option, contentType)) {
					result.add(option);
				}
			}
		}
		// A new array on each call, so changing it leaves the table as it was.
		return result.toArray(new Option[result.size()]);
	}
}
