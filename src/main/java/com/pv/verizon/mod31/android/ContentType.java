/*
 * Maps the content type strings the server uses to constants and supplies each type's plural and
 * singular display labels from string resources. A label getter returns null where the constant
 * has no resource id.
 */
package com.pv.verizon.mod31.android;

import android.content.Context;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public enum ContentType {
	SONG("MUSIC", R.string.Label_Songs, R.string.Label_Song),
	RINGTONE("VZWTONE", R.string.Label_Ringtones, R.string.Label_Ringtone),
	RINGBACK_TONE("RINGBACK", R.string.Label_Ringback_Tones, R.string.Label_Ringback_Tone),
	PLAYLIST("PLAYLIST", R.string.Label_Playlists, R.string.Label_Playlist),
	PLAYLISTCONTENT("PLAYLIST_CONTENT"),
	ALBUM("ALBUM", R.string.Label_Albums, R.string.Label_Album),
	/**
	 * Jukebox has only a singular label, so getLabelText returns null for it.
	 */
	JUKEBOX("JUKEBOX", -1, R.string.Label_Jukebox),
	BUNDLE("BUNDLE", R.string.Label_Bundles, R.string.Label_Bundle),
	TRACKITEM("TRACKITEM"),
	ARTIST(null, R.string.Label_Artists, R.string.Label_Artist),
	GENRE(null, R.string.Label_Genres, R.string.Label_Genre),
	DEFAULT_RBT(null);

	// String resource ids for the plural and singular labels; -1 means no label.
	private int labelTextId = -1;
	private int singularLabelTextId = -1;
	private String serverText;

	/**
	 * Types built with this constructor have neither label, so all three label getters return
	 * null.
	 */
	ContentType(final String serverText) {
		this.serverText = serverText;
	}

	ContentType(final String serverText, final int labelTextId, final int singularLabelTextId) {
		this.serverText = serverText;
		this.labelTextId = labelTextId;
		this.singularLabelTextId = singularLabelTextId;
	}

	/**
	 * The match ignores case. Only SONG, RINGTONE, RINGBACK_TONE, ALBUM, JUKEBOX, PLAYLIST, BUNDLE
	 * and PLAYLISTCONTENT can be returned. Example: "music" gives SONG, while "ARTIST", any
	 * unmatched string, or null gives null.
	 */
	public static ContentType getContentTypeForServerText(final String serverText) {
		ContentType result = null;

		if (serverText != null) {
			if (serverText.equalsIgnoreCase(SONG.serverText)) {
				result = SONG;
			} else if (serverText.equalsIgnoreCase(RINGTONE.serverText)) {
				result = RINGTONE;
			} else if (serverText.equalsIgnoreCase(RINGBACK_TONE.serverText)) {
				result = RINGBACK_TONE;
			} else if (serverText.equalsIgnoreCase(ALBUM.serverText)) {
				result = ALBUM;
			} else if (serverText.equalsIgnoreCase(JUKEBOX.serverText)) {
				result = JUKEBOX;
			}  else if (serverText.equalsIgnoreCase(PLAYLIST.serverText)) {
				result = PLAYLIST;
			} else if (serverText.equalsIgnoreCase(BUNDLE.serverText)) {
				result = BUNDLE;
			} else if (serverText.equalsIgnoreCase(PLAYLISTCONTENT.serverText)) {
				result = PLAYLISTCONTENT;
			}
		}

		return result;
	}

	public String getLabelText(final Context context) {
		return (labelTextId != -1) ? context.getString(labelTextId) : null;
	}

	/**
	 * Same label as the Context overload, resolved through ActivityUtils instead.
	 */
	public String getLabelText(final ActivityUtils utils) {
		return (labelTextId != -1) ? utils.getResourceString(labelTextId) : null;
	}

	public String getServerText() {
		return serverText;
	}

	public String getSingularLabelText(final ActivityUtils utils) {
		return (singularLabelTextId != -1) ? utils.getResourceString(singularLabelTextId) : null;
	}
}
