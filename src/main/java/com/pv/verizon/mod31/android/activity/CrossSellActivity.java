package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

import java.util.ArrayList;

/**
 * A Cross Sell screen to promote content based on a user selected media
 * 
 */
public class CrossSellActivity extends BaseFindOtherItemActivity
{
	private static final boolean DEBUG = false;
	
	private static int getTitleResourceID()
	{
		return R.string.Title_Cross_Sell;
	}

	public static String getTitleText(final Context context, final Intent data)
	{
		return context.getString(getTitleResourceID());
	}

	/**
	 * Shows the purchase thank-you dialog and closes the screen when it is confirmed
	 */
	private void showThankyouDialog()
	{
		// Confirming the dialog ends this screen, which leaves the cross-sell flow.
		View.OnClickListener okListener = new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		};
		
		getDialogUtils().showDialog(DialogData.PURCHASE_THANKS, okListener);
	}
  	/**
	 * Constructor
	 */
	public CrossSellActivity()
	{
		// The layout and screen id are passed up, and the base class builds the list of items to
		// promote.
		super(R.layout.cross_sell, Screen.SCRN_CROSS_PROMO);
	}

	@Override
	protected String getItemId()
	{
		return IntentUtils.getMediaItem(getIntent()).getItemID();
	}
	
	@Override
	public void handleNoThanksSoftKey()
	{
		ArrayList<DownloadItem> downloadItems = IntentUtils.getDownloadItems(getIntent());
		MediaItem itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
		// Items with a ringback tone go on to the set-default sequence with the intent's download
		// items. Only the others get the thank-you dialog here.
		if (itemBeingPurchased.hasRingbackTone())
		{
			PurchaseStateManager.getInstance().startBuySequence(PurchaseStateManager.PurchaseState.SET_DEFAULT, this, downloadItems, null, itemBeingPurchased);
		}
		else
		{
			// only message if we did not set a default ringtone
			showThankyouDialog();
		}
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState)
	{
		super.onCreate_Impl(savedInstanceState);
		
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.NOTHANKS);
	}
	
	/**
	 * Shows the thank-you dialog again when it is being restored
	 */
	@Override
	protected void restoreDialog(SaveDialogData saveDialogData)
	{
		if (saveDialogData != null && saveDialogData.getData() == DialogData.PURCHASE_THANKS)
		{
			showThankyouDialog();
		}
		else
		{
			super.restoreDialog(saveDialogData);
		}
	}
	

	/**
	 * Cross Sale sets the page number of media items to the cross sale from-page id
	 */
    @Override
	protected void setPageNumber(ListableItem item)
    {
		// Only media items get the cross-sale from-page id. Other listable items keep their page
		// number unchanged.
		if(item instanceof MediaItem) {
			((MediaItem)item).setPageNumber(FromPageMappings.CROSS_SALE.getFromPageID());
		}
		
	}
}
