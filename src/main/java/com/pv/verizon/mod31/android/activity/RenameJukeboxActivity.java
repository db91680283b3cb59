/*
 * Lets the user type a new name for a jukebox, prefilled with its current name, and sends a
 * RenameJukeboxQuery when DONE is pressed. A blocking flag on BaseMODActivity is set before the
 * query and cleared on empty input, on error or after success, so repeated DONE presses do not
 * start a second rename. A result of "OK" in any case shows a completion dialog whose button sets
 * a result and finishes the activity. The typed name survives recreation, and restoreDialog either
 * validates again or rebuilds the completion message.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.RenameJukeboxQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;

public class RenameJukeboxActivity extends BaseMODActivity {

	private final static boolean DEBUG = false;

	private static final String JUKEBOX_NAME = "JukeboxName";

	private MyJukeboxItem jukeboxItem;

	private static int getTitleResourceID() {
		return R.string.Title_Rename;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	/**
	 * Passes the raw result string to the caller's listener only on success; both paths clear the
	 * blocking flag, and the error path shows nothing here.
	 */
	private void renameJukeboxQuery(BaseMODActivity activity,
			MyJukeboxItem jukeboxItem, String newName,
			final RenameJukeboxQuery.OnQueryCompleteListener onQueryCompleteListener) {
		final RenameJukeboxQuery renameJukeboxQuery = new RenameJukeboxQuery(
				activity, String.valueOf(jukeboxItem.getID()), newName);

		renameJukeboxQuery
				.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

					public void onError(ErrorData error) {
						BaseMODActivity.setBlockingUIActionInProgress(false);
					}

					public void onSuccess() {
						onQueryCompleteListener
								.onQueryComplete(renameJukeboxQuery.getResult());
						BaseMODActivity.setBlockingUIActionInProgress(false);
					}
				});

		renameJukeboxQuery.execute();
	}

	/**
	 * Called when the DONE softkey is clicked.
	 */
	@Override
	protected void handleDoneSoftKey() {
		if (!isBlockingUIActionInProgress()) {

			setBlockingUIActionInProgress(true);
			final String newName = ((EditText) findViewById(R.id.jukeboxNameText))
					.getText().toString().trim();

			// A name that is empty after trimming clears the flag again and shows the invalid-name
			// dialog, titled with the current jukebox name.
			if (newName.length() == 0) {
				setBlockingUIActionInProgress(false);
				getDialogUtils().showDialog(
						DialogData.ERROR_INVALID_JUKEBOX_NAME,
						jukeboxItem.getName(),
						getString(R.string.Message_Name_Jukebox), null);
			}

			else {
				renameJukeboxQuery(this, jukeboxItem, newName,
						new RenameJukeboxQuery.OnQueryCompleteListener() {
							public void onQueryComplete(String result) {
								// Any result other than OK leaves the screen open with no dialog.
								if (result.equalsIgnoreCase("OK")) { //$NON-NLS-1$
									showSuccessAndContinue(newName);
								}
							}
						});
			}
		}
	}

	private void showSuccessAndContinue(final String newName) {
		View.OnClickListener buttonListener = new View.OnClickListener() {

			public void onClick(View v) {
				setResult(9);
				finish();
			}
		};

		// Formats the jukebox item's stored name and newName into the renamed text.
		String message = String.format(
				getString(R.string.Message_Renamed_Jukebox), jukeboxItem
						.getName(), newName);
		getDialogUtils().showDialog(DialogData.RENAME_JUKEBOX_COMPLETE,
				getString(R.string.Title_Renamed), message, buttonListener);

	}

	/**
	 * Called when this {@link Activity} is first created.
	 * 
	 * @param icicle
	 *            the state of this {@link Activity} when it was last closed
	 */
	public void onCreate_Impl(Bundle icicle) {
		setContentView(R.layout.create_or_rename_jukebox);
		setScreenTitle(getTitleResourceID());

		jukeboxItem = IntentUtils.getJukeboxItem(getIntent());

		EditText jukeboxNameText = (EditText) findViewById(R.id.jukeboxNameText);

		registerSoftkeys(SoftkeyBar.BACK_DONE_CANCEL);

		// Put the saved jukebox name back in, or seed it with the name of the
		// jukebox being renamed.
		if (icicle != null) {
			// Saved text takes priority over the jukebox's own name, so edits survive recreation.
			jukeboxNameText.setText(icicle.getString(JUKEBOX_NAME));
		} else {
			jukeboxNameText.setText(jukeboxItem.getName());
		}
	}

	protected void onDestroy() {
		jukeboxItem = null;

		super.onDestroy();
	}

	/**
	 * Save the state of this {@link Activity}.
	 * 
	 * @param outState
	 *            the {@link Activity} state description
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the field trimmed, so a restored screen shows no leading or trailing spaces.
		outState
				.putString(
						JUKEBOX_NAME,
						((EditText) findViewById(R.id.jukeboxNameText))
								.getText().toString().trim());
	}

	@Override
	protected void restoreDialog(SaveDialogData saveDialogData) {
		if (saveDialogData != null) {
			if (saveDialogData.getData() == DialogData.ERROR_INVALID_JUKEBOX_NAME) {
				// Running DONE again validates the restored text; the completion case rebuilds its
				// message from the field, which already holds the new name.
				handleDoneSoftKey();
			} else if (saveDialogData.getData() == DialogData.RENAME_JUKEBOX_COMPLETE) {
				
				showSuccessAndContinue(((EditText) findViewById(R.id.jukeboxNameText))
						.getText().toString().trim());
			} else {
				super.restoreDialog(saveDialogData);
			}
		}
	}
}
