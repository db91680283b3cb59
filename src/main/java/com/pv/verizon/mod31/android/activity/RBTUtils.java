/*
 * Static helpers for RBT actions: deleting an RBT, making an RBT the default, and making a
 * purchased download the default. Each public method checks its arguments where needed, wraps them
 * in a small action object and calls execute. The action runs a network query whose success
 * callback switches to the UI thread to show a dialog, refresh the calling list, or return a
 * result. Deletion first shows a confirmation dialog and sends the query only after the user
 * confirms. Because that dialog is saved together with its item, restartDialog can rebuild it
 * after the activity is recreated. The onError callbacks are empty, so a failed query leaves the
 * screen as it was.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.view.View;

import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.DeleteRBTQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.query.SetDefaultItemQuery;
import com.pv.verizon.mod31.android.network.query.SetRBTDefaultQuery;
import com.pv.verizon.mod31.common.network.data.ErrorData;

public abstract class RBTUtils {

    /**
     * Only MyRBTsActivity and PlayerRBTActivity are accepted, and the item must be an RBTItem.
     * Anything else throws IllegalArgumentException. No query is sent here; the method only puts
     * up the confirmation dialog.
     */
    public static void deleteRBT(BaseMODActivity baseActivity, ListableItem itemOfRBT) {
        if (!(baseActivity instanceof MyRBTsActivity || baseActivity instanceof PlayerRBTActivity)) {
            throw new IllegalArgumentException("Activity not a MyRBTsActivity or PlayerRBTActivity "
                    + baseActivity.getClass().getName());
        }
        if (!(itemOfRBT instanceof RBTItem)) {
            throw new IllegalArgumentException("item to delete not a RBTItem " + itemOfRBT.getClass().getName());
        }
        DeleteRBTAction action = new DeleteRBTAction(baseActivity, (RBTItem) itemOfRBT);
        action.execute();
    }

    /**
     * Returns true only when the saved dialog is DELETE_RBT_CONFIRM_DIALOG, after re-showing that
     * confirmation for the saved item. For example, a saved SET_RBT_AS_DEFAULT dialog returns
     * false, as does a null argument. The caller can then handle those cases itself.
     */
    public static boolean restartDialog(BaseMODActivity baseActivity, SaveDialogData savedDialogData) {
        boolean isRestartDialog = true;
        if (savedDialogData == null) {
            isRestartDialog = false;
        } else {
            ListableItem item = savedDialogData.getItem();
            switch (savedDialogData.getData()) {
            case DELETE_RBT_CONFIRM_DIALOG:
                deleteRBT(baseActivity, item);
                break;
            
            default:
                isRestartDialog = false;
                break;
            }
        }
        return isRestartDialog;
    }

    /**
     * Unlike the other two helpers, this one does no type checks; it takes typed parameters
     * directly.
     */
    public static void setPurchasedItemAsDefault(SetDefaultActivity setDefaultActivity, DownloadItem itemToSetAsDefault) {
        SetPurchasedItemAsDefaultAction action = new SetPurchasedItemAsDefaultAction(setDefaultActivity, itemToSetAsDefault);
        action.execute();
    }

    /**
     * The same checks as deleteRBT, except that JukeboxRBTsActivity is also allowed here.
     */
    public static void setRBTAsDefault(BaseMODActivity baseActivity, ListableItem itemOfRBT) {
        if (!(baseActivity instanceof MyRBTsActivity || baseActivity instanceof JukeboxRBTsActivity || baseActivity instanceof PlayerRBTActivity)) {
            throw new IllegalArgumentException("Activity not a MyRBTsActivity or JukeboxRBTsActivity or PlayerRBTActivity "
                    + baseActivity.getClass().getName());
        }
        if (!(itemOfRBT instanceof RBTItem)) {
            throw new IllegalArgumentException("item to set as default not a RBTItem " + itemOfRBT.getClass().getName());
        }
        SetRBTAsDefaultAction action = new SetRBTAsDefaultAction(baseActivity, (RBTItem) itemOfRBT);
        action.execute();
    }

    /**
     * Sends the download's item ID as the new default. On success the activity shows its own
     * success dialog for that item.
     */
    private static class SetPurchasedItemAsDefaultAction {
        private SetDefaultActivity activity;
        private DownloadItem item;

        SetPurchasedItemAsDefaultAction(SetDefaultActivity activity, DownloadItem item) {
            this.activity = activity;
            this.item = item;
        }

        public void execute() {
            String mediaId = item.getItemID();
            final SetDefaultItemQuery setDefaultItemQuery = new SetDefaultItemQuery(activity, mediaId);
            setDefaultItemQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
                public void onSuccess() {
                    // The completion callback may arrive on any thread. The dialog is therefore
                    // posted to the activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.showSetDefaultSuccessDialog(item);
                        }
                    });
                }

                public void onError(ErrorData error) {
                }
            });
            setDefaultItemQuery.execute();
        }
    }

    /**
     * Makes an RBT the default and confirms it with a dialog that names the RBT. The OK click then
     * updates whichever screen started the action.
     */
    private static class SetRBTAsDefaultAction {
        private BaseMODActivity myRBTsActivity;
        private RBTItem rbtItemToSetAsDefault;
        private String rbtName;
        private DialogUtils dialogUtils;

        SetRBTAsDefaultAction(BaseMODActivity myRBTsActivity, RBTItem rbtItemToSetAsDefault) {
            this.myRBTsActivity = myRBTsActivity;
            this.rbtItemToSetAsDefault = rbtItemToSetAsDefault;
            // The name and the dialog helper are captured once, when the action is created, and
            // reused in the callback.
            this.rbtName = rbtItemToSetAsDefault.getName();
            this.dialogUtils = myRBTsActivity.getDialogUtils();
        }

        public void execute() {
            String mediaId = rbtItemToSetAsDefault.getItemID();
            String contentId = rbtItemToSetAsDefault.getContentID();
            // This query needs both the media ID and the content ID of the RBT.
            final SetRBTDefaultQuery setDefaultQuery = new SetRBTDefaultQuery(myRBTsActivity, mediaId, contentId);
            setDefaultQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
                public void onSuccess() {
                    myRBTsActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            dialogUtils.showDialog(DialogData.SET_RBT_AS_DEFAULT, new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The two list screens reload their data. The player only sets
                                    // RESULT_OK and stays open. Any other activity type gets no
                                    // follow-up.
                                    if (myRBTsActivity instanceof MyRBTsActivity) {
                                        ((MyRBTsActivity) myRBTsActivity).fetchData();
                                    } else if (myRBTsActivity instanceof JukeboxRBTsActivity) {
                                        ((JukeboxRBTsActivity) myRBTsActivity).fetchData();
                                    } else if (myRBTsActivity instanceof PlayerRBTActivity) {
                                        myRBTsActivity.setResult(Activity.RESULT_OK);
                                    }
                                }
                            }, rbtName);
                        }
                    });
                }

                public void onError(ErrorData error) {
                }
            });
            setDefaultQuery.execute();
        }
    }

    /**
     * Two-step deletion: execute shows the confirmation dialog, and onConfirmDelete sends the
     * delete query once the user confirms.
     */
    private static class DeleteRBTAction {
        private BaseMODActivity myRBTsActivity;
        private RBTItem rbtItemToDelete;
        private String rbtName;
        private DialogUtils dialogUtils;

        DeleteRBTAction(BaseMODActivity myRBTsActivity, RBTItem rbtItemToDelete) {
            this.myRBTsActivity = myRBTsActivity;
            this.rbtItemToDelete = rbtItemToDelete;
            this.rbtName = rbtItemToDelete.getName();
            this.dialogUtils = myRBTsActivity.getDialogUtils();
        }

        public void execute() {
            // The RBT's name is the single argument passed to the dialog.
            String[] nameArray = { rbtName };
            // The item is handed over together with the dialog type. restartDialog reads both back
            // from SaveDialogData to rebuild this confirmation.
            dialogUtils.saveItemAndShowDialog(DialogData.DELETE_RBT_CONFIRM_DIALOG, rbtItemToDelete, new View.OnClickListener() {
                public void onClick(View v) {
                    onConfirmDelete();
                }
            }, nameArray);
        }

        /**
         * Called only from the confirmation click, never directly from deleteRBT.
         */
        protected void onConfirmDelete() {
            String mediaId = rbtItemToDelete.getItemID();
            String contentId = rbtItemToDelete.getContentID();
            DeleteRBTQuery deleteQuery = new DeleteRBTQuery(myRBTsActivity, mediaId, contentId);
            deleteQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
                public void onSuccess() {
                    myRBTsActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (myRBTsActivity instanceof MyRBTsActivity) {
                                ((MyRBTsActivity) myRBTsActivity).fetchData();
                            } else if (myRBTsActivity instanceof PlayerRBTActivity) {
                                // the deleted RBT was the one playing, so close the player; it
                                // cleans up first, so its onDestroy cancels no job of the list's
                                ((PlayerRBTActivity) myRBTsActivity).cleanup();
                                // RESULT_OK is set before finish so that the screen that opened
                                // the player receives it.
                                myRBTsActivity.setResult(Activity.RESULT_OK);
                                myRBTsActivity.finish();
                            }
                        }
                    });
                }

                public void onError(ErrorData error) {
                }
            });
            deleteQuery.execute();
        }
    }

}
