/*
 * Defines a fixed catalog of dialog descriptions. Each constant pairs a numeric SID with an icon
 * category, a title string resource, a body given either as a string resource ID or as a literal
 * String, and one or two button label resources. The four constructors differ only in the body
 * form and in whether a second button is given. Anything not passed keeps its Java default, so
 * one-button constants report 0 for button two, and resource-body constants report null body text.
 * No setters exist, so the values stay as built.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;

/**
 * The block comments group constants by purpose only; at runtime the constants are told apart by
 * their own fields. SID values repeat (230, 90, 145 and 209 each appear more than once, and many
 * constants use 0), so an SID alone cannot identify one constant. ONE_BUTTON_STRING_TEST is the
 * only constant that passes a literal String body. That selects the String constructor, so its
 * bodyTextId stays 0 and its getBodyText is non-null.
 */
public enum DialogData {
	/**
	 * Test dialogs
	 * 
	 */
	ONE_BUTTON_TEST(0, DialogIconTypes.ACTION_TAKEN,
			R.string.DialogTitle_Test, R.string.DialogText_OneButtonTest,
			R.string.Label_OK), ONE_BUTTON_STRING_TEST(0,
			DialogIconTypes.CONFIRMATION, R.string.DialogTitle_Test,
			"MY DIALOG TEST", R.string.Label_OK),

	/**
	 * Built with the int-body five-argument constructor, so getButton2StringId returns 0. It uses
	 * the ERROR icon even though it sits among the test constants.
	 */
	ONE_BUTTON_PARAMETER_TEST(0, DialogIconTypes.ERROR,
			R.string.DialogTitle_Test,
			R.string.DialogText_OneButtonParameterTest, R.string.Label_OK),

	/**
	 * In the six-argument form the first button gets OK and the second gets Cancel. Button one
	 * carries the affirmative label here, as it does in the Yes/No confirmations below.
	 */
	TWO_BUTTON_TEST(0, DialogIconTypes.ACTION_TAKEN,
			R.string.DialogTitle_Test, R.string.DialogText_TwoButtonTest,
			R.string.Label_OK, R.string.Label_Cancel),

	/**
	 * Confirmations
	 */
	CONFIRM_REMOVE_ALL_FROM_WISHLIST(102, DialogIconTypes.CONFIRMATION,
			R.string.Title_Popup_RemoveAllWishlist,
			R.string.Message_Popup_RemoveAllWishlist, R.string.Label_Yes,
			R.string.Label_No),

	/**
	 * Every confirmation in this group passes Label_Yes as button one and Label_No as button two.
	 */
	CONFIRM_REMOVE_FROM_WISHLIST(232, DialogIconTypes.CONFIRMATION,
			R.string.Title_Popup_RemoveFromWishlist,
			R.string.Message_Popup_RemoveFromWishlist, R.string.Label_Yes,
			R.string.Label_No),

	DELETE_CALLER_ID_CONFIRM(328, DialogIconTypes.CONFIRMATION,
			R.string.Title_Delete, R.string.Message_Delete_Caller_Id,
			R.string.Label_Yes, R.string.Label_No),
	DELETE_FRND_RCMDS_MDN_LIST(95, DialogIconTypes.CONFIRMATION,
			R.string.Title_Delete_All,
			R.string.Message_Popup_RemoveAllFriendRcmdsMDNList,
			R.string.Label_Yes, R.string.Label_No),
	DELETE_FRND_RCMDS(230, DialogIconTypes.CONFIRMATION,
			R.string.Title_Delete, R.string.Message_Popup_RemoveFriendRcmds,
			R.string.Label_Yes, R.string.Label_No),
	DELETE_RBT_CONFIRM_DIALOG(42, DialogIconTypes.CONFIRMATION,
			R.string.Title_Delete_RBT, R.string.Message_Delete_RBT,
			R.string.Label_Yes, R.string.Label_No),
	REMOVE_RBT_CONFIRM_DIALOG(338, DialogIconTypes.CONFIRMATION,
			R.string.Title_Remove_RBT, R.string.Message_Remove_RBT,
			R.string.Label_Yes, R.string.Label_No),
	DELETE_JUKEBOX_CONFIRM_DIALOG(229, DialogIconTypes.CONFIRMATION,
			R.string.Title_Delete_Jukebox, R.string.Message_Delete_Jukebox,
			R.string.Label_Yes, R.string.Label_No),
	ADD_RBT_TO_JUKEBOX_CONFIRM_DIALOG(234, DialogIconTypes.CONFIRMATION,
			R.string.Title_Add_To_Jukebox, R.string.Message_Add_RBT_To_Jukebox,
			R.string.Label_Yes, R.string.Label_No),
	CANCEL_ARTIST_ALERT_CONFIRM_DIALOG(233, DialogIconTypes.CONFIRMATION,
			R.string.Title_Cancel_Artist_Alert,
			R.string.Message_Cancel_Artist_Alert, R.string.Label_Yes,
			R.string.Label_No),
	CANCEL_ALL_ARTIST_ALERTS_CONFIRM_DIALOG(109, DialogIconTypes.CONFIRMATION,
			R.string.Title_Cancel_All, R.string.Message_Cancel_All_Artist_Alerts,
			R.string.Label_Yes, R.string.Label_No),
	SET_ARTIST_ALERT_CONFIRM_DIALOG(103, DialogIconTypes.CONFIRMATION,
			R.string.Title_Set_Artist_Alert, R.string.Message_Set_Artist_Alert,
			R.string.Label_Yes, R.string.Label_No),
	/**
	 * Shares SID 230 and Title_Delete with DELETE_FRND_RCMDS; the two constants differ only in
	 * body resource.
	 */
	CONFIRM_DELETE_RECOMMENDATION_DIALOG(230, DialogIconTypes.CONFIRMATION,
			R.string.Title_Delete, R.string.Message_Delete_Recommendation,
			R.string.Label_Yes, R.string.Label_No),		
			
	/**
	 * Upgrade dialogs
	 */
	OPTIONAL_UPGRADE(301, DialogIconTypes.CONFIRMATION,
			R.string.Title_Upgrade, R.string.Message_FromParameter,
			R.string.Label_Yes, R.string.Label_No),
	/**
	 * Differs from OPTIONAL_UPGRADE in SID (303 vs 301) and in its second button, which uses the
	 * exit-upgrade label instead of No. Both upgrade constants use Message_FromParameter as their
	 * body.
	 */
	MANDATORY_UPGRADE(303, DialogIconTypes.CONFIRMATION,
			R.string.Title_Upgrade, R.string.Message_FromParameter,
			R.string.Label_Yes, R.string.ButtonLabel_Exit_Upgrade),

	/**
	 * No content dialogs
	 */
	NO_ARTIST_ALERT_DIALOG(273, DialogIconTypes.NO_ICON,
			R.string.Title_Artist_Alerts, R.string.Message_No_Artist_Alert,
			R.string.ButtonLabel_Shop, R.string.Label_Cancel),
	/**
	 * In the no-content group, button one is the forward action (Shop or Create New) and button
	 * two dismisses (Cancel or OK). All three constants here carry NO_ICON.
	 */
	NO_JUKEBOX_DIALOG(272, DialogIconTypes.NO_ICON,
			R.string.Title_My_Jukeboxes, R.string.Message_No_Jukebox,
			R.string.ButtonLabel_Create_New, R.string.Label_OK),
	NO_RBT_SERVICE_DIALOG(326, DialogIconTypes.NO_ICON,
			R.string.SubTitle_RBT_Service, R.string.Message_No_RBTService,
			R.string.ButtonLabel_Shop, R.string.Label_Cancel),

	/**
	 * Action taken dialogs
	 */
	ADD_TO_WISHLIST_ACTION_TAKEN(7, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Popup_AddToWishlistActionTaken,
			R.string.Message_Popup_AddToWishlistActionTaken, R.string.Label_OK),
	/**
	 * Every action-taken constant uses an int body and the single Label_OK button, so
	 * getButton2StringId returns 0 for each of them.
	 */
	SEND_FRIEND_RCMDS(19, DialogIconTypes.ACTION_TAKEN, R.string.Title_Sent,
			R.string.Message_Recommendation_Sent, R.string.Label_OK),
	REMOVE_ALL_FROM_WISHLIST_ACTION_TAKEN(225, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Popup_RemoveAllWishlistActionTaken,
			R.string.Message_Popup_RemoveAllWishlistActionTaken,
			R.string.Label_OK),
	REMOVE_FROM_WISHLIST_ACTION_TAKEN(226, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Popup_RemoveFromWishlistActionTaken,
			R.string.Message_Popup_RemoveFromWishlistActionTaken,
			R.string.Label_OK),
	REMOVE_MY_JUKEBOX_ACTION_TAKEN(43, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Deleted, R.string.Message_Popup_RemoveItemActionTaken,
			R.string.Label_OK),
	REPLY_FRIEND_RCMDS(99, DialogIconTypes.ACTION_TAKEN, R.string.Title_Sent,
			R.string.Message_Reply_Recommendation, R.string.Label_OK),
	GENRE_PREFERENCES_SAVED_ACTION_TAKEN(227, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Saved,
			R.string.Message_Popup_GenrePreferencesSavedActionTaken,
			R.string.Label_OK),
	RATING(40, DialogIconTypes.ACTION_TAKEN, R.string.Title_Rated,
			R.string.Message_Rating, R.string.Label_OK),
	CALLER_ID_EDIT(334, DialogIconTypes.ACTION_TAKEN, R.string.Title_Saved,
			R.string.Message_Caller_ID_Edit, R.string.Label_OK),
	RBT_ASSIGNED_TO_CALLER_IDS(57, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Assign_To_Caller_ID, R.string.Message_RBT_Assigned_To_CallerId,
			R.string.Label_OK),
	SET_ARTIST_ALERT_ACTION_TAKEN(104, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Set_Artist_Alert,
			R.string.Message_Popup_SetArtistAlertActionTaken, R.string.Label_OK),
	CHANGE_MEMORY_STORAGE_ACTION_TAKEN(187, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Saved,
			R.string.Message_Popup_ChangeMemoryLocationActionTaken,
			R.string.Label_OK),
    JUKEBOX_CREATED(223, DialogIconTypes.ACTION_TAKEN, R.string.Title_Create_New,
                    R.string.Message_Jukebox_Created, R.string.Label_OK),
	RBT_ADDED_TO_JUKEBOX(76, DialogIconTypes.ACTION_TAKEN,
			R.string.Title_Added_To_Jukebox, R.string.Message_Added_RBT_To_Jukebox,
			R.string.Label_OK),
	/**
	 * The three AWAITING_DOWNLOAD_COMPLETE constants share SID 90, NO_ICON and
	 * Title_Download_Complete. Only their body resources differ, so they are told apart by
	 * constant, not by SID.
	 */
	AWAITING_DOWNLOAD_COMPLETE_ACTION_COMPLETE(90, DialogIconTypes.NO_ICON,
			R.string.Title_Download_Complete,
			R.string.Awaiting_Download_Complete, R.string.Label_OK),
	AWAITING_DOWNLOAD_COMPLETE_RINGTONE(90, DialogIconTypes.NO_ICON,
			R.string.Title_Download_Complete,
			R.string.Awaiting_Download_Complete_Ringtone, R.string.Label_OK),
	AWAITING_DOWNLOAD_COMPLETE_SONG(90, DialogIconTypes.NO_ICON,
			R.string.Title_Download_Complete,
			R.string.Awaiting_Download_Complete_Song, R.string.Label_OK),
	PURCHASE_DOWNLOAD_COMPLETE_ACTION_COMPLETE(207, DialogIconTypes.NO_ICON,
			R.string.Title_Download_Complete,
			R.string.Purchase_Download_Complete, R.string.Label_OK),
	RENAME_JUKEBOX_COMPLETE(228, DialogIconTypes.ACTION_TAKEN,R.string.Title_Renamed,
			R.string.Message_Renamed_Jukebox,R.string.Label_OK),

	/**
	 * Misc info dialogs
	 */
	PURCHASE_THANKS(295, DialogIconTypes.NO_ICON, R.string.Title_Thank_You,
			R.string.Thank_You_For_Your_Purchase, R.string.Label_OK),
	PURCHASE_RBT_COMPLETE(145, DialogIconTypes.NO_ICON,
			R.string.Purchase_Successful, R.string.Download_RBT_Complete,
			R.string.Label_OK),
	/**
	 * Shares SID 145, NO_ICON and the Purchase_Successful title with PURCHASE_RBT_COMPLETE; only
	 * the body differs.
	 */
	PURCHASE_VALUE_PAK_COMPLETE(145, DialogIconTypes.NO_ICON,
			R.string.Purchase_Successful,
			R.string.Message_ValuePak_Purchase_Successful, R.string.Label_OK),
	SET_RBT_AS_DEFAULT(209, DialogIconTypes.NO_ICON, R.string.Title_Set_Default,
			R.string.Message_Set_Default_RBT, R.string.Label_OK),
	/**
	 * Shares SID 209 and Title_Set_Default with SET_RBT_AS_DEFAULT; only the body differs.
	 */
	SET_JUKEBOX_AS_DEFAULT(209, DialogIconTypes.NO_ICON, R.string.Title_Set_Default,
			R.string.Message_Set_Default_Jukebox, R.string.Label_OK),			
	SUBSCRIBE_TO_RBT_SERVICE(204, DialogIconTypes.NO_ICON,
			R.string.Title_Thank_You, R.string.Subscribe_Message,
			R.string.Label_OK),

	/**
	 * Warning dialogs.
	 */
	AWAITING_DOWNLOAD_CANCELLED_WARNING(188, DialogIconTypes.WARNING,
			R.string.Title_Download_Cancelled,
			R.string.Awaiting_Download_Cancelled, R.string.Label_OK),
	PURCHASE_DOWNLOAD_CANCELLED_WARNING(213, DialogIconTypes.WARNING,
			R.string.Title_Download_Cancelled,
			R.string.Purchase_Download_Cancelled, R.string.Label_OK),
	/**
	 * Message_FromParameter is also the body of both upgrade constants, PURCHASE_JUKEBOX_LIMIT,
	 * ERROR_WITHOUT_CODE and ERROR_INVALID_MDN. These constants share one body resource and differ
	 * by title, icon, SID and buttons.
	 */
	DOWNLOAD_NOT_AVAILABLE(464, DialogIconTypes.WARNING, R.string.Title_Download,
            R.string.Message_FromParameter, R.string.Label_OK),
	MIN_RBTS(274, DialogIconTypes.WARNING, R.string.ButtonLabel_Create_New,
			R.string.Message_Min_RBTs, R.string.ButtonLabel_Shop,
			R.string.Label_Cancel),
	/**
	 * NO_JUKEBOXES, PURCHASE_JUKEBOX_LIMIT and NOT_IMPLEMENTED carry INFORMATION, and
	 * DOWNLOAD_INTERRUPTED carries NO_ICON, even though they sit under the warning heading.
	 * getIconType returns the icon type passed here, not anything tied to the grouping.
	 */
	NO_JUKEBOXES(270, DialogIconTypes.INFORMATION,
			R.string.Title_Add_To_Jukebox, R.string.Message_No_Jukeboxes_For_RBTs,
			R.string.Label_OK),
	PURCHASE_JUKEBOX_LIMIT (335, DialogIconTypes.INFORMATION,
			R.string.Title_Confirm_Purchase, R.string.Message_FromParameter,
			R.string.Label_OK),
	NOT_IMPLEMENTED(0, DialogIconTypes.INFORMATION, R.string.Title_NotYetImplemented,
			R.string.Message_XNotYetImplemented, R.string.Label_OK),			
	/**
	 * Two-button form with Resume as button one and Cancel as button two.
	 */
	DOWNLOAD_INTERRUPTED(210, DialogIconTypes.NO_ICON, R.string.Title_Download,
			R.string.Download_Interrupted, R.string.Label_Resume, R.string.Label_Cancel),
	NO_CALLER_ID_FOUND(327, DialogIconTypes.WARNING, R.string.Title_CallerIDs,
			R.string.Message_No_CallerIDs, R.string.ButtonLabel_Create_New,
			R.string.Label_Cancel),
	

	/**
	 * Error Dialog Text.
	 */
	ERROR_WITHOUT_CODE(0, DialogIconTypes.ERROR, R.string.Title_Error,
    		R.string.Message_FromParameter, R.string.Label_OK),
	/**
	 * ERROR_WITHOUT_CODE and ERROR_WITH_CODE both have SID 0 and the ERROR icon; only their body
	 * resources differ.
	 */
	ERROR_WITH_CODE(0, DialogIconTypes.ERROR, R.string.Title_Error,
			R.string.Error_MessageWithCode, R.string.Label_OK),
	ERROR_DOWNLOAD_1X(320, DialogIconTypes.ERROR, R.string.Title_Download_Edge,
			R.string.Download_No_Edge, R.string.Label_OK),
	ERROR_DOWNLOAD_EVDO(257, DialogIconTypes.ERROR, R.string.Title_Download,
			R.string.Download_No_Evdo, R.string.Label_OK),
	ERROR_DOWNLOAD_LTE(0, DialogIconTypes.ERROR, R.string.Title_Download,
			R.string.Download_No_LTE, R.string.Label_OK),
	ERROR_DOWNLOAD_MEMORY(189, DialogIconTypes.ERROR, R.string.Title_Download,
			R.string.Download_Memory_Full, R.string.Label_OK),
	ERROR_INSUFFICIENT_FUNDS(139, DialogIconTypes.ERROR,
			R.string.Title_Purchase_Failed, R.string.Message_Insufficient_Funds,
			R.string.Label_OK),
	ERROR_INVALID_MDN(0, DialogIconTypes.ERROR, R.string.Title_Phone_Number,
			R.string.Message_FromParameter, R.string.Label_OK),
	ERROR_INVALID_JUKEBOX_NAME(254, DialogIconTypes.ERROR,
			R.string.Title_Jukebox_Name, R.string.Message_Name_Jukebox,
			R.string.Label_OK),
	ERROR_NOT_ENOUGH_RBTS(85, DialogIconTypes.ERROR, R.string.Title_Create_New,
			R.string.Message_Min_RBTs_Not_Selected, R.string.Label_OK),
	ERROR_NOT_ENOUGH_CALLERIDS(332, DialogIconTypes.ERROR, R.string.Title_Assign_To_Caller_ID,
			R.string.Message_No_CallerIDs_Selected, R.string.Label_OK),
	ERROR_TOO_MANY_CALLERIDS(341, DialogIconTypes.ERROR, R.string.Title_Assign_To_Caller_ID,
			R.string.Message_Too_Many_CallerIds_Selected, R.string.Label_OK),
	ERROR_TOO_MANY_RBTS(246, DialogIconTypes.ERROR, R.string.Title_Create_New,
			R.string.Message_Too_Many_RBTs_Selected, R.string.Label_OK),
	ERROR_BLANK_CALLER_DATA(337, DialogIconTypes.ERROR,
			R.string.Title_Save, R.string.Message_Blank_Caller_Data,
			R.string.Label_OK),
	ERROR_INVALID_CALLER_MDN(251, DialogIconTypes.ERROR,
			R.string.Title_Phone_Number, R.string.Message_Invalid_Caller_MDN,
			R.string.Label_OK),
	ERROR_INVALID_CALLER_NAME(253, DialogIconTypes.ERROR,
			R.string.Title_Caller_ID_Name,
			R.string.Message_Invalid_Caller_Name, R.string.Label_OK),
	ERROR_INVALID_CALLER_DEFAULT_RBT(336, DialogIconTypes.ERROR,
			R.string.Title_RBT_Jukebox,
			R.string.Message_Invalid_Caller_Default_RBT, R.string.Label_OK),			
	ERROR_FAILED_TO_SET_ARTIST_ALERT(247, DialogIconTypes.ERROR,
			R.string.Title_Set_Artist_Alert,
			R.string.Message_Failed_To_Set_Artist_Alert, R.string.Label_OK),
	ERROR_REPLY_FRIEND_RCMDS_SMS(471, DialogIconTypes.ERROR,
			R.string.Title_Reply, R.string.Message_Reply_Recommendation_Failed, R.string.Label_OK),
	ERROR_INVALID_SEARCH(156, DialogIconTypes.ERROR, R.string.Title_Search,
			R.string.Message_Invalid_Search, R.string.Label_OK),
	ERROR_MAX_JUKEBOXES(255, DialogIconTypes.ERROR, R.string.ButtonLabel_Create_New,
			R.string.Message_Max_Jukeboxes, R.string.Label_OK),
	ERROR_UKNOWN_LIBRARY(0,DialogIconTypes.ERROR,R.string.Title_My_Music,
			R.string.Error_PlayerError, R.string.Label_OK ), 
	/**
	 * The SSO constants take their single button label from ButtonLabel_OK rather than the
	 * Label_OK resource used by the other one-button constants.
	 */
	SSO_LOGIN_CLIENT_LAUNCH_FAILED(0,DialogIconTypes.ERROR,
			R.string.Title_LoginClient,R.string.Message_SSO_Launch_Error,R.string.ButtonLabel_OK),		
	SSO_LOGIN_CLIENT_ERROR(0,DialogIconTypes.ERROR,
			R.string.Title_LoginClient,R.string.Message_SSO_Error,R.string.ButtonLabel_OK),		
	SSO_SECOND_AUTH_FAILED(0,DialogIconTypes.ERROR,
			R.string.Title_LoginClient,R.string.Message_SSO_Second_Auth_Error,R.string.ButtonLabel_OK),			
	/**
	 * Both requery constants use Message_SSO_Requery_Token_Empty and the WARNING icon, while the
	 * other four SSO constants use ERROR. This one offers Retry and Cancel;
	 * SSO_REQUERY_RETRY_EXPIRED offers only OK.
	 */
	SSO_REQUERY_TOKEN_EMPTY(0,DialogIconTypes.WARNING,
			R.string.Title_LoginClient,R.string.Message_SSO_Requery_Token_Empty,R.string.ButtonLabel_Retry,R.string.ButtonLabel_Cancel),
	SSO_REQUERY_RETRY_EXPIRED(0,DialogIconTypes.WARNING,
			R.string.Title_LoginClient,R.string.Message_SSO_Requery_Token_Empty,R.string.ButtonLabel_OK),	
	SSO_LOGIN_CLIENT_NOT_INSTALLED(0,DialogIconTypes.ERROR,
			R.string.Title_LoginClient,R.string.Message_SSO_LoginClient_Not_Installed,R.string.ButtonLabel_OK);
    
	
	/**
	 * Set by every constructor. It is 0 for the test constants, all six SSO constants and several
	 * error constants.
	 */
	private int SID;
	private DialogIconTypes iconType;
	private int titleTextId;
	/**
	 * Stays 0 when a String-body constructor is used.
	 */
	private int bodyTextId;
	private int button1StringId;
	/**
	 * Stays 0 whenever a five-argument constructor is used.
	 */
	private int button2StringId;
	/**
	 * Null for every constant except ONE_BUTTON_STRING_TEST.
	 */
	private String bodyText;

	/**
	 * Int-body, one-button form: bodyText stays null and button2StringId stays 0.
	 */
	DialogData(int sid, DialogIconTypes iconType, int titleTextId,
			int bodyTextId, int button1StringId) {
		this.SID = sid;
		this.iconType = iconType;
		this.titleTextId = titleTextId;
		this.bodyTextId = bodyTextId;
		this.button1StringId = button1StringId;
	}

	/**
	 * Int-body, two-button form: only bodyText keeps its default of null.
	 */
	DialogData(int sid, DialogIconTypes iconType, int titleTextId,
			int bodyTextId, int button1StringId, int button2StringId) {
		this.SID = sid;
		this.iconType = iconType;
		this.titleTextId = titleTextId;
		this.bodyTextId = bodyTextId;
		this.button1StringId = button1StringId;
		this.button2StringId = button2StringId;
	}
	
	/**
	 * String-body, one-button form: bodyTextId and button2StringId both stay 0.
	 */
	DialogData(int sid, DialogIconTypes iconType, int titleTextId,
			String bodyText, int button1StringId) {
		this.SID = sid;
		this.iconType = iconType;
		this.titleTextId = titleTextId;
		this.bodyText = bodyText;
		this.button1StringId = button1StringId;
	}

	/**
	 * String-body, two-button form: bodyTextId stays 0.
	 */
	DialogData(int sid, DialogIconTypes iconType, int titleTextId,
			String bodyText, int button1StringId, int button2StringId) {
		this.SID = sid;
		this.iconType = iconType;
		this.titleTextId = titleTextId;
		this.bodyText = bodyText;
		this.button1StringId = button1StringId;
		this.button2StringId = button2StringId;
	}

	/**
	 * Returns null unless the constant was built with a String body; in that case the body has to
	 * come from getBodyTextId instead.
	 */
	public String getBodyText() {
		return bodyText;
	}

	/**
	 * Returns 0 for ONE_BUTTON_STRING_TEST. Android never assigns 0 to a resource, so a zero here
	 * shows that the literal body applies.
	 */
	public int getBodyTextId() {
		return bodyTextId;
	}

	public int getButton1StringId() {
		return button1StringId;
	}

	/**
	 * Returns 0 for one-button constants, since their constructors never set this field.
	 */
	public int getButton2StringId() {
		return button2StringId;
	}

	/**
	 * The returned type's getIconId yields 0 for NO_ICON constants.
	 */
	public DialogIconTypes getIconType() {
		return iconType;
	}

	public int getSID() {
		return SID;
	}

	public int getTitleTextId() {
		return titleTextId;
	}
}
