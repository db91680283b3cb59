/*
 * Composes an SMS reply to a friend who recommended an item and sends it to that friend's number
 * through SmsManager. The FriendRcmdsItem from the intent supplies the number, the item name and
 * the content label used in the title and dialogs. SEND locks the input and softkeys and sends the
 * text. A BroadcastReceiver for the SMS_SENT action then shows the success or failure dialog based
 * on the result code. Once the receiver exists it is unregistered in onPause and registered again
 * in onResume, and the typed message is saved across recreation.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class ReplyFriendRecommendationActivity extends BaseMODActivity {

	private final static boolean DEBUG = false;

	private final static String MESSAGE = "message";

	/**
	 * Enforced by the LengthFilter set in onCreate_Impl, so the counter stops at "160/160".
	 */
	private final static int MAX_MESSAGE_LEN = 160;

	private EditText message;
	private TextView textCount;

	private String phoneNumber;
	private String contentType;
	private String contentName;
	private FriendRcmdsItem item;
	/**
	 * Action of the sent PendingIntent and of the receiver's filter; the two must match for send
	 * results to arrive.
	 */
	private static final String SENT = "SMS_SENT";

	private BroadcastReceiver broadcastReceiver;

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
			textCount.setText(s.length() + "/" + MAX_MESSAGE_LEN);
		}
	};

	public static String getTitleText(Context context, Intent intent) {

		String title = null;
		FriendRcmdsItem friend = IntentUtils.getFriendRecomsItem(intent);

		if (friend != null) {
			// Formats the title with the recommender's number and returns null when the intent has
			// no recommendation item.
			title = String.format(context
					.getString(R.string.Title_Reply_Friend_Recommend), friend
					.getFriendRcmdMDN());
		}

		return title;
	}

	private void sendMessage(String sms) {
		// The PendingIntent broadcasts SENT with the send result. The receiver turns RESULT_OK
		// into the success dialog and the four listed SmsManager errors into the failure dialog,
		// and ignores any other code. It is registered before sending, so the result is not
		// missed.
		PendingIntent sentPI = PendingIntent.getBroadcast(
				ReplyFriendRecommendationActivity.this, 0, new Intent(SENT), 0);
		broadcastReceiver = new BroadcastReceiver() {
			private String sentStatus = ""; //$NON-NLS-1$
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					showSuccessDialog();
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				case SmsManager.RESULT_ERROR_NO_SERVICE:
				case SmsManager.RESULT_ERROR_NULL_PDU:
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					showFailedDialog();
					break;
				}
			}
		};

		registerReceiver(broadcastReceiver, new IntentFilter(SENT));
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, sms,
				sentPI, null);

	}

	private void setRecommendationDetails() {
		// Reuses item if it is already set, otherwise reads it from the intent. Song labels keep
		// their case, while every other content label is lower-cased.
		if (item == null) {
			item = IntentUtils.getFriendRecomsItem(getIntent());
		}

		phoneNumber = item.getFriendRcmdMDN();
		ListableItem listableItem = item.getListableItem();
		contentName = listableItem.getName();
		if (listableItem.getContentType() == ContentType.SONG) {
			contentType = listableItem.getContentType()
					.getSingularLabelText(getActivityUtils());
		} else {
			contentType = listableItem.getContentType()
					.getSingularLabelText(getActivityUtils()).toLowerCase();
		}
	}

	/**
	 * Shows the dialog for a reply that could not be sent.
	 */
	private void showFailedDialog() {
		getDialogUtils().showDialog(
				DialogData.ERROR_REPLY_FRIEND_RCMDS_SMS,
				null,
				null,
				new String[] { contentType, contentName, item.getName() });
	}

	private void showSuccessDialog() {
		getDialogUtils().showDialog(DialogData.REPLY_FRIEND_RCMDS,
				sentOnClickListener, null,
				new String[] { message.getText().toString().trim(), item.getName() });
	}

	/**
	 * Called when SEND softkey is clicked.
	 */
	protected void handleSendSoftKey() {
		// An empty field does nothing. Text made only of spaces shows the failure dialog without
		// sending. Otherwise the untrimmed text is sent, and the input is locked so it cannot be
		// sent twice.
		String msg = message.getText().toString();

		// Only send if at least some message body to send.
		if (msg.length() > 0) {

			if (msg.trim().length() == 0) {
				showFailedDialog();
			} else {
				super.handleSendSoftKey();
				message.setEnabled(false);
				message.setFocusable(false);

				setSoftkeysEnabled(false);

				sendMessage(msg);
			}
		}
	}

	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.friend_recommend_message);
		message = ((EditText) findViewById(R.id.message));

		// Set EditText max length.
		int maxLength = MAX_MESSAGE_LEN;
		InputFilter filters[] = new InputFilter[1];
		filters[0] = new InputFilter.LengthFilter(maxLength);
		message.setFilters(filters);
		setRecommendationDetails();

		if (savedInstanceState != null) {
			// Restores the trimmed text saved by onSaveInstanceState.
			message.setText(savedInstanceState.getString(MESSAGE));
		}

		textCount = (TextView) findViewById(R.id.text_count);

		setScreenTitle(String.format(
				getString(R.string.Title_Reply_Friend_Recommend), item
						.getName()));
		textCount.setText("0/" + MAX_MESSAGE_LEN);
		if (message != null) {
			message.addTextChangedListener(textWatcher);
		}

		registerSoftkeys(SoftkeyBar.BACK_SEND_CANCEL);
	}

	protected void onDestroy() {
		message = null;
		textCount = null;

		phoneNumber = null;
		contentType = null;
		contentName = null;
		item = null;
		broadcastReceiver = null;

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// broadcastReceiver stays null until the first send, so these guards register or
		// unregister only after a send has started.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (broadcastReceiver != null) {
			registerReceiver(broadcastReceiver, new IntentFilter(SENT));
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(MESSAGE, message.getText().toString().trim());
	}

	

	@Override
	protected void restoreDialog(SaveDialogData saveDialogData) {
		if (saveDialogData != null) {
			// Rebuilds whichever result dialog was showing, using the same text sources as the
			// first display.
			if (saveDialogData.getData() == DialogData.REPLY_FRIEND_RCMDS) {
				showSuccessDialog();
			} else if (saveDialogData.getData() == DialogData.ERROR_REPLY_FRIEND_RCMDS_SMS) {
				showFailedDialog();
			} else {
				super.restoreDialog(saveDialogData);
			}
		}
	}

	/**
	 * The softkey on click listener for the sent information screen.
	 */
	View.OnClickListener sentOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Closes the activity when the success dialog's button is pressed.
			finish();
		}
	};
}
