/*
 * Static helpers that ask the user to confirm setting or cancelling artist alerts and, once they
 * confirm, send the matching network query. Each public entry point checks the activity and item
 * types, then hands off to a private action object holding the activity and its DialogUtils. The
 * dialog's click listener calls that object's confirm method, which builds the query and registers
 * a completion listener before executing it. After a successful cancel, the settings screen
 * reloads through fetchData on the UI thread; setting an alert ends in a result dialog whether it
 * succeeds or fails. restartDialog reopens a dialog described by SaveDialogData.
 */
package com.pv.verizon.mod31.android.activity;

import android.view.View;

import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.CancelArtistAlertQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.query.SetArtistAlertQuery;
import com.pv.verizon.mod31.common.network.data.ErrorData;

public abstract class ArtistAlertsUtils {

	/**
	 * Only a SettingsArtistAlertsActivity is accepted, because the success path calls its
	 * fetchData; other activities throw IllegalArgumentException, and a null activity throws
	 * NullPointerException while building the message.
	 */
	public static void cancelAllArtistAlerts(BaseMODActivity activity) {
		if (activity instanceof SettingsArtistAlertsActivity)
			(new CancelAllArtistAlertsAction((SettingsArtistAlertsActivity) activity)).execute();
		else
			throw new IllegalArgumentException("Activity not a SettingsArtistAlertsActivity: "
				+ activity.getClass().getName());
	}

	/**
	 * The activity is checked before the item. A non-Artist item throws, because the query needs
	 * its id and the dialog needs its name. A null item with a valid activity reaches the else
	 * branch and throws NullPointerException from getClass.
	 */
	public static void cancelArtistAlert(BaseMODActivity activity, ListableItem artist) {
		if (activity instanceof SettingsArtistAlertsActivity) {
			if (artist instanceof Artist)
				(new CancelArtistAlertAction((SettingsArtistAlertsActivity) activity, (Artist) artist)).execute();
			else
				throw new IllegalArgumentException("item to cancel artist alert not an Artist: "
					+ artist.getClass().getName());
		} else
			throw new IllegalArgumentException("Activity not a SettingsArtistAlertsActivity: "
				+ activity.getClass().getName());
	}

	/**
	 * Returns true only for the five dialog kinds handled below; a null dialogData or any other
	 * kind returns false and does nothing.
	 */
	public static boolean restartDialog(BaseMODActivity activity, SaveDialogData dialogData) {
		boolean restarted = false;

		if (dialogData != null) {
			ListableItem item = dialogData.getItem();

			switch (dialogData.getData()) {
			// The three confirm cases call the public entry points again, so the confirmation
			// dialog is shown afresh and the type checks run again; a saved item of the wrong type
			// throws here.
			case CANCEL_ARTIST_ALERT_CONFIRM_DIALOG:
				// Restart the cancel action on the saved item.
				ArtistAlertsUtils.cancelArtistAlert(activity, item);
				restarted = true;
				break;

			case CANCEL_ALL_ARTIST_ALERTS_CONFIRM_DIALOG:
				// Restart the cancel-all action.
				ArtistAlertsUtils.cancelAllArtistAlerts(activity);
				restarted = true;
				break;

			case SET_ARTIST_ALERT_CONFIRM_DIALOG:
				// Restart the set action on the saved artist or
				// media item.
				ArtistAlertsUtils.setArtistAlert(activity, item);
				restarted = true;
				break;

			case ERROR_FAILED_TO_SET_ARTIST_ALERT:
			case SET_ARTIST_ALERT_ACTION_TAKEN:
				// The result dialogs need only an artist name: an Artist gives its own name, and
				// any other item is cast to MediaItem, so a different type throws
				// ClassCastException.
				String artistName = (item instanceof Artist) ? item.getName() : ((MediaItem) item)
					.getArtistName();

				activity.getDialogUtils().saveItemAndShowDialog(dialogData.getData(), item, artistName);
				restarted = true;
				break;

			default:
				break;
			}
		}

		return restarted;
	}

	public static void setArtistAlert(BaseMODActivity activity, ListableItem item) {
		// A null item fails both instanceof tests, and the message reports it without
		// dereferencing it.
		if ((item instanceof Artist) || (item instanceof MediaItem))
			(new SetArtistAlertAction(activity, item)).execute();
		else
			throw new IllegalArgumentException("item to set artist alert not an Artist: "
				+ ((item == null) ? "item is null" : item.getClass().getName()));
	}

	private static class CancelAllArtistAlertsAction {
		private SettingsArtistAlertsActivity settingsArtistAlertsActivity;

		private DialogUtils dialogUtils;

		public CancelAllArtistAlertsAction(SettingsArtistAlertsActivity activity) {
			settingsArtistAlertsActivity = activity;
			dialogUtils = activity.getDialogUtils();
		}

		/**
		 * Sends "deleteAllAlert" with no id. Errors are ignored; on success runOnUiThread makes
		 * sure fetchData runs on the UI thread, whatever thread calls the listener.
		 */
		private void onConfirmCancel() {
			final CancelArtistAlertQuery query = new CancelArtistAlertQuery(settingsArtistAlertsActivity,
				"deleteAllAlert", null);

			query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
				public void onError(ErrorData errorData) {}

				public void onSuccess() {
					settingsArtistAlertsActivity.runOnUiThread(new Runnable() {
						public void run() {
							settingsArtistAlertsActivity.fetchData();
						}
					});
				}
			});

			query.execute();
		}

		public void execute() {
			// No query is sent until the user confirms in the dialog.
			dialogUtils.showDialog(DialogData.CANCEL_ALL_ARTIST_ALERTS_CONFIRM_DIALOG, new View.OnClickListener() {
				public void onClick(View v) {
					onConfirmCancel();
				}
			});
		}
	}

	private static class CancelArtistAlertAction {
		private SettingsArtistAlertsActivity settingsArtistAlertsActivity;

		private Artist itemToCancel;

		private DialogUtils dialogUtils;

		CancelArtistAlertAction(SettingsArtistAlertsActivity activity, Artist artist) {
			settingsArtistAlertsActivity = activity;
			itemToCancel = artist;
			dialogUtils = activity.getDialogUtils();
		}

		public void execute() {
			// Unlike cancel-all, this passes the artist and its name along with the dialog kind.
			dialogUtils.saveItemAndShowDialog(DialogData.CANCEL_ARTIST_ALERT_CONFIRM_DIALOG, itemToCancel,
				new View.OnClickListener() {
					public void onClick(View v) {
						onConfirmCancel();
					}
				}, itemToCancel.getName());
		}

		protected void onConfirmCancel() {
			// The id is sent as a decimal string; for example, id 42 becomes "42".
			final CancelArtistAlertQuery query = new CancelArtistAlertQuery(settingsArtistAlertsActivity,
				"deleteArtistAlert", Long.toString(itemToCancel.getId()));

			query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
				public void onError(ErrorData errorData) {}

				public void onSuccess() {
					settingsArtistAlertsActivity.runOnUiThread(new Runnable() {
						public void run() {
							settingsArtistAlertsActivity.fetchData();
						}
					});
				}
			});

			query.execute();
		}
	}

	private static class SetArtistAlertAction {
		private BaseMODActivity activity;

		private DialogUtils dialogUtils;

		private String artistName;

		private ListableItem itemToAdd;

		public SetArtistAlertAction(BaseMODActivity baseMODActivity, ListableItem item) {
			activity = baseMODActivity;
			dialogUtils = activity.getDialogUtils();
			itemToAdd = item;

			// The name is resolved once here and reused by the confirmation, error and success
			// dialogs. A MediaItem contributes its artist's name, not its own.
			if (item instanceof Artist)
				artistName = item.getName();
			else
				artistName = ((MediaItem) item).getArtistName();
		}

		public void execute() {
			dialogUtils.saveItemAndShowDialog(DialogData.SET_ARTIST_ALERT_CONFIRM_DIALOG, itemToAdd,
				new View.OnClickListener() {
					public void onClick(View v) {
						onConfirmAdd();
					}
				}, artistName);
		}

		public void onConfirmAdd() {
			SetArtistAlertQuery query;

			// The query carries exactly one identifier and null for the other two: the artist id,
			// else the media item id, else the category id when the media id is null.
			if (itemToAdd instanceof Artist)
				query = new SetArtistAlertQuery(activity, Long.toString(((Artist) itemToAdd).getId()), null, null);
			else {
				String mediaId = ((MediaItem) itemToAdd).getItemID();

				if (mediaId != null)
					query = new SetArtistAlertQuery(activity, null, mediaId, null);
				else
					query = new SetArtistAlertQuery(activity, null, null, ((MediaItem) itemToAdd).getCategoryID());
			}

			// Both outcomes pass the item and name, the same pair restartDialog uses to reopen
			// these two kinds.
			query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
				public void onError(ErrorData errorData) {
					dialogUtils.saveItemAndShowDialog(DialogData.ERROR_FAILED_TO_SET_ARTIST_ALERT, itemToAdd,
						artistName);
				}

				public void onSuccess() {// We successfully added an artist
					// alert
					dialogUtils.saveItemAndShowDialog(DialogData.SET_ARTIST_ALERT_ACTION_TAKEN, itemToAdd, artistName);
				}
			});

			query.execute();
		}
	}

}
