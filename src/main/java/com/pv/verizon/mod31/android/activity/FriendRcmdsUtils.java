/*
 * Deletes friend recommendations after the user confirms. The public entry points check the
 * activity and item types, then build a private action object. That object shows a confirmation
 * dialog through the activity's dialog utils. When the user confirms, the dialog's click listener
 * sends a delete request. On success the request posts follow-up UI work to the UI thread: the
 * item flow sets a result and finishes the activity, while the friend-list flow asks the list
 * screen to reload. restartDialog routes saved dialog data back into the same entry points so the
 * matching dialog can be shown again; onError handlers have no action, so a failed request leaves
 * the screen as it is.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.pv.verizon.mod31.android.data.AlbumItem;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.FriendRcmds;
import com.pv.verizon.mod31.android.data.JukeboxItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.RingtoneItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.data.SongItem;
import com.pv.verizon.mod31.android.network.query.DeleteFriendRcmdsItemRequest;
import com.pv.verizon.mod31.android.network.query.DeleteFriendRcmdsMDNListRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.common.network.data.ErrorData;

/** Static utility methods for use with Friend Recommendations.
 */
public abstract class FriendRcmdsUtils {
    
    /**
     * Only the six message activity types are accepted, and any other type throws
     * IllegalArgumentException. A null activity fails every instanceof test and reaches the throw,
     * where getClass raises NullPointerException instead.
     */
    public static void deleteFriendRcmdItem(BaseMODActivity activity, ListableItem itemToRemove) {
        if (!(activity instanceof BaseMessageActivity) &&
            !(activity instanceof AlbumMessageActivity) &&
            !(activity instanceof ArtistMessageActivity) &&
            !(activity instanceof JukeboxMessageActivity) &&
            !(activity instanceof PlaylistMessageActivity) &&
            !(activity instanceof BundleMessageActivity))
        {
            throw new IllegalArgumentException("Activity not a desired activity " +
                activity.getClass().getName());
        }
        
        // The constructor works out the item ID, the job name and the friend MDN. execute only
        // shows the dialog; nothing is deleted until the user confirms.
        new DeleteFriendRcmdItemAction(activity, itemToRemove).execute();
    }
    
    /** Returns the contact name associated with a given Mobile Directory Number or
     *  null if no contact found.
     */
    public static String findFriendFromContacts(Activity activity, String friendMDN) {
        // Builds a phone-lookup filter URI from the encoded number, so the contacts provider
        // matches the number itself rather than an exact stored string.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(friendMDN));

        // Query the ContentResolver
        if (uri != null) {
            // Only the display name column is requested, which is the one value returned.
            Cursor cursor = activity.getContentResolver().query(uri,
                new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },  null, null, null);
            
            try {
                // When several contacts match the number, only the first row is read.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    return cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                }
            }
            finally {
                // Runs on both the return path and the fall-through path, so the cursor is closed
                // whether or not a name was found.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        
        return null;
    }
    
    /**
     * Both the activity and the item are type-checked before casting, and either mismatch throws
     * IllegalArgumentException with the offending class name.
     */
    public static void removeFriendRcmdMDNList(BaseMODActivity activity, ListableItem itemToRemove) {
        if (!(activity instanceof FriendRcmdsMDNListActivity)) {
            throw new IllegalArgumentException("Activity not a FriendRcmdsMDNListActivity " +
                activity.getClass().getName());
        }
        if (!(itemToRemove instanceof FriendRcmds)) {
            throw new IllegalArgumentException("Item not a FriendRcmds " + itemToRemove.getClass().getName());
        }
        
        new RemoveFriendRcmdMDNListAction((FriendRcmdsMDNListActivity) activity,
            (FriendRcmds) itemToRemove).execute();
    }
    
    /**
     * Keeps what the delete request needs from construction until the user confirms in the dialog,
     * which may happen well after execute returns.
     */
    private static class DeleteFriendRcmdItemAction {
        
        BaseMODActivity activity;
        private String friendMDN;
        private String itemID;
        private String jobName;
        private ListableItem itemToDelete;
        
        DeleteFriendRcmdItemAction(BaseMODActivity activity, ListableItem itemToRemove) {
            this.activity = activity;
            this.itemToDelete = itemToRemove;
                        
            // friendMDN is set only when the activity implements FriendMessage; otherwise it stays
            // null and is passed as null both to the contact lookup and to the request.
            if (activity instanceof FriendMessage) {
                friendMDN = ((FriendMessage) activity).getFriendMDN();
            }
            
            // The item type chooses the ID source and the job name. Songs, ringtones, ringback
            // tones, albums and jukeboxes use the item ID with "cancelItemRcmds". Bundles and
            // playlists use the category ID with "cancelCategoryRcmds". Artists use the numeric id
            // as a string (id 42 gives "42") with "cancelArtistRcmds". Any other type leaves
            // itemID and jobName null, and the first matching branch wins.
            if (itemToRemove instanceof SongItem || itemToRemove instanceof RingtoneItem ||
                itemToRemove instanceof RBTItem) {
                itemID = ((MediaItem) itemToRemove).getItemID();
                jobName = "cancelItemRcmds";
            }
            else if (itemToRemove instanceof AlbumItem) {
                itemID = ((AlbumItem) itemToRemove).getItemID();
                jobName = "cancelItemRcmds";
            }
            else if (itemToRemove instanceof JukeboxItem) {
                itemID = ((JukeboxItem) itemToRemove).getItemID();
                jobName = "cancelItemRcmds";
            }
            else if (itemToRemove instanceof BundleItem) {
                itemID = ((BundleItem) itemToRemove).getCategoryID();
                jobName = "cancelCategoryRcmds";
            }
            else if (itemToRemove instanceof PlaylistItem) {
                itemID = ((PlaylistItem) itemToRemove).getCategoryID();
                jobName = "cancelCategoryRcmds";
            }
            else if (itemToRemove instanceof Artist) {
                itemID = Long.toString(((Artist) itemToRemove).getId());
                jobName = "cancelArtistRcmds";
            }        
        }
        
        /**
         * Posted with runOnUiThread so that setResult and finish run on the UI thread whichever
         * thread delivers onSuccess; the caller receives result code 10.
         */
        private void fetchData() {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.setResult(10);
                    activity.finish();
                }
            });
        }
        
        public void execute() {
            // If no contact is found or the name is blank, the raw MDN is shown in the dialog
            // instead. For example, a number with no contact entry displays as the number itself.
            String friendName = findFriendFromContacts(activity, friendMDN);
            if (friendName == null || friendName.trim().length() == 0) {
                friendName = friendMDN;
            }
            
            // The item and the dialog type are handed over together with the listener, and the
            // string array supplies the friend name for the dialog's text.
            activity.getDialogUtils().saveItemAndShowDialog(DialogData.CONFIRM_DELETE_RECOMMENDATION_DIALOG,
                itemToDelete, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onConfirmRemove();
                    }
                },
                new String[] { friendName });
        }
        
        /**
         * The completion listener is attached before execute, so the success callback is
         * registered by the time the request runs.
         */
        protected void onConfirmRemove() {
            DeleteFriendRcmdsItemRequest request =
                new DeleteFriendRcmdsItemRequest(activity, jobName, itemID, friendMDN);
            request.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
                
                @Override
                public void onSuccess() {
                    fetchData();
                }
                
                @Override
                public void onError(ErrorData error) {
                }
            });
            request.execute();
        }        
    }
    
    /**
     * Removes one friend's entry, identified by that friend's MDN, from the friend recommendations
     * list, then refreshes that list screen rather than closing it.
     */
    private static class RemoveFriendRcmdMDNListAction {
        
        private FriendRcmdsMDNListActivity friendRcmdsMDNListActivity;
        private FriendRcmds itemToRemove;
        private String friendMDN;
        
        RemoveFriendRcmdMDNListAction(FriendRcmdsMDNListActivity friendRcmdsMDNListActivity,
            FriendRcmds itemToRemove)
        {
            this.friendRcmdsMDNListActivity = friendRcmdsMDNListActivity;
            this.itemToRemove = itemToRemove;
            // The MDN is read once at construction and sent later when the user confirms.
            friendMDN = itemToRemove.getFriendMDN();
        }
        
        /**
         * Reloads the list activity's data on the UI thread, so the removed friend disappears from
         * the screen.
         */
        private void fetchData() {
            this.friendRcmdsMDNListActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    RemoveFriendRcmdMDNListAction.this.friendRcmdsMDNListActivity.fetchData();
                }
            });
        }
        
        public void execute() {
            // The dialog text is filled with the item's name, not its MDN.
            friendRcmdsMDNListActivity.getDialogUtils().saveItemAndShowDialog(DialogData.DELETE_FRND_RCMDS_MDN_LIST,
                itemToRemove,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onConfirmRemove();
                    }
                }, new String[] { itemToRemove.getName() });
        }
        
        /**
         * The request carries only the MDN; the listener is attached before execute for the same
         * reason as in the item flow.
         */
        protected void onConfirmRemove() {
            DeleteFriendRcmdsMDNListRequest request = new DeleteFriendRcmdsMDNListRequest(
                this.friendRcmdsMDNListActivity, friendMDN);
            request.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
                
                @Override
                public void onSuccess() {
                    fetchData();
                }
                
                @Override
                public void onError(ErrorData error) {
                }
            });
            request.execute();
        }
    }
    
    /**
     * Check if this is a restart of a SaveDialogData, and call appropriate method for
     * restarting a removeItem for a given activity.
     * @param activity
     * @param data
     */
    public static boolean restartDialog(BaseMODActivity activity, SaveDialogData data) {
        // Returns true only when data is not null and its dialog type is one of the two handled
        // here. The chosen entry point can still throw IllegalArgumentException if the activity or
        // item type does not fit.
        boolean result = true;
            
        if (data == null) {
            result = false;
        }
        else {
            ListableItem itemFromIntent = data.getItem();
            
            // Switching on a null enum value throws NullPointerException, so getData must not
            // return null here.
            switch(data.getData()) {
                case DELETE_FRND_RCMDS_MDN_LIST:
                    removeFriendRcmdMDNList(activity, itemFromIntent);
                    break;
                case CONFIRM_DELETE_RECOMMENDATION_DIALOG:
                    deleteFriendRcmdItem(activity, itemFromIntent);
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }
}
