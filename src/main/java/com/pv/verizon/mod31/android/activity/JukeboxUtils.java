/*
 * Static helpers that carry out jukebox actions: adding an RBT to a jukebox, creating, deleting or
 * setting a default jukebox, and removing an RBT from one. Each public entry point checks the
 * activity and item types and throws IllegalArgumentException on a mismatch. It then either shows
 * a confirm dialog whose click listener sends a server query, or sends a query at once. Results
 * come back through completion listeners whose onError bodies are empty; on success they refresh
 * the calling activity or open the next screen. restartDialog replays these flows from saved
 * dialog data when an activity is recreated.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.DeleteJukeboxQuery;
import com.pv.verizon.mod31.android.network.query.GetMyJukeboxesQuery;
import com.pv.verizon.mod31.android.network.query.GetMyRBTsQuery;
import com.pv.verizon.mod31.android.network.query.RemoveRBTQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.query.SetJukeboxDefaultQuery;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;

import java.util.List;

public abstract class JukeboxUtils {
	/**
	 * Fewest RBTs a user must own before getMyRBTs opens the create jukebox screen; with 1 owned,
	 * the MIN_RBTS dialog shows instead.
	 */
	public static final int MIN_RBTS_FOR_JUKEBOX = 2;
	public static final int MAX_RBTS_FOR_JUKEBOX = 15;
	private static final int MAX_JUKEBOX_COUNT = 5;

	/**
	 * Add a RBT to a jukebox
	 * @param activity the activity (MyRBTsActivity, JukeboxRBTsActivity or PlayerRBTActivity)
	 * @param element the RBTItem to add to a jukebox
	 */
	public static void addToJukebox(BaseMODActivity activity, ListableItem element) {

		if ((!(activity instanceof MyRBTsActivity)) && (!(activity instanceof JukeboxRBTsActivity)) && (!(activity instanceof PlayerRBTActivity))) {
			throw new IllegalArgumentException("Activity not a MyRBTsActivity or JukeboxRBTsActivity or PlayerRBTActivity " 
					+ activity.getClass().getName());
		}

		if (!(element instanceof RBTItem)) {
			throw new IllegalArgumentException("item to delete not a RBTItem " + element.getClass().getName());
		}

		// This step only checks whether the user has any jukeboxes; the target jukebox is chosen
		// on the screen that getMyJukeboxes opens.
		JukeboxUtils.getMyJukeboxes(activity, (RBTItem)element);

	}
	
	public static void createNewJukeBox(BaseMODActivity activity) {
		if (!(activity instanceof MyJukeboxesActivity)) {
			throw new IllegalArgumentException("Activity not a MyJukeboxesActivity " + activity.getClass().getName());
		}

		MyJukeboxesActivity myJukeboxesActivity = (MyJukeboxesActivity)activity;
		// With 5 jukebox items the error dialog shows and no query is sent; with any other count
		// the user's RBT count is checked next.
		if (myJukeboxesActivity.getNumberOfJukeboxes() == 5) {
			activity.getDialogUtils().showDialog(DialogData.ERROR_MAX_JUKEBOXES);
		} else {
			getMyRBTs(myJukeboxesActivity);
		}
		
	}

	/**
	 * Deletes a jukebox - showing delete confirm dialog
	 * @param activity must be MyJukeboxesActivity
	 * @param element the MyJukeboxItem to delete
	 */
	public static void deleteJukebox(BaseMODActivity activity, ListableItem element) {
		if (!(activity instanceof MyJukeboxesActivity)) {
			throw new IllegalArgumentException("Activity not a MyJukeboxesActivity " + 
					activity.getClass().getName());
		}

		if (!(element instanceof MyJukeboxItem)) {
			throw new IllegalArgumentException("item to delete not a MyJukeboxItem " +
					element.getClass().getName());
		}

		DeleteJukeboxAction deleteJukeboxAction = new DeleteJukeboxAction((MyJukeboxesActivity)activity,
				(MyJukeboxItem)element);
		deleteJukeboxAction.execute();
	}

	/**
	 * Keeps the activity, the jukebox and its name from the time the confirm dialog is shown until
	 * the user confirms, so the click listener can build the query later.
	 */
	private static class DeleteJukeboxAction {
		private MyJukeboxesActivity myJukeboxesActivity;
		private MyJukeboxItem jukeboxToDelete;
		private String jukeboxName;
		private DialogUtils dialogUtils;

		DeleteJukeboxAction(MyJukeboxesActivity myJukeboxesActivity, MyJukeboxItem jukeboxToDelete) {
			this.myJukeboxesActivity = myJukeboxesActivity;
			this.jukeboxToDelete = jukeboxToDelete;
			this.jukeboxName = jukeboxToDelete.getName();
			dialogUtils = myJukeboxesActivity.getDialogUtils();
		}

		public void execute() {
			// The single name is passed with the dialog id and the jukebox item when the confirm
			// dialog is shown.
			final String[] jukeboxNamesToDelete = new String[1];
			jukeboxNamesToDelete[0] = jukeboxName;

			dialogUtils.saveItemAndShowDialog(DialogData.DELETE_JUKEBOX_CONFIRM_DIALOG,
					jukeboxToDelete,
					new View.OnClickListener() {
						public void onClick(View v) {
							onConfirmDelete();
						}
					},
					jukeboxNamesToDelete);
		}

		protected void onConfirmDelete() {

			// The delete query is sent one-element arrays that each hold an empty string for
			// content IDs and alias names.
			String[] contentIDs = new String[1];
			contentIDs[0] = "";

			String[] aliasNames = new String[1];
			aliasNames[0] = "";

			String jukeboxID = Long.toString(jukeboxToDelete.getID());
			DeleteJukeboxQuery query = new DeleteJukeboxQuery(myJukeboxesActivity, jukeboxID, jukeboxName, aliasNames,
					contentIDs);

			query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

				public void onSuccess() {
					// On success the activity is given the deleted jukebox's name, which was
					// captured when the action was built.
					myJukeboxesActivity.onCompleteDeletion(DeleteJukeboxAction.this.jukeboxName);
				}

				public void onError(ErrorData error) {
					// nothing to do on error
				}
			});

			query.execute();

		}
	}

	/**
	 * Same confirm-then-query flow as DeleteJukeboxAction, but it works on the jukebox currently
	 * shown in a JukeboxRBTsActivity.
	 */
	private static class RemoveRBTFromJukeboxAction {
		private JukeboxRBTsActivity jukeboxRBTsActivity;
		private RBTItem rbtItemToRemove;
		private String rbtName;
		private DialogUtils dialogUtils;

		RemoveRBTFromJukeboxAction(JukeboxRBTsActivity jukeboxRBTsActivity, RBTItem rbtItemToRemove) {
			this.jukeboxRBTsActivity = jukeboxRBTsActivity;
			this.rbtItemToRemove = rbtItemToRemove;
			this.rbtName = rbtItemToRemove.getName();
			dialogUtils = jukeboxRBTsActivity.getDialogUtils();

		}

		public void execute() {

			final String jukeboxName = jukeboxRBTsActivity.getJukeboxName();
			// Index 0 holds the RBT name and index 1 the jukebox name when they are passed to the
			// confirm dialog.
			final String[] rbtNameAndJukeboxNamesToDelete = new String[2];
			rbtNameAndJukeboxNamesToDelete[0] = rbtName;
			rbtNameAndJukeboxNamesToDelete[1] = jukeboxName;

			dialogUtils.saveItemAndShowDialog(DialogData.REMOVE_RBT_CONFIRM_DIALOG,
					rbtItemToRemove,
					new View.OnClickListener() {
						public void onClick(View v) {
							onConfirmRemove();
						}
					},
					rbtNameAndJukeboxNamesToDelete);
		}

		protected void onConfirmRemove() {
			String rbtItemID =  (rbtItemToRemove).getItemID();
			String jukeboxID = jukeboxRBTsActivity.getJukeboxID();
			String jukeboxName = jukeboxRBTsActivity.getJukeboxName();

			// Determine the RBTs we need to keep and create lists of needed data to
			// remove the RBT we want to delete
			List<RBTItem> rbts = jukeboxRBTsActivity.getRBTAdapter().getRBTs();
			// Sized for the current list minus the removed RBT, which must appear in it exactly
			// once; num advances only for kept rows, so the kept entries are packed from index 0.
			int newRBTCount = rbts.size() - 1;
			String[] itemIDs = new String[newRBTCount];
			String[] contentIDs = new String[newRBTCount];

			for (int i = 0, num = 0; i < rbts.size(); i++) {
				String itemID = rbts.get(i).getItemID();
				// TextUtils.equals also counts two null IDs as equal.
				if (!TextUtils.equals(itemID, rbtItemID)) {
					itemIDs[num] = itemID;
					contentIDs[num++] = rbts.get(i).getContentID();
				}
			}
			
			// Sending one query to remove this one RBT from the jukebox
			RemoveRBTQuery query = new RemoveRBTQuery(jukeboxRBTsActivity, jukeboxID, jukeboxName, itemIDs, contentIDs);
			query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

				public void onSuccess() {
					// update the UI from the results of the server operations
					jukeboxRBTsActivity.runOnUiThread(new Runnable() {
						public void run() {
							jukeboxRBTsActivity.fetchData();
						}
					});
				}

				public void onError(ErrorData error) {
					// nothing to do on error
				}
			});

			query.execute();

		}
	}

	/**
	 * Gets the user's jukeboxes and opens the screen to pick a jukebox to add the rbt to,
	 * or shows the no jukeboxes dialog
	 */
	private static void getMyJukeboxes(final BaseMODActivity activity, final RBTItem item) {
		
		getMyJukeboxesQuery(activity, new GetMyJukeboxesQuery.OnQueryCompleteListener() {

			@Override
			public void onQueryComplete(ViewMyContentData result) {
				long totalJukeboxCount = result.getTotalJukeboxCount();

				// The long count is cast to int before the test: 0 shows the no jukeboxes dialog,
				// and any other value opens the picker screen with the RBT in the intent.
				if ((int)totalJukeboxCount == 0) {
					activity.getDialogUtils().showDialog(DialogData.NO_JUKEBOXES);
				} else {
					Intent intent = new Intent(activity.getApplicationContext(), MyJukeboxesToAddRBTActivity.class);
					intent.putExtra("com.pv.verizon.mod31.android.rbtItem", item);
					activity.startActivity(intent);
				}

			}

		});

	}

	public static void setJukeboxAsDefault(BaseMODActivity activity, ListableItem element) {
		if (!(activity instanceof MyJukeboxesActivity)) {
			throw new IllegalArgumentException("Activity not a MyJukeboxesActivity " + activity.getClass().getName());
		}

		if (!(element instanceof MyJukeboxItem)) {
			throw new IllegalArgumentException("item to set as default not a RBTItem " + element.getClass().getName());
		}

		SetJukeboxAsDefaultAction setJukeboxAsDefaultAction = new SetJukeboxAsDefaultAction((MyJukeboxesActivity)activity,
				(MyJukeboxItem)element);
		setJukeboxAsDefaultAction.execute();

	}

	/**
	 * Unlike delete and remove, this sends its query at once with no confirm dialog, then reloads
	 * the jukebox list on the UI thread when it succeeds.
	 */
	private static class SetJukeboxAsDefaultAction {
		private MyJukeboxesActivity myJukeboxesActivity;
		private MyJukeboxItem jukeboxToSetAsDefault;

		SetJukeboxAsDefaultAction(MyJukeboxesActivity myJukeboxesActivity, MyJukeboxItem jukeboxToSetAsDefault) {
			this.myJukeboxesActivity = myJukeboxesActivity;
			this.jukeboxToSetAsDefault = jukeboxToSetAsDefault;
		}

		public void execute() {
			String jukeboxID = Long.toString(jukeboxToSetAsDefault.getID());
			SetJukeboxDefaultQuery query = new SetJukeboxDefaultQuery(myJukeboxesActivity, jukeboxID);

			query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

				@Override
				public void onSuccess() {
					// update the UI from the results of the server operations
					myJukeboxesActivity.runOnUiThread(new Runnable() {
						public void run() {
							myJukeboxesActivity.fetchData();
						}
					});
				}

				@Override
				public void onError(ErrorData error) {
					// nothing to do on error
				}
			});

			query.execute();
		}
	}

	/**
	 * @param savedDialog the saved dialog data
	 * @return true if we re-showed a dialog that was in progress when the activity was destroyed
	 * 		   False if there was no dialog data to restart that dialog
	 */
	public static boolean restartDialog(BaseMODActivity activity, SaveDialogData savedDialog) {

		if (savedDialog == null)
			return false;

		boolean startedDialog = true;
		ListableItem dialogItem = savedDialog.getItem();
		
		// make sure to restart the dialog timer before showing dialog
		if (savedDialog.getDialogRemainingTime() > 0) {
			activity.getDialogUtils().setRemainingDialogTime(savedDialog.getDialogRemainingTime());
		}
		
		// The confirm dialogs rerun their whole action, so a new click listener is attached; when
		// no item was saved they show nothing but still return true. MIN_RBTS reruns the RBT count
		// query instead of showing the dialog directly, and any dialog not listed returns false.
		switch (savedDialog.getData()) {
		case DELETE_JUKEBOX_CONFIRM_DIALOG:
			if (dialogItem != null)
				deleteJukebox(activity, dialogItem);
			break;
	
		case REMOVE_RBT_CONFIRM_DIALOG:
			if (dialogItem != null)
				removeRBTFromJukebox(activity, dialogItem);
			break;
			
		case ERROR_MAX_JUKEBOXES:
			activity.getDialogUtils().showDialog(DialogData.ERROR_MAX_JUKEBOXES);
			break;
		case MIN_RBTS:
			if (!(activity instanceof MyJukeboxesActivity)) {
				throw new IllegalArgumentException("Activity not a MyJukeboxesActivity " + activity.getClass().getName());
			}
			getMyRBTs((MyJukeboxesActivity)activity);
			break;
		case NO_JUKEBOXES:
			activity.getDialogUtils().showDialog(DialogData.NO_JUKEBOXES);
			break;

		default:
			startedDialog = false;
		}

		return startedDialog;
	}

	/**
	 * Only JukeboxRBTsActivity is accepted, because the removal reads the jukebox ID, the jukebox
	 * name and the current RBT list from it.
	 */
	public static void removeRBTFromJukebox(BaseMODActivity activity, ListableItem element) {
		if (!(activity instanceof JukeboxRBTsActivity)) {
			throw new IllegalArgumentException("Activity not a JukeboxRBTsActivity " + 
					activity.getClass().getName());
		}

		if (!(element instanceof RBTItem)) {
			throw new IllegalArgumentException("item to delete not a RBTItem " +
					element.getClass().getName());
		}

		RemoveRBTFromJukeboxAction removeRBTFromJukeboxAction =
				new RemoveRBTFromJukeboxAction((JukeboxRBTsActivity)activity, (RBTItem)element);
		removeRBTFromJukeboxAction.execute();
	}

	/**
	 * Wraps the jukebox list query so the caller's listener is called only on success, with the
	 * query's result; on error the listener is never called.
	 */
	private static void getMyJukeboxesQuery(BaseMODActivity activity,
			final GetMyJukeboxesQuery.OnQueryCompleteListener onQueryCompleteListener) {

		final GetMyJukeboxesQuery getMyJukeboxesQuery;

		getMyJukeboxesQuery = new GetMyJukeboxesQuery(activity);
		getMyJukeboxesQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

			public void onSuccess() {
				onQueryCompleteListener.onQueryComplete(getMyJukeboxesQuery.getResult());
			}

			public void onError(ErrorData error) {
				// nothing to do on error
			}
		});

		getMyJukeboxesQuery.execute();

	}

	/**
	 * Gets the user's rbts and either goes to the create jukebox screen or warns user they do not have enough RBTs
	 */

	private static void getMyRBTs(final MyJukeboxesActivity activity) {

		getMyRingbackTonesQuery(activity, new GetMyRBTsQuery.OnQueryCompleteListener() {

			@Override
			public void onQueryComplete(ViewMyContentData result) {
				long totalRBTCount = result.getTotalRBTCount();

				// Below MIN_RBTS_FOR_JUKEBOX the dialog shows with a click listener that does
				// nothing; otherwise the create screen is started for a result with request code
				// 106.
				if ((int)totalRBTCount < MIN_RBTS_FOR_JUKEBOX) {
					activity.getDialogUtils().showDialog(DialogData.MIN_RBTS,
														  new View.OnClickListener() {
														public void onClick(View view) { } } );
				} else {
					activity.startActivityForResult(CreateJukeboxActivity.class, 106);
				}

			}

		});

	}

	/**
	 * Same wrapper as getMyJukeboxesQuery, but for the user's RBT list.
	 */
	private static void getMyRingbackTonesQuery(MyJukeboxesActivity activity,
			final GetMyRBTsQuery.OnQueryCompleteListener onQueryCompleteListener) {

		final GetMyRBTsQuery getMyRBTsQuery;

		getMyRBTsQuery = new GetMyRBTsQuery(activity);
		getMyRBTsQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

			public void onSuccess() {
				onQueryCompleteListener.onQueryComplete(getMyRBTsQuery.getResult());
			}

			public void onError(ErrorData error) {
				// nothing to do on error
			}
		});

		getMyRBTsQuery.execute();

	}
}
