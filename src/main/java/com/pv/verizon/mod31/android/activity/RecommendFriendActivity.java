/*
 * Runs a two-step screen for recommending a song, other music item or artist to a friend: first a
 * phone-number layout, then a message layout, swapped with setContentView while phoneEntryMode
 * records which one is shown. The item comes from the launching intent, or from the retained
 * instance after a configuration change, and fixes the contentType, id and name that go into the
 * RecommendFriendRequest. DONE validates and normalizes the number, then moves to message entry.
 * BACK from message entry returns to the number and keeps the typed message, and SEND fires the
 * request. Saved-state keys carry the step, number, message and contact name across recreation,
 * and restoreDialog re-shows the invalid-number or sent dialog.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.RecommendFriendRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.util.Logger;

public class RecommendFriendActivity extends BaseMODActivity {

	private final static boolean DEBUG = false;

	private final static String IS_PHONE_ENTRY_MODE = "phoneEntryMode";
	private final static String PHONE_VALUE = "phoneValue";
	private final static String MESSAGE_VALUE = "messageValue";
	private final static String CONTACT_NAME = "contactName";

	/**
	 * Shown as the denominator of the character counter, for example "12/40".
	 */
	private final static int MAX_MESSAGE_LEN = 40;

	private String titleMessage;

	private String contactName;
	private String id;
	private String name;
	private ContentType contentType;
	private String textMessage;
	/**
	 * True while the phone-number layout is shown; it is saved under IS_PHONE_ENTRY_MODE so
	 * recreation reopens the same step.
	 */
	private boolean phoneEntryMode = true;
	/**
	 * phoneValue is the digits-only number sent in the request, while phoneDisplayValue keeps the
	 * number as typed and is what refills the phone field.
	 */
	private String phoneValue = "";
	private String phoneDisplayValue = "";
	/**
	 * Keeps the message while the phone layout is shown, because swapping layouts discards the
	 * message EditText and its text.
	 */
	private String messageValue = "";
	private TextView phone;
	private TextView textCount;
	private EditText message;
	private ListableItem item;

	/**
	 * The text watcher for the text box.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts characters including spaces, so 12 typed characters show "12/40".
			textCount.setText(s.length() + "/" + MAX_MESSAGE_LEN);
		}
	};

	/**
	 * Lower-cases the singular label of contentType for dialog text, and falls back to an empty
	 * string when the label is null.
	 */
	private String getContentTypeString() {
		String contentTypeString = contentType
				.getSingularLabelText(getActivityUtils());
		if (contentTypeString != null) {
			return contentTypeString.toLowerCase();
		}

		return "";
	}

	/**
	 * Resolves the item lazily, trying a media item before an artist, and caches it in item so
	 * later calls skip reading the intent.
	 */
	private ListableItem getItem() {
		if ((item == null)) {
			item = IntentUtils.getMediaItem(getIntent());

			if (item == null) {
				item = IntentUtils.getArtistItem(getIntent());
			}
		}

		return item;
	}

	/**
	 * Uses the same lookup order as getItem but without caching, for callers that only hold an
	 * Intent; returns null when the intent carries neither kind of item.
	 */
	public static String getTitleText(Context context, Intent intent) {

		String title = null;
		ListableItem musicItem = IntentUtils.getMediaItem(intent);

		if (musicItem == null) {
			musicItem = IntentUtils.getArtistItem(intent);
		}

		if (musicItem != null) {
			title = getTitleText(context, musicItem);
		}

		return title;
	}

	private static String getTitleText(Context context, ListableItem item) {
		return context.getString(R.string.Title_Recommend_ToFriend,
				item.getName());
	}

	/**
	 * Send request to recommend the item to a friend.
	 */
	private void sendRcmds() {
		// The request carries contentType, the digits-only phoneValue, id, name and the trimmed
		// message; on error the activity simply closes.
		RecommendFriendRequest query = new RecommendFriendRequest(this,
				contentType, phoneValue, id, name, textMessage);

		query
				.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

					public void onError(ErrorData error) {
						finish();
					}

					public void onSuccess() {
						String contentType = getContentTypeString();

						// For artists onCreate_Impl can leave name null, so the confirmation takes
						// the artist name from item instead.
						if (RecommendFriendActivity.this.contentType == ContentType.ARTIST) {
							name = item.getName();
						}

						// Uses the matching contact's name when the number is in contacts,
						// otherwise the number itself; contactName is saved so a restored dialog
						// shows the same text.
						contactName = FriendRcmdsUtils.findFriendFromContacts(
								RecommendFriendActivity.this, phoneValue);
						if ((contactName == null) || (contactName.length() == 0)) {
							contactName = phoneValue;
						}

						getDialogUtils()
								.showDialog(DialogData.SEND_FRIEND_RCMDS,
										sentOnClickListener, null,
										new String[] { contentType, name,
												contactName });
					}
				});

		query.execute();
	}

	/**
	 * Replaces the whole layout, so message and textCount must be looked up again; earlier text is
	 * refilled from messageValue and the counter starts at its length.
	 */
	private void switchToMessageEntryMode() {
		phoneEntryMode = false;

		setContentView(R.layout.friend_recommend_message);

		message = ((EditText) findViewById(R.id.message));

		int textLength = 0;

		if ((messageValue != null && messageValue.length() > 0)) {
			message.setText(messageValue);
			textLength = messageValue.length();
		}

		textCount = (TextView) findViewById(R.id.text_count);

		setScreenTitle(titleMessage);
		textCount.setText(textLength + "/" + MAX_MESSAGE_LEN);
		if (message != null) {
			message.addTextChangedListener(textWatcher);
		}

		registerSoftkeys(SoftkeyBar.BACK_SEND_CANCEL);
	}

	private void switchToPhoneEntryMode() {
		phoneEntryMode = true;

		if (message != null) {
			// Captures the message before setContentView drops the message view, so a later switch
			// back to message entry can restore it.
			messageValue = message.getText().toString().trim();
		}

		setContentView(R.layout.friend_recommend_phone);

		phone = (TextView) findViewById(R.id.phone_number);

		if ((phoneDisplayValue != null && phoneDisplayValue.length() > 0)) {
			phone.setText(phoneDisplayValue);
		}

		registerSoftkeys(SoftkeyBar.BACK_DONE_CANCEL);
		setScreenTitle(titleMessage);
	}

	protected void handleBackSoftKey() {
		if (!phoneEntryMode) {
			// Switch back to phone entry mode.
			switchToPhoneEntryMode();
		} else {
			super.handleBackSoftKey();
		}
	}

	/**
	 * The pattern needs ten digits, with optional parentheses around the first three and at most
	 * one space or hyphen after each group. For example, "(555) 123-4567" passes and becomes
	 * "5551234567" in phoneValue, while phoneDisplayValue keeps the typed form. Nine digits or
	 * other separators show the invalid-number dialog and stay on this step.
	 */
	protected void handleDoneSoftKey() {
		phoneDisplayValue = phone.getText().toString().trim();
		phoneValue = phoneDisplayValue;
		if (phoneValue
				.matches("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{4})$")) {
			if (phoneValue.contains("-") || phoneValue.contains("(")
					|| phoneValue.contains(")") || phoneValue.contains(" ")) {
				if (phoneValue.contains("("))
					phoneValue = phoneValue.replace("(", "");
				if (phoneValue.contains(")"))
					phoneValue = phoneValue.replace(")", "");
				if (phoneValue.contains("-"))
					phoneValue = phoneValue.replace("-", "");
				if (phoneValue.contains(" "))
					phoneValue = phoneValue.replace(" ", "");
			}
			switchToMessageEntryMode();
		} else {
			getDialogUtils().showDialog(DialogData.ERROR_INVALID_MDN, null,
					null, new String[] { getString(R.string.Message_MDN_LESS_THAN_TEN) });
		}
	}

	protected void handleSendSoftKey() {
		super.handleSendSoftKey();

		// The message is trimmed before sending; only a successful request leads to the sent
		// dialog.
		textMessage = message.getText().toString().trim();

		sendRcmds();
	}

	protected void onCreate_Impl(Bundle savedInstanceState) {
		// Restores the step and entered values; the display value is reset to the stored number,
		// which is already digits-only when saved from message mode.
		if (savedInstanceState != null) {
			phoneEntryMode = savedInstanceState
					.getBoolean(IS_PHONE_ENTRY_MODE);
			if (savedInstanceState.getString(PHONE_VALUE) != null) {
				phoneValue = savedInstanceState.getString(PHONE_VALUE);
				phoneDisplayValue = phoneValue;
			}
			if (savedInstanceState.getString(MESSAGE_VALUE) != null) {
				messageValue = savedInstanceState.getString(MESSAGE_VALUE);
			}
			contactName = savedInstanceState.getString(CONTACT_NAME);
		}

		if (!phoneEntryMode) {
			switchToMessageEntryMode();
		} else {
			// Repeats the layout setup of switchToPhoneEntryMode without reading message text,
			// since no message view exists yet.
			setContentView(R.layout.friend_recommend_phone);

			phone = (TextView) findViewById(R.id.phone_number);

			if ((phoneDisplayValue != null && phoneDisplayValue.length() > 0)) {
				phone.setText(phoneDisplayValue);
			}

			registerSoftkeys(SoftkeyBar.BACK_DONE_CANCEL);
		}

		// Reuses an item retained across a configuration change instead of reading the intent
		// again.
		Object retainedItem = getLastNonConfigurationInstance();
		if (retainedItem == null) {
			item = getItem();
		} else {
			item = (ListableItem) retainedItem;
		}

		if (item != null) {
			if (item instanceof Artist) {
				Artist artist = (Artist) item;

				// Artists are sent as ContentType.ARTIST with their numeric id turned into a
				// string.
				contentType = ContentType.ARTIST;
				id = Long.toString(artist.getId());

				if (id == null) {
					name = artist.getName();
				} else {
					name = null;
				}
			} else if (item instanceof MusicItem) {
				MusicItem musicItem = (MusicItem) item;

				contentType = musicItem.getContentType();
				name = musicItem.getName();
				// Bundles and playlists are identified by category ID, and every other music type
				// by item ID.
				switch (contentType) {
				case BUNDLE:
				case PLAYLIST:
					id = musicItem.getCategoryID();
					break;
				default:
					id = musicItem.getItemID();
					break;
				}
			} else {
				// Any other item type cannot be recommended, so the activity logs it and closes
				// before any title is set.
				Logger
						.logError("Unexpected type in RecommendToFriend: "
								+ item.getClass().getName());
				finish();
				return;
			}

			// Set here as well because switchToMessageEntryMode ran earlier, while titleMessage
			// was still null.
			titleMessage = getTitleText(this, item);
			setScreenTitle(titleMessage);
		}
	}

	protected void onDestroy() {
		phone = null;
		item = null;
		textCount = null;
		message = null;
		contactName = null;
		contentType =null;
		messageValue = null;
		phoneValue = null;
		
		super.onDestroy();
	}

	public Object onRetainNonConfigurationInstance() {
		// Hands the resolved item to the next instance, which reads it back with
		// getLastNonConfigurationInstance in onCreate_Impl.
		return item;
	}

	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(IS_PHONE_ENTRY_MODE, phoneEntryMode);

		// In phone mode the number comes from the live field and the message from messageValue; in
		// message mode it is the reverse, with phoneValue already normalized.
		if (phoneEntryMode) {
			outState.putString(PHONE_VALUE, phone.getText().toString().trim());
			if ((messageValue != null) && messageValue.trim().length() > 0) {
				outState.putString(MESSAGE_VALUE, messageValue.trim());
			}
		} else {
			outState.putString(MESSAGE_VALUE, message.getText().toString()
					.trim());
			if ((phoneValue != null) && phoneValue.trim().length() > 0) {
				outState.putString(PHONE_VALUE, phoneValue.trim());
			}
		}

		outState.putString(CONTACT_NAME, contactName);

		// The content label and item name are stored only while a dialog is showing.
		if (getDialogUtils().isDialogShowing()) {
			outState
					.putString("ContentType",
							getContentTypeString());
			outState.putString("ItemName", name);
		}

		super.onSaveInstanceState(outState);
	}

	protected void restoreDialog(SaveDialogData saveDialogData) {
		if (saveDialogData != null) {
			if (saveDialogData.getData() == DialogData.ERROR_INVALID_MDN) {
				// Running the DONE handler again re-checks the restored phone field, re-showing
				// the error only if it is still invalid.
				handleDoneSoftKey();
			} else if (saveDialogData.getData() == DialogData.SEND_FRIEND_RCMDS) {
				getDialogUtils()
						.showDialog(DialogData.SEND_FRIEND_RCMDS,
								sentOnClickListener, null,
								new String[] { getContentTypeString(), name,
										contactName });

			} else {
				super.restoreDialog(saveDialogData);
			}
		}
	}

	/**
	 * The softkey on click listener for the sent information screen.
	 */
	View.OnClickListener sentOnClickListener = new View.OnClickListener() {
		// Closes the activity when the sent confirmation is dismissed.
		public void onClick(View v) {
			finish();
		}
	};
}
