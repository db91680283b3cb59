/*
 * Lets the user pay for an item with a promotion or redemption code. It shows the item in a
 * header, and two buttons record the chosen discount type on the item and open EnterCodeActivity
 * for it. The item comes from the intent's media item extra, or from the supersize extra when that
 * is absent.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.MediaHeaderLayout;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class BuyWithOptionActivity extends BaseMODActivity {

	private static final boolean DEBUG = false;

	private MediaItem itemBeingPurchased;

	/**
	 * Shared by both code buttons; the button's tag, set in onCreate_Impl to "PromoCode" or
	 * "RedemptionCode", becomes the item's discount type before the item is packed into the
	 * intent.
	 */
	private View.OnClickListener codeButtonClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			String discountType = (String) view.getTag();
			itemBeingPurchased.setDiscountType(discountType);
			Intent enterCodeIntent = IntentUtils.makeIntent(getApplicationContext(),
															EnterCodeActivity.class,
															itemBeingPurchased);
			// Request code 103 is the one BundleContentActivity keeps out of its parent's result
			// handling.
			startActivityForResult(enterCodeIntent, 103);
		}
	};

	private static int getTitleResourceID() {
		return R.string.Title_Buy_With_Option;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	@Override
	protected void handleHelpSoftKey() {
		Intent intent = new Intent(this.getApplicationContext(), HelpDetailsActivity.class);
		// Passes the purchase-options help topic as text under the helpText extra key.
		intent.putExtra("com.pv.verizon.mod31.android.helpText", HelpDetailsButton.PURCHASE_OPTIONS.toString());
		startActivity(intent);
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.buy_with_option_no_value_pack);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.BACK_HELP_CANCEL);

		MediaHeaderLayout mediaHeader = (MediaHeaderLayout) findViewById(R.id.media_header_id);
		itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
		if (itemBeingPurchased == null) {
			itemBeingPurchased = IntentUtils.getSupersizeItem(getIntent());
		}
		// Without either extra, the header stays uninitialized.
		if (itemBeingPurchased != null) {
			mediaHeader.init(itemBeingPurchased);
		}
		Button btnPromoCode = (Button) findViewById(R.id.use_promotion_code_button);
		btnPromoCode.setTag("PromoCode");
		btnPromoCode.setOnClickListener(codeButtonClickListener);

		Button btnRedeemCode = (Button) findViewById(R.id.use_redemption_code_button);
		btnRedeemCode.setTag("RedemptionCode");
		btnRedeemCode.setOnClickListener(codeButtonClickListener);
	}

	@Override
	protected void onDestroy() {
		itemBeingPurchased = null;
		super.onDestroy();
	}

}
