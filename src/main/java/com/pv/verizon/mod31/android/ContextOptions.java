/*
 * Decides whether an option applies to a content type using a fixed table. Each row starts with an
 * ActionKey ordinal, followed by one 0/1 flag per content type column. optionIsValidForContentType
 * finds the row for the option's action key, maps the content type to a column, and answers true
 * only when that flag is 1. Options without a row, and content types without a column, get false.
 */
package com.pv.verizon.mod31.android;

public class ContextOptions {

	private static final boolean DEBUG = false;

	/**
	 * Rows are matched by ordinal, so reordering the ActionKey constants changes which row belongs
	 * to which key. Every non-empty row needs ten entries, because getIndex can return up to 9.
	 */
	private static int[][] CONTEXT_OPTIONS = {
        // each row holds the action key ordinal, then flags for Song, Ringtone, Ringback tone, Album,
		// Artist, Bundle, Playlist, Jukebox, Default RBT; empty rows are disabled
					  {
                       ActionKey.SA30.ordinal(),  0,     0,       1,        0,     0,    0,   0,    0, 1
					  }
					, {
					   ActionKey.SA31.ordinal(),  0,     0,       0,        0,     0,    0,   0,   1, 0
					  }
					, {
					   ActionKey.SA32.ordinal(),  0,     0,       1,        0,     0,    0,   0,   1, 1
					  }
					, {
					   ActionKey.SA33.ordinal(),  0,     0,       1,        0,     0,    0,   0,   0, 0
					  }
					, {
					   ActionKey.SA34.ordinal(),  0,     0,       0,        0,     0,    0,   0,   1, 0
					  }
					, {
					   ActionKey.SA35.ordinal(),  0,     0,       1,        0,     0,    0,   0,   0, 0
					  }
					, {
					   ActionKey.SA36.ordinal(),  0,     0,       0,        0,     0,    0,   0,   1, 0
					  }
					, {
					   ActionKey.SA37.ordinal(),  0,     0,       1,        0,     0,    0,   0,   1, 1
					  }
					, {
					   ActionKey.SA38.ordinal(),  0,     0,       0,        1,     1,    1,   1,   1, 0
					  }
					, {
					  }
					, {
					  }
					, {
					  }
                    , {
                       ActionKey.SA42.ordinal(),  1,     1,       1,        1,     1,    1,   1,   1, 0
                      }
                    , {
                       ActionKey.SA43.ordinal(),  1,     1,       1,        1,     1,    1,   1,   1, 0
                      }
                    , {
                       ActionKey.SA44.ordinal(),  1,     1,       1,        1,     1,    1,   0,   0, 0
                      }
                    , {
                       ActionKey.SA45.ordinal(),  1,     1,       1,        0,     0,    0,   0,   0, 0
                      }
                    , {
                       ActionKey.SA46.ordinal(),  1,     1,       1,        1,     1,    1,   0,   0, 0
                      }
                    , {
                       ActionKey.SA47.ordinal(),  1,     1,       1,        1,     1,    1,   1,   1, 0
                      }
                    , {
                       ActionKey.SA48.ordinal(),  1,     0,       0,        0,     0,    0,   0,   0, 0
                      }
                    , {
                       ActionKey.SA49.ordinal(),  0,     1,       0,        0,     0,    0,   0,   0, 0
                      }
                    , {
                       ActionKey.SA50.ordinal(),  0,     0,       1,        0,     0,    0,   0,   0, 0
                      }
                    , {
                       ActionKey.SA51.ordinal(),  0,     0,       0,        1,     0,    0,   0,   0, 0
                      }
					};

    /**
     * Column 0 holds the ordinal, so the flag columns start at 1.
     */
    private static final int SONG_INDEX = 1;
    private static final int RINGTONE_INDEX = 2;
    private static final int RINGBACK_TONE_INDEX = 3;
    private static final int ALBUM_INDEX = 4;
    private static final int ARTIST_INDEX = 5;
    private static final int BUNDLE_INDEX = 6;
    private static final int PLAYLIST_INDEX = 7;
    private static final int JUKEBOX_INDEX = 8;
    private static final int DEFAULT_RBT_INDEX = 9;

	/**
	 * A linear scan that stops at the first row whose ordinal matches. Empty rows are skipped
	 * before index 0 is read, since that read would throw on them. Returns null for keys that have
	 * no row, such as SA1.
	 */
	private static int[] getActionSubarray(final ActionKey actionKey) {
		final int val = actionKey.ordinal();
		int[] actionArray = null;

		for (int i = 0; i < CONTEXT_OPTIONS.length && actionArray == null; ++i) {
			if (CONTEXT_OPTIONS[i].length > 0 && CONTEXT_OPTIONS[i][0] == val) {
				actionArray = CONTEXT_OPTIONS[i];
			}
		}

		return actionArray;
	}

	/**
	 * PLAYLISTCONTENT shares the SONG column, while GENRE and TRACKITEM fall through to -1. A null
	 * contentType throws NullPointerException at the switch.
	 */
	private static int getIndex(final ContentType contentType) {
		int index;

		switch (contentType) {
		case ALBUM:
			index = ALBUM_INDEX;
			break;
		case ARTIST:
			index = ARTIST_INDEX;
			break;
		case BUNDLE:
			index = BUNDLE_INDEX;
			break;
        case DEFAULT_RBT:
            index = DEFAULT_RBT_INDEX;
            break;
		case JUKEBOX:
			index = JUKEBOX_INDEX;
			break;
		case PLAYLIST:
			index = PLAYLIST_INDEX;
			break;
		case RINGBACK_TONE:
			index = RINGBACK_TONE_INDEX;
			break;
		case RINGTONE:
			index = RINGTONE_INDEX;
			break;
		case PLAYLISTCONTENT:
		case SONG:
			index = SONG_INDEX;
			break;
        default:
            index = -1;
		}

		return index;
	}

	/**
	 * <br>Method Name:   optionIsValidForContentType
	 * <br>Description:  determines if the given Option is valid for the given ContentType
	 * @param option The option being evaluated
	 * @param contentType the ContentType being evaluated
	 * @return true if option is valid for contentType, false otherwise
	 */
	public static boolean optionIsValidForContentType(final Option option, final ContentType contentType) {
		// Example: for SA38 with ALBUM, getIndex returns 4 and the SA38 row holds 1 there, so the
		// result is true. The same key with SONG reads index 1, which holds 0, giving false.
		final int[] actionArray = getActionSubarray(option.getActionKey());
		boolean result = false;

		if (null != actionArray) {
			final int index = getIndex(contentType);
			// -1 means the type has no column; the result stays false instead of reading out of
			// range.
			if (index != -1) {
				result = (actionArray[index] == 1);
			}
		}
		return result;
	}
}
