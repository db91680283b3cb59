/*
 * Defines a fixed table of menu options, each pairing an ActionKey with a label string resource,
 * an OptionAction and a contextual flag. Callers pass the ordinal of an ActionKey to
 * getOptionForKeyOrdinal, which finds the matching table entry; they then read its label, action
 * and flag through the getters. The private constructor means every instance comes from the static
 * table. Because the class defines no readResolve, deserializing an Option gives a new object
 * separate from the table entry, so equality should be judged by getActionKey rather than by
 * identity.
 */
package com.pv.verizon.mod31.android;

import com.pv.android.verizon.mod.R;

import java.io.Serializable;

public class Option implements Serializable{	

	
	/**
	 * Scans OPTIONS in array order and returns the first entry whose ActionKey ordinal equals key,
	 * so the result is never null. For example, passing ActionKey.SA30.ordinal() returns the SA30
	 * entry: set-as-default ringback action, contextual true. Static initialization of OPTIONS
	 * finishes before this method can run, even though the field is declared further down.
	 */
	public static Option getOptionForKeyOrdinal(int key) {		
		Option result = null;
		// The result==null test ends the loop at the first match. If two entries ever shared a
		// key, the earlier one would win.
		for (int i=0; i<OPTIONS.length && result==null; i++) {		
			Option option = OPTIONS[i];					
			if (option.getActionKey().ordinal()==key) {
				result = option;					
			}
		}
		// An int that matches no entry's key ordinal, such as a negative number or one past the
		// last key, ends up here instead of returning null.
		if (result==null) {
			throw new IllegalArgumentException("No Option for key ordinal " + key);
		}
		return result;
	}
	
	/**
	 * Each key from SA1 to SA55 appears exactly once. The final argument is 1 for contextual
	 * entries and 0 for the rest. The same label and action can appear under two keys that differ
	 * only in that flag, for example SA1 and SA30, or SA16 and SA44. Because lookups go by key,
	 * these pairs do not collide. Adding an entry needs a matching ActionKey constant; otherwise
	 * lookups by that key's ordinal throw.
	 */
	private static final Option[] OPTIONS = {
		
		new Option(ActionKey.SA1, R.string.IDS_LabelContextMenuSetasDefault, OptionAction.ACTION_SET_AS_DEFAULT_RBT, 0),
		new Option(ActionKey.SA2, R.string.IDS_LabelOptionAssignToCallerID, OptionAction.ACTION_LAUNCH_ASSIGN_TO_CALLER, 0),
		new Option(ActionKey.SA3, R.string.IDS_LabelContextMenuAddtoJukebox, OptionAction.ACTION_ADD_TO_JUKEBOX_OPTION, 0),
		new Option(ActionKey.SA4, R.string.IDS_LabelOptionSetArtistAlert, OptionAction.ACTION_OPTIONS_SET_ARTIST_ALERT, 0),
		new Option(ActionKey.SA5, R.string.IDS_LabelOptionFindSimilar, OptionAction.ACTION_FIND_SIMILAR, 0),
		new Option(ActionKey.SA6, R.string.IDS_LabelOptionRecommendtoFriend, OptionAction.ACTION_RECOMMEND_TO_FRIEND, 0),
		new Option(ActionKey.SA7, R.string.IDS_LabelContextMenuRate, OptionAction.ACTION_SHOW_RATE_CONTENT_DIALOG, 0),
		new Option(ActionKey.SA8, R.string.IDS_LabelOptionReplyto, OptionAction.ACTION_REPLY_TO_USERNAME, 0),
		new Option(ActionKey.SA9, R.string.IDS_LabelOptionCancelAll, OptionAction.ACTION_OPTIONS_CANCEL_ALL_ALERTS, 0),		
		new Option(ActionKey.SA10, R.string.IDS_LabelContextMenuDelete, OptionAction.ACTION_OPTIONS_DELETE_ONE_REC_FROM_FRIEND, 0),		
		new Option(ActionKey.SA11, R.string.IDS_LabelContextMenuDelete, OptionAction.ACTION_DELETE_RINGBACK_TONE_QUESTION, 0),
		new Option(ActionKey.SA12, R.string.IDS_LabelOptionBuyAll, OptionAction.ACTION_BUY_ALL, 0),		
		new Option(ActionKey.SA13, R.string.IDS_LabelContextMenuBuywithOption, OptionAction.ACTION_OPTIONS_BUY_WITH_OPTION, 0),
		new Option(ActionKey.SA14, R.string.IDS_LabelOptionBuyAllwithOption, OptionAction.ACTION_OPTIONS_BUY_ALL_WITH_OPTION, 0),
		new Option(ActionKey.SA15, R.string.IDS_LabelContextMenuAddtoWishlist, OptionAction.ACTION_ADD_TO_WISHLIST, 0),
		new Option(ActionKey.SA16, R.string.IDS_LabelContextMenuSetArtistAlert, OptionAction.ACTION_OPTIONS_SET_ARTIST_ALERT, 0),
		new Option(ActionKey.SA17, R.string.IDS_LabelContextMenuGetRelated, OptionAction.ACTION_OPTIONS_GET_RELATED, 0),		
		new Option(ActionKey.SA18, R.string.IDS_LabelContextMenuFindSimilar, OptionAction.ACTION_OPTIONS_FIND_SIMILAR, 0),
		new Option(ActionKey.SA19, R.string.IDS_LabelContextMenuAlbumInfo, OptionAction.ACTION_OPTIONS_GOTO_ALBUM_INFO, 0),
		
		new Option(ActionKey.SA20, R.string.IDS_LabelOptionRemoveAll, OptionAction.ACTION_REMOVEALL_FROM_WISHLIST_CONFIRM, 0),
		new Option(ActionKey.SA21, R.string.IDS_LabelOptionCancelAll, OptionAction.ACTION_OPTIONS_CANCEL_ALL, 0),
		new Option(ActionKey.SA22, R.string.IDS_LabelOptionDownloadAll, OptionAction.ACTION_OPTIONS_DOWNLOAD_ALL, 0),
		new Option(ActionKey.SA23, R.string.IDS_LabelContextMenuCreateNew, OptionAction.ACTION_CREATE_NEW_JUKEBOX_OPTION, 0),
		
		new Option(ActionKey.SA24, R.string.IDS_LabelHeaderNewCallerID, OptionAction.ACTION_LAUNCH_NEW_CALLER_ID_FORM, 0),
		
		new Option(ActionKey.SA25, R.string.IDS_LabelOptionHome, OptionAction.ACTION_HOME, 0),
		new Option(ActionKey.SA26, R.string.IDS_LabelOptionMyMusic, OptionAction.ACTION_OPTIONS_GOTO_MYMUSIC, 0),
		new Option(ActionKey.SA27, R.string.IDS_LabelOptionMyRingtones, OptionAction.ACTION_OPTIONS_GOTO_MYRINGTONES, 0),
		new Option(ActionKey.SA28, R.string.IDS_LabelOptionMyRingbackTones, OptionAction.ACTION_OPTIONS_GOTO_MYRINGBACK_TONES, 0),
		new Option(ActionKey.SA29, R.string.IDS_LabelOptionHelp, OptionAction.ACTION_OPTIONS_GOTO_HELP, 0),		
		
		new Option(ActionKey.SA30, R.string.IDS_LabelContextMenuSetasDefault, OptionAction.ACTION_SET_AS_DEFAULT_RBT, 1),
		new Option(ActionKey.SA31, R.string.IDS_SET_AS_DEFAULT_JUKEBOX, OptionAction.ACTION_SET_AS_DEFAULT_JUKEBOX, 1),
		new Option(ActionKey.SA32, R.string.IDS_LabelTitleAssignToCallerID, OptionAction.ACTION_LAUNCH_ASSIGN_TO_CALLER, 1),
		new Option(ActionKey.SA33, R.string.IDS_LabelContextMenuAddtoJukebox, OptionAction.ACTION_ADD_TO_JUKEBOX_OPTION, 1),
		new Option(ActionKey.SA34, R.string.IDS_RENAME_JUKEBOX, OptionAction.ACTION_RENAME_JUKEBOX_OPTION, 1),
		new Option(ActionKey.SA35, R.string.IDS_LabelContextMenuDelete, OptionAction.ACTION_DELETE_RINGBACK_TONE_QUESTION, 1),
		new Option(ActionKey.SA36, R.string.IDS_DELETE_JUKEBOX, OptionAction.ACTION_DELETE_JUKEBOX_CONFIRM, 1),
		
		new Option(ActionKey.SA37, R.string.IDS_LabelOptionRemoveFromJukebox, OptionAction.ACTION_REMOVE_RINGBACK_TONE_QUESTION, 1),
		new Option(ActionKey.SA38, R.string.IDS_LabelContextMenuMore, OptionAction.ACTION_OPTIONS_MORE, 1),
		new Option(ActionKey.SA39, R.string.IDS_LabelContextMenuBuywithOption, OptionAction.ACTION_OPTIONS_BUY_WITH_OPTION, 1),		
		new Option(ActionKey.SA40, R.string.IDS_LabelContextMenuAddtoWishlist, OptionAction.ACTION_ADD_TO_WISHLIST, 1),
		new Option(ActionKey.SA41, R.string.IDS_LabelHeaderRemoveWishlistItem, OptionAction.ACTION_REMOVE_FROM_WISHLIST_CONFIRM, 1),		
		new Option(ActionKey.SA42, R.string.IDS_LabelContextMenuRecommendtoFriend, OptionAction.ACTION_OPTIONS_RECOMMEND_TO_FRIEND, 1),
		
		new Option(ActionKey.SA43, R.string.IDS_LabelContextMenuCancelArtistAlert, OptionAction.ACTION_OPTIONS_CANCEL_ARTIST_ALERT, 1),
		new Option(ActionKey.SA44, R.string.IDS_LabelContextMenuSetArtistAlert, OptionAction.ACTION_OPTIONS_SET_ARTIST_ALERT, 1),
		new Option(ActionKey.SA45, R.string.IDS_LabelContextMenuGetRelated, OptionAction.ACTION_OPTIONS_GET_RELATED, 1),
		new Option(ActionKey.SA46, R.string.IDS_LabelContextMenuFindSimilar, OptionAction.ACTION_OPTIONS_FIND_SIMILAR, 1),
		
		new Option(ActionKey.SA47, R.string.IDS_LabelContextMenuRate, OptionAction.ACTION_SHOW_RATE_CONTENT_DIALOG, 1),
		new Option(ActionKey.SA48, R.string.IDS_LabelContextMenuSongInfo, OptionAction.ACTION_OPTIONS_GOTO_SONG_INFO, 1),		
		new Option(ActionKey.SA49, R.string.IDS_LabelContextMenuRingtoneInfo, OptionAction.ACTION_OPTIONS_GOTO_RINGTONE_INFO, 1),
		new Option(ActionKey.SA50, R.string.IDS_LabelContextMenuRingbackToneInfo, OptionAction.ACTION_OPTIONS_GOTO_RINGBACK_TONE_INFO, 1),
		new Option(ActionKey.SA51, R.string.IDS_LabelContextMenuAlbumInfo, OptionAction.ACTION_OPTIONS_GOTO_ALBUM_INFO, 1),

		new Option(ActionKey.SA52, R.string.IDS_LabelContextMenuSongInfo, OptionAction.ACTION_OPTIONS_GOTO_SONG_INFO, 0),		
		new Option(ActionKey.SA53, R.string.IDS_LabelContextMenuRingtoneInfo, OptionAction.ACTION_OPTIONS_GOTO_RINGTONE_INFO, 0),
		new Option(ActionKey.SA54, R.string.IDS_LabelContextMenuRingbackToneInfo, OptionAction.ACTION_OPTIONS_GOTO_RINGBACK_TONE_INFO, 0),
		new Option(ActionKey.SA55, R.string.IDS_LabelContextMenuAlbumInfo, OptionAction.ACTION_OPTIONS_GOTO_ALBUM_INFO, 0)
		
	};
	
	
	/**
	 * This is the only field getOptionForKeyOrdinal compares, and it compares its ordinal.
	 */
	private ActionKey actionKey;
	/**
	 * This is an Android string resource ID from R.string, not the label text itself, so it must
	 * be resolved through Resources before it can be shown.
	 */
	private int labelResourceID;
	private OptionAction action;
	/**
	 * Stored as a boolean even though the constructor receives an int.
	 */
	private boolean isContextual;
	
	/**
	 * Private, so the OPTIONS table is the only source of instances.
	 */
	private Option(ActionKey ak, int labelResourceID, OptionAction oa, int isContextual) {
		super();
		this.actionKey = ak;
		this.labelResourceID = labelResourceID;
		this.action = oa;
		// Only the value 1 yields true; 0, and any other value, gives false.
		this.isContextual = (isContextual==1) ? true : false;
	}
	
	/**
	 * This is the action the caller should carry out when the option is chosen; several keys share
	 * the same action.
	 */
	public OptionAction getAction() {
		return action;
	}	
	
	public ActionKey getActionKey() {
		return actionKey;
	}
	
	public int getLabelResourceID() {
		return labelResourceID;
	}
	
	/**
	 * True for the entries built with a final argument of 1, SA30 to SA51; false for all the
	 * others.
	 */
	public boolean isContextual() {
		return isContextual;
	}
	
	
}
