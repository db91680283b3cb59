/*
 * Runs the wishlist add, remove-one and remove-all flows for an activity, each as a small action
 * object that shows a dialog or sends a request and reacts to the request's completion listener.
 * Adding sends the request straight away and shows a confirmation dialog on success. Removing
 * first shows a confirmation dialog, sends the request when the user clicks, and on success shows
 * an "action taken" dialog whose click makes the WishlistActivity fetch its data again.
 * restartDialog re-enters these flows from a saved dialog kind, so a dialog that was up can be
 * shown again.
 */
package com.pv.verizon.mod31.android.activity;

import android.view.View;

import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.AddWishlistItemRequest;
import com.pv.verizon.mod31.android.network.query.RemoveAllWishlistItemsRequest;
import com.pv.verizon.mod31.android.network.query.RemoveWishlistItemRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.common.network.data.ErrorData;

public abstract class WishlistUtils {

	/**
	 * Only MediaItem instances can be added; any other ListableItem fails fast with
	 * IllegalArgumentException before a request is built.
	 */
	public static void addToWishlist(BaseMODActivity activity, ListableItem item) {
		if (!(item instanceof MediaItem))
			throw new IllegalArgumentException(
				  "item to remove from wishlist not a MediaItem "
						+ item.getClass().getName());	
		
		AddToWishlistAction action = new AddToWishlistAction(activity, (MediaItem)item);
		action.execute();
	}
	
	/**
	 * Remove-all is only allowed from a WishlistActivity, because the success dialog calls
	 * fetchData on it to reload the list.
	 */
	public static void removeAllFromWishlist(BaseMODActivity activity) {
		if (!(activity instanceof WishlistActivity))
			throw new IllegalArgumentException(
				  "Activity not a WishlistActivity "
						+ activity.getClass().getName());	
		
		RemoveAllFromWishlistAction action = new RemoveAllFromWishlistAction(
				(WishlistActivity) activity);
		action.execute();
	}

	/**
	 * Shown after a successful remove-all; clicking it makes the activity fetch its data again so
	 * the list reflects the now empty wishlist.
	 */
	private static void removeAllFromWishlistSuccessDialog(
			final WishlistActivity wishlistActivity) {
		DialogUtils dialogUtils = wishlistActivity.getDialogUtils();
		dialogUtils.showDialog(DialogData.REMOVE_ALL_FROM_WISHLIST_ACTION_TAKEN,
				new View.OnClickListener() {

					public void onClick(View v) {
						wishlistActivity.fetchData();
					}
				});
	}
	
	/**
	 * Both checks run before any dialog appears, so a wrong activity or item type throws at once
	 * rather than after the user confirms.
	 */
	public static void removeFromWishlist(BaseMODActivity activity, ListableItem item) {
		if (!(activity instanceof WishlistActivity))
			throw new IllegalArgumentException(
				  "Activity not a WishlistActivity "
						+ activity.getClass().getName());	
		
		if (!(item instanceof MediaItem))
			throw new IllegalArgumentException(
				  "item to remove from wishlist not a MediaItem "
						+ item.getClass().getName());	
		RemoveFromWishlistAction action = new RemoveFromWishlistAction(
				(WishlistActivity) activity, (MediaItem)item);
		action.execute();
	}
	
	/**
	 * Passes the item along with the dialog kind and uses the item's name as the dialog's text
	 * argument; the click reloads the wishlist.
	 */
	private static void removeFromWishlistSuccessDialog(
			final WishlistActivity activity, MediaItem item) {
		final WishlistActivity wishlistActivity = activity;
		DialogUtils dialogUtils = activity.getDialogUtils();
		dialogUtils.saveItemAndShowDialog(
				DialogData.REMOVE_FROM_WISHLIST_ACTION_TAKEN, item,
				new View.OnClickListener() {

					public void onClick(View v) {
						wishlistActivity.fetchData();
					}
				}, item.getName());
	}
	
	/**
	 * Returns true only when the saved dialog kind is one of the five wishlist kinds handled here;
	 * it returns false for null saved data and for any other kind. The confirm kinds restart the
	 * whole action, so the confirmation dialog is shown again rather than the request being sent.
	 */
	public static boolean restartDialog(BaseMODActivity activity, SaveDialogData previousDialogData) {
		boolean result = false;
		if (previousDialogData == null) return result;
		ListableItem item = previousDialogData.getItem();
		switch (previousDialogData.getData()) {
		case CONFIRM_REMOVE_FROM_WISHLIST:
			removeFromWishlist(activity, item);
			result = true;
			break;
		case REMOVE_FROM_WISHLIST_ACTION_TAKEN:
			// The casts assume the activity and item match what removeFromWishlistSuccessDialog
			// needs; anything else throws ClassCastException here.
			removeFromWishlistSuccessDialog((WishlistActivity) activity, (MediaItem) item);
			result = true;
			break;
		case CONFIRM_REMOVE_ALL_FROM_WISHLIST:
			removeAllFromWishlist(activity);
			result = true;
			break;
		case REMOVE_ALL_FROM_WISHLIST_ACTION_TAKEN:
			removeAllFromWishlistSuccessDialog((WishlistActivity)activity);
			result = true;
			break;
		case ADD_TO_WISHLIST_ACTION_TAKEN:
			String contentType = item.getContentType().getSingularLabelText(activity.getActivityUtils());
			// A missing label becomes an empty string so the dialog always receives a non-null
			// content type argument.
			if (contentType == null) contentType = "";
			String itemName = ((MediaItem)item).getName();
			DialogUtils dialogUtils = activity.getDialogUtils();
			dialogUtils.saveItemAndShowDialog(
					DialogData.ADD_TO_WISHLIST_ACTION_TAKEN, item, null,
					contentType, itemName);
			result = true;
			break;
		}
		
		return result;
	}

	/**
	 * Keeps the activity and its DialogUtils so the dialog click and the request callbacks can
	 * reach them later.
	 */
	private static class RemoveAllFromWishlistAction {

		private WishlistActivity wishlistActivity;
		private DialogUtils dialogUtils;

		public RemoveAllFromWishlistAction(WishlistActivity wishlistActivity) {
			this.wishlistActivity = wishlistActivity;
			dialogUtils = wishlistActivity.getDialogUtils();
		}
		
		public void execute() {
			dialogUtils.showDialog(DialogData.CONFIRM_REMOVE_ALL_FROM_WISHLIST,
					new View.OnClickListener() {

						public void onClick(View v) {
							onConfirmRemove();
						}
					});
		}
		
		/**
		 * Runs only from the confirmation click; on error the error dialog is shown, and on
		 * success the remove-all success dialog is shown.
		 */
		private void onConfirmRemove() {
			RemoveAllWishlistItemsRequest removeWishlistItemRequest = new RemoveAllWishlistItemsRequest(
					this.wishlistActivity);
			removeWishlistItemRequest
					.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
						public void onError(ErrorData error) {
							dialogUtils.showErrorDialog(error);
							return;
						}

						public void onSuccess() {
							WishlistUtils
								.removeAllFromWishlistSuccessDialog(wishlistActivity);
							return;
						}
					});
			removeWishlistItemRequest.execute();
		}
		
	}

	
	/**
	 * The item name is read once in the constructor and reused for the dialog text and the
	 * request.
	 */
	private static class RemoveFromWishlistAction {

		private MediaItem itemToRemove;
		private WishlistActivity wishlistActivity;
		private String wishlistItemName;

		RemoveFromWishlistAction(
				WishlistActivity wishlistActivity, MediaItem itemToRemove) {
			this.wishlistActivity = wishlistActivity;
			this.itemToRemove = itemToRemove;
			wishlistItemName = itemToRemove.getName();
		}

		public void execute() {
			wishlistActivity.getDialogUtils()
					.saveItemAndShowDialog(
							DialogData.CONFIRM_REMOVE_FROM_WISHLIST,
							itemToRemove, new View.OnClickListener() {
								public void onClick(View v) {
									onConfirmRemove();
								}
							}, wishlistItemName);
		}

		/**
		 * An item ID wins over the category ID: with a non-null item ID the request is
		 * "deleteItemWishlist" on that ID, otherwise "deleteCategoryWishlist" on the category ID.
		 */
		protected void onConfirmRemove() {
			String itemId = itemToRemove.getItemID();
			String requestType = null;
			if (itemId != null) {
				requestType = "deleteItemWishlist";
			} else {
				requestType = "deleteCategoryWishlist";
				itemId = itemToRemove.getCategoryID();
			}

			RemoveWishlistItemRequest removeWishlistItemRequest = new RemoveWishlistItemRequest(
					this.wishlistActivity, requestType, wishlistItemName,
					itemId);
			removeWishlistItemRequest
					.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
						public void onError(ErrorData error) {
							return;
						}

						public void onSuccess() {
							WishlistUtils
									.removeFromWishlistSuccessDialog(
											RemoveFromWishlistAction.this.wishlistActivity,
											RemoveFromWishlistAction.this.itemToRemove);
							return;
						}
					});
			removeWishlistItemRequest.execute();
		}
	}
	
	/**
	 * Sends the add request with no confirmation step; the dialog appears only after the request
	 * succeeds.
	 */
	private static class AddToWishlistAction {

		private MediaItem itemToAdd;
		private BaseMODActivity activity;
		private DialogUtils dialogUtils;
		private String wishlistItemName;

		public AddToWishlistAction(BaseMODActivity activity,
				MediaItem itemToAdd) {
			this.activity = activity;
			this.dialogUtils = activity.getDialogUtils();
			this.itemToAdd = itemToAdd;
			wishlistItemName = itemToAdd.getName();
		}

		public void execute() {
			// The item ID is used when present, otherwise the category ID; for example item ID
			// null and category ID "42" gives "addCategoryWishlist" with "42".
			String requestType = null;
			String itemWishListId = itemToAdd.getCategoryID();
			String itemID = itemToAdd.getItemID();
			if (itemID == null) {
				requestType = "addCategoryWishlist";
			} else {
				requestType = "addItemWishlist";
				itemWishListId = itemID;
			}

			AddWishlistItemRequest addWishlistItemRequest = new AddWishlistItemRequest(
					activity, requestType, wishlistItemName, itemWishListId);
			addWishlistItemRequest
					.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
						public void onError(ErrorData error) {
							return;
						}

						public void onSuccess() {
							// Same lookup as the ADD_TO_WISHLIST_ACTION_TAKEN case in
							// restartDialog, so a restarted dialog shows the same content type and
							// name.
							String contentType = itemToAdd
									.getContentType()
									.getSingularLabelText(
											activity.getActivityUtils());
							if (contentType == null)
								contentType = "";

							dialogUtils
									.saveItemAndShowDialog(
											DialogData.ADD_TO_WISHLIST_ACTION_TAKEN,
											itemToAdd, null, contentType,
											wishlistItemName);
						}
					});
			addWishlistItemRequest.execute();
		}

	}
}
