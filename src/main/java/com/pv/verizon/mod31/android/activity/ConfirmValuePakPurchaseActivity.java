/*
 * Confirms the purchase of a value pak, using the media item and the ValuePackData extra from the
 * launching intent. The screen shows the pak's credits and price, and the confirm button starts
 * SUBMIT_PURCHASE with both objects. On success, showSuccessMessage retitles the screen and shows
 * a dialog. The dialog's OK button starts USE_VALUE_PACK for the item, with the pak's credits set
 * on it. Cancel returns RESULT_OK to the caller.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.data.ValuePackData;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

/**
 * Activity to display the prompt to the user asking for purchase confirmation for a Value Pak
 */
public class ConfirmValuePakPurchaseActivity extends BaseMODActivity
{
	private static final boolean DEBUG = false;
	private MediaItem itemBeingPurchased;
	private ValuePackData valuePackData;
	
	private static int getTitleResourceID()
	{
		return R.string.Title_Confirm_Purchase;
	}

	public static String getTitleText(final Context context, final Intent data)
	{
		return context.getString(getTitleResourceID());
	}


	@Override
	protected void handleCancelSoftKey()
	{
		// The caller receives RESULT_OK even when the user cancels.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState)
	{
		// Initialize the screen.
		setContentView(R.layout.confirm_vp_purchase);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.CANCEL);

		itemBeingPurchased = IntentUtils.getMediaItem(getIntent());		
		 // This extra must be present; every later use of valuePackData dereferences it.
		 valuePackData = (ValuePackData)getIntent().getSerializableExtra("com.pv.verizon.mod31.android.valuePackItem");		

		TextView contentTitle = (TextView) findViewById(R.id.content_title);
		// The credit count is placed into the subtitle's format string.
		contentTitle.setText(String.format(getString(R.string.SubTitle_Value_Pak_Credits), valuePackData.getRecordCredits()));

		TextView vpPrice = (TextView) findViewById(R.id.price);
		// The price may come with or without a leading "$"; always show it with one.
		String purchasePrice = valuePackData.getPurchasePrice();
		if(purchasePrice.startsWith("$")) {
			vpPrice.setText(purchasePrice);
		}
		else {
			vpPrice.setText("$" +purchasePrice);
		}

		Button confirmVPPurchaseBtn = (Button) findViewById(R.id.confirmVPPurchase_button);	 
		confirmVPPurchaseBtn.setOnClickListener(confirmButtonOnClickListener);			
	}

	@Override
	protected void onDestroy() {
		itemBeingPurchased = null;
		valuePackData = null;
		super.onDestroy();
	}
    /**
     * Method to display the Success Dialog on the UI thread.
     */
	public void showSuccessMessage()
	{
		// Posted to the UI thread, so it can be called from another thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				setScreenTitle(R.string.Purchase_Successful);
				showSuccessDialog();
			}
		});
	}
	/**
	 * Shows a success dialog for value pack purchase
	 */
	@Override
	protected void restoreDialog(SaveDialogData saveDialogData)
	{
		// Restores through showSuccessMessage, so the changed screen title is applied again along
		// with the dialog.
		if (saveDialogData != null && saveDialogData.getData() == DialogData.PURCHASE_VALUE_PAK_COMPLETE)
		{
			showSuccessMessage();
		}
		else
		{
			super.restoreDialog(saveDialogData);
		}
	}
	
	private void showSuccessDialog()
	{
		View.OnClickListener okListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				startUsingValuePack();
			}
		};

		// The dialog shows the updated purchase price, with a "$" added if it is missing, and not
		// the price shown on the screen.
		String price = valuePackData.getUpdatedPurchasePrice();
		if(!price.startsWith("$")) {
			price = "$" + price;
		}
		getDialogUtils().showDialog(DialogData.PURCHASE_VALUE_PAK_COMPLETE, okListener, new String[]{valuePackData.getRecordCredits(), price});
	}

	private void startUsingValuePack()
	{
		PurchaseStateManager mgr = PurchaseStateManager.getInstance(); 
		// The item is read again from the intent rather than using itemBeingPurchased, and is
		// given the pak's credits before the use step starts.
		MediaItem uvpItem = IntentUtils.getMediaItem(getIntent());
		uvpItem.setAvailableValuePakCredits(valuePackData.getRecordCredits());

		mgr.startBuySequence(PurchaseStateManager.PurchaseState.USE_VALUE_PACK, this, uvpItem);
	}
	
	private View.OnClickListener confirmButtonOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Unlike a single-item purchase, the value pak data goes along with the item.
			PurchaseStateManager.getInstance().startBuySequence(
					PurchaseStateManager.PurchaseState.SUBMIT_PURCHASE, ConfirmValuePakPurchaseActivity.this,
					itemBeingPurchased, valuePackData);
		}
	};	
}
