/*
 * Shows the purchase success screen for a MediaItem and decides what follows. onCreate_Impl reads
 * the item and its download items from the intent, shows the price with a leading "$", and keeps
 * items that are neither ringback tones nor jukeboxes as downloadable. With nothing downloadable,
 * a success dialog leads to the set-default flow for a jukebox or to cross-sell otherwise. With
 * downloads, a three second timer opens PurchaseDownloadActivity. Both follow-on screens use
 * request code 103, and a cancelled result is tagged and passed back to this activity's caller.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.MediaHeaderLayout;

import java.util.ArrayList;

public class PurchaseCompleteActivity extends BaseMODActivity {

	/**
	 * Bundle key recording whether the download screen was launched, so a recreated instance does
	 * not launch it again from onCreate_Impl.
	 */
	private static final String PURCHASE_COMPLETE_DOWNLOAD_STARTED = "purchaseCompleteDowloadStarted";
	private static final boolean DEBUG = false;
	private MediaItem itemBeingPurchased;
	private String updatedPrice;
	/**
	 * Subset of downloadItems; whether it is empty decides between the success dialog and the
	 * download screen in onCreate_Impl, onResume and the OK handler.
	 */
	private ArrayList<DownloadItem> downloadableItems;
	private ArrayList<DownloadItem> downloadItems;
	private boolean downloadStarted = false;

	/**
	 * Kept so onDestroy can cancel a launch that has not fired yet.
	 */
	private CountDownTimer downloadDelayTimer;

	private static int getTitleResourceID() {
		return R.string.Title_Purchase_Successful;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(PurchaseCompleteActivity.getTitleResourceID());
	}

	private void showPurchaseSuccessfulDialog() {

		View.OnClickListener okListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Check if we can see downloadable itesm
				if (downloadableItems.size() == 0) {

					// No downloadable item , we need to go to set default
					// activity

					// Set Default screen is launched only for Jukebox,
					// otherwise cross sell
					if (itemBeingPurchased.getContentType() == ContentType.JUKEBOX) {
						startSetDefaultActivity();
					}
					else {
						startCrossSelActivity();
					}
				}
			}
		};

		// The message uses the item's price as stored, not the "$"-prefixed updatedPrice shown in
		// the header.
		String message = String.format(getString(R.string.Download_RBT_Complete), itemBeingPurchased.getTitle(), itemBeingPurchased.getUpdatedPrice());

		getDialogUtils().showDialog(DialogData.PURCHASE_RBT_COMPLETE,
		        							getString(R.string.Purchase_Successful),
		        							message,
		        							okListener);
	}

	private void startCrossSelActivity() {

		// Cross-sell gets the full download list and null for the second list.
		Intent crossSelIntent = IntentUtils.makeDownloadIntent(getApplicationContext(), CrossSellActivity.class, downloadItems, null,
		        itemBeingPurchased);
		startActivityForResultDeferred(crossSelIntent, 103);

	}

	private void startDownload() {
		showConnectingOverlay();

		// Three seconds in total with a one second tick; the ticks do nothing, and only onFinish
		// acts.
		downloadDelayTimer = new CountDownTimer(3000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// On the UI thread it hides the overlay, records downloadStarted for
				// onSaveInstanceState, and then opens the download screen.
				runOnUiThread(new Runnable() {
					public void run() {

						hideConnectingOverlay();
						downloadStarted = true;
						Intent downloadIntent = IntentUtils.makeDownloadIntent(getApplicationContext(), PurchaseDownloadActivity.class, downloadableItems,
						        downloadItems, itemBeingPurchased);
						startActivityForResultDeferred(downloadIntent, 103);

					}
				});
			}
		};

		downloadDelayTimer.start();

	}

	private void startSetDefaultActivity() {
		final PurchaseStateManager stateMgr = PurchaseStateManager.getInstance();
		stateMgr.startBuySequence(PurchaseStateManager.PurchaseState.SET_DEFAULT, 
							this, 
							downloadItems, 
							null,
							itemBeingPurchased);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Intent moddedData = data;
		// 103 is the request code for both the cross-sell and the download screens.
		if (requestCode == 103) {
			if (resultCode == Activity.RESULT_CANCELED) {
				// An intent is created when none came back, so the flag can still be attached.
				if (moddedData == null) {
					moddedData = new Intent();
				}
				// Marks the cancelled result as coming after a completed purchase and passes it on
				// as this activity's result.
				moddedData.putExtra("com.pv.verizon.mod31.android.purchaseComplete", true);
				setResult(resultCode, moddedData);
			}
		}
		super.onActivityResult(requestCode, resultCode, moddedData);
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.purchase);

		this.setScreenTitle(getTitleResourceID());
		itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
		MediaHeaderLayout mediaHeader = (MediaHeaderLayout) findViewById(R.id.media_header_id);
		mediaHeader.init(itemBeingPurchased);

		updatedPrice = itemBeingPurchased.getUpdatedPrice();

		// For example "0.99" becomes "$0.99", while "$0.99" is left as is.
		if (!updatedPrice.startsWith("$")) {
			updatedPrice = "$" + updatedPrice;
		}

		mediaHeader.setPrice(updatedPrice);

		downloadItems = IntentUtils.getDownloadItems(getIntent());
		downloadableItems = new ArrayList<DownloadItem>();
		// Construct list of downloadable items.
		for (DownloadItem item : downloadItems) {
			// Ringback tones and jukeboxes are not downloaded; a purchase of one ringback tone and
			// one song leaves only the song here.
			if (item.getContentType() != ContentType.RINGBACK_TONE && item.getContentType() != ContentType.JUKEBOX) {
				downloadableItems.add(item);
			}
		}

		// Check if we can see downloadable itesm
		if (downloadableItems.size() == 0) {
			showPurchaseSuccessfulDialog();

		}
		else {
			// Create a timer here to introduce a 3 second sleep before we start
			// the next activity
			if (savedInstanceState != null ? !savedInstanceState.getBoolean(PURCHASE_COMPLETE_DOWNLOAD_STARTED) : true) {
				startDownload();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the pending launch from firing after destroy, and the overlay it showed
		// is hidden.
		if (downloadDelayTimer != null) {
			hideConnectingOverlay();
			downloadDelayTimer.cancel();
		}
		downloadDelayTimer = null;

		itemBeingPurchased = null;
		updatedPrice = null;
		downloadableItems = null;
		downloadItems = null;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Repeats the same choice as onCreate_Impl on each resume.
		if (downloadableItems.size() == 0) {
			showPurchaseSuccessfulDialog();
		}
		else {
			startDownload();
		}
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(PURCHASE_COMPLETE_DOWNLOAD_STARTED, downloadStarted);

	}

	@Override
	protected void restoreDialog(SaveDialogData savedDialog) {
		// The success dialog is rebuilt here so it gets a new OK listener bound to this instance;
		// any other dialog goes to the base class.
		if ((savedDialog != null) && (savedDialog.getData() == DialogData.PURCHASE_RBT_COMPLETE)) {
			showPurchaseSuccessfulDialog();
		}
		else {
			super.restoreDialog(savedDialog);
		}

	}

}
