/*
 * Confirms the purchase of one media item taken from the launching intent. If the item has a
 * non-empty discount code and the saving is positive, the message shows the amount saved. The
 * header shows the item's updated price. The confirm button starts the SUBMIT_PURCHASE step of
 * PurchaseStateManager. The submit result arrives through saveSubmitResponseData and is passed
 * back to the manager in onResume.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.widget.MediaHeaderLayout;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.purchase.data.SubmitPurchaseData;

import java.text.DecimalFormat;

public class ConfirmActivity extends BaseMODActivity
{
	private static final boolean DEBUG = false;
	private MediaItem itemBeingPurchased;
	private SubmitPurchaseData submitPurchaseData;
	
	/**
	 * Trims whitespace and drops one leading "$", e.g. " $1.99 " becomes 1.99; text that is not a
	 * number makes Float.valueOf throw NumberFormatException.
	 */
	private float getPriceFloatValue(String price)
	{
		if (price != null)
		{
			price = price.trim();
		}
		if (price.startsWith("$"))
		{
			price = price.substring(1);
		}
		
		return Float.valueOf(price.trim());
	}
	
	private static int getTitleResourceID()
	{
		return R.string.Title_Confirm_Purchase;
	}

	public static String getTitleText(final Context context, final Intent data)
	{
		return context.getString(getTitleResourceID());
	}
	

	@Override
	public void onCreate_Impl(Bundle savedInstanceState)
	{
		// Initialize the screen.
		setContentView(R.layout.confirm);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.CANCEL);

		itemBeingPurchased = IntentUtils.getMediaItem(getIntent());

		// If offer code exist, update the "Confirm...you are save ..." line
		String offerCode = itemBeingPurchased.getDiscountCode();
		if (offerCode != null && offerCode.length() > 0)
		{
			TextView tv = (TextView) findViewById(R.id.confirm_text);
			// Example: original "$1.99" and updated "0.99" give a saving shown as "$1.00"; a zero
			// or negative saving leaves the layout's default text.
			double updatedPrice = getPriceFloatValue(itemBeingPurchased
					.getUpdatedPrice());
			double originalPrice = getPriceFloatValue(itemBeingPurchased
					.getPrice());
			double amountSaved = originalPrice - updatedPrice;
			if (amountSaved > 0.00)
			{
				DecimalFormat df = new DecimalFormat("0.00");
				tv.setText(String.format(getString(R.string.Message_Confirm_Purchase_With_Savings), "$" + df.format(amountSaved)));
			}
		}
		
		MediaHeaderLayout mediaLayout = (MediaHeaderLayout) findViewById(R.id.media_header_id);
		mediaLayout.init(itemBeingPurchased);
		// The header gets a leading "$" whether or not the stored price had one.
		String price = itemBeingPurchased.getUpdatedPrice();
		if(!price.startsWith("$")) {
			price = "$" + price;
		}
		mediaLayout.setPrice(price);
		
		Button confirmBtn = (Button) findViewById(R.id.menu_button);		
		confirmBtn.setOnClickListener(confirmButtonOnClickListener);

	}

	@Override
	protected void onDestroy() {
		itemBeingPurchased = null;
		submitPurchaseData = null;
		super.onDestroy();
	}

	private View.OnClickListener confirmButtonOnClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			PurchaseStateManager.getInstance().startBuySequence(
					PurchaseStateManager.PurchaseState.SUBMIT_PURCHASE, ConfirmActivity.this,
					itemBeingPurchased);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Data saved by saveSubmitResponseData is handed on at the next resume; it is not cleared
		// here, so every later resume hands it on again.
		if(submitPurchaseData != null) {
			// The cast requires the purchased item to be a MusicItem.
			PurchaseStateManager.getInstance().onSubmitPurchaseDone(this, (MusicItem)itemBeingPurchased, submitPurchaseData);
		}
	}
	
	/**
	 * Only stores the result; the manager is called from onResume, not here.
	 */
	public void saveSubmitResponseData(SubmitPurchaseData submitPurchaseData) {
		this.submitPurchaseData = submitPurchaseData;
	}
}
