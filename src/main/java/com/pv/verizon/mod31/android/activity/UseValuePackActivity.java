/*
 * Offers the ways to pay for one item: value pack credits, a promotion code or a redemption code.
 * The item comes from the intent, as a media item or else a super-size item, and is shown in the
 * header. Credits start the BUY_AND_SUBMIT_PURCHASE sequence directly. Either code button tags the
 * item with its discount type and opens code entry. A submit response handed in through
 * saveSubmitResponseData is completed with the purchase manager in the next onResume.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.MediaHeaderLayout;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.purchase.data.SubmitPurchaseData;

public class UseValuePackActivity extends BaseMODActivity {
	
	private static final boolean DEBUG = false;

	private MediaItem itemBeingPurchased;
	private SubmitPurchaseData submitPurchaseData;

	private static int getTitleResourceID() {
		return R.string.Title_Buy_With_Option;
	}
	
	/**
	 * Static so the title is known from the context alone, before any instance exists.
	 */
	public static String getTitleText(Context c, Intent intent) {
		return c.getString(getTitleResourceID());
	}
	
	private View.OnClickListener useVPButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			PurchaseStateManager psm = PurchaseStateManager.getInstance();
			// Marks the purchase as paid with value pack credits before the buy sequence reads the
			// item.
			itemBeingPurchased.setDiscountCode("1");
			itemBeingPurchased.setDiscountType("Credits");
			psm.startBuySequence(PurchaseStateManager.PurchaseState.BUY_AND_SUBMIT_PURCHASE, UseValuePackActivity.this, itemBeingPurchased);
		}
	};
	
	private View.OnClickListener codeButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The button's tag, set in onCreate_Impl to "PromoCode" or "RedemptionCode", becomes
			// the discount type, so one listener serves both buttons.
			itemBeingPurchased.setDiscountType((String) v.getTag());
			Intent enterCodeIntent = IntentUtils.makeIntent(getApplicationContext(), EnterCodeActivity.class, itemBeingPurchased);
			// Started with request code 103 so the answer returns to this activity.
			startActivityForResult(enterCodeIntent, 103);
		}
		
	};
	
	@Override
	protected void handleHelpSoftKey() {
		Intent helpIntent = new Intent(getApplicationContext(), HelpDetailsActivity.class);
		// The help screen is told which topic to show through the PURCHASE_OPTIONS key's string
		// form.
		helpIntent.putExtra("com.pv.verizon.mod31.android.helpText", HelpDetailsButton.PURCHASE_OPTIONS.toString());
		startActivity(helpIntent);
	}
	
	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.use_value_pack);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.BACK_HELP_CANCEL);
		
		MediaHeaderLayout mediaDescriptor = (MediaHeaderLayout) findViewById(R.id.media_header_id);
		itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
		
		// A super-size item is used when the intent carries no media item, so this screen serves
		// bundles too.
		if(itemBeingPurchased == null){
			itemBeingPurchased = IntentUtils.getSupersizeItem(getIntent());
		}
		
		if (itemBeingPurchased != null) {
			mediaDescriptor.init(itemBeingPurchased);
		}

		Button useValuePackButton = (Button) findViewById(R.id.use_value_pak_button);
		
		String numCredits = itemBeingPurchased.getAvailableValuePakCredits();
		String numCreditsButtonLabel = null;
		
		// check if num credits is one, we do that because of the diff
		// in the textual explanation when using multiple credits as opposed
		// to one credit
		if(numCredits.equals("1")){
			numCreditsButtonLabel = getString(R.string.ButtonLabel_Use_Value_Pack_Credit);
		}else{
			numCreditsButtonLabel = String.format(getString(R.string.ButtonLabel_Use_Value_Pack_Credits), numCredits);
		}
		
		useValuePackButton.setText(numCreditsButtonLabel);
		useValuePackButton.setOnClickListener(useVPButtonClickListener);
		
		Button usePromotionCodeButton = (Button) findViewById(R.id.use_promotion_code_button);
		usePromotionCodeButton.setTag("PromoCode");
		usePromotionCodeButton.setOnClickListener(codeButtonClickListener);
		
		Button useRedemptionCodeButton = (Button) findViewById(R.id.use_redemption_code_button);
		useRedemptionCodeButton.setTag("RedemptionCode");
		useRedemptionCodeButton.setOnClickListener(codeButtonClickListener);
	}
	
	@Override
	protected void onDestroy() {
		itemBeingPurchased = null;
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		/* Once a submit purchase response has been saved through
		 * saveSubmitResponseData(SubmitPurchaseData), finish the purchase here.
		 */
		if(submitPurchaseData != null){
			// The item is cast to MusicItem here, which the purchase manager needs for completion.
			PurchaseStateManager.getInstance().onSubmitPurchaseDone(this, (MusicItem) itemBeingPurchased, submitPurchaseData);
		}
	}

	//save the submit data for later use in onResume()
	public void saveSubmitResponseData(SubmitPurchaseData submitResponseData){
		this.submitPurchaseData = submitResponseData;
	}
}
