/*
 * Lets the user choose how to pay for a media item: buy a value pack, or enter a promotion or
 * redemption code. onCreate_Impl reads the item from the launching intent, fills the media header
 * with it and wires the three buttons. The value pack button hands the item to
 * PurchaseStateManager's buy sequence, starting at CHOOSE_VALUE_PACK. Both code buttons share one
 * listener, which reads the discount type from the clicked button's tag and opens
 * EnterCodeActivity for a result. The item is held in a field from onCreate_Impl until onDestroy
 * clears it.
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

public class PurchaseValuePackActivity extends BaseMODActivity {
    private static final boolean DEBUG = false;

    private MediaItem itemBeingPurchased;
    private View.OnClickListener codeButtonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is "PromoCode" or "RedemptionCode", set in onCreate_Impl. It is stored on
            // the item before the intent is built, so the item given to EnterCodeActivity carries
            // the chosen discount type.
            itemBeingPurchased.setDiscountType((String) v.getTag());
            Intent intent = IntentUtils.makeIntent(getApplicationContext(), EnterCodeActivity.class, itemBeingPurchased);
            // 103 is the request code that identifies this launch when the result comes back.
            startActivityForResult(intent, 103);
        }
    };

    private View.OnClickListener purchaseVPButtonClickListener = new View.OnClickListener() {
        // The sequence is given this activity as its host and starts at the value pack choice,
        // with the same item the header shows.
        public void onClick(View v) {
            // purchase value pack
            PurchaseStateManager.getInstance().startBuySequence(PurchaseStateManager.PurchaseState.CHOOSE_VALUE_PACK,
                    PurchaseValuePackActivity.this, itemBeingPurchased);
        }
    };

    private static int getTitleResourceID() {
        return R.string.Title_Buy_With_Option;
    }

    public static String getTitleText(Context context, Intent intent) {
        return context.getString(getTitleResourceID());
    }

    protected void handleHelpSoftKey() {
        Intent intent = new Intent(getApplicationContext(), HelpDetailsActivity.class);
        // The help screen is chosen by the string form of the PURCHASE_OPTIONS constant, passed as
        // an extra.
        intent.putExtra("com.pv.verizon.mod31.android.helpText", HelpDetailsButton.PURCHASE_OPTIONS.toString());
        startActivity(intent);
    }

    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.purchase_value_pack);
        setScreenTitle(getTitleResourceID());

        registerSoftkeys(SoftkeyBar.BACK_HELP_CANCEL);

        MediaHeaderLayout mediaHeader = (MediaHeaderLayout) findViewById(R.id.media_header_id);

        // A regular media item takes precedence. The supersize item is looked up only when the
        // intent carries no media item.
        itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
        if (itemBeingPurchased == null) {
            itemBeingPurchased = IntentUtils.getSupersizeItem(getIntent());
        }

        // When neither lookup finds an item, the header is left uninitialised.
        if (itemBeingPurchased != null) {
            mediaHeader.init(itemBeingPurchased);
        }

        // purchase value pack button
        Button purchaseVPButton = (Button) findViewById(R.id.purchase_value_pak_button);
        purchaseVPButton.setOnClickListener(purchaseVPButtonClickListener);

        // enter promotion code button
        Button promoCodeButton = (Button) findViewById(R.id.use_promotion_code_button);
        // The listener casts this tag to String and uses it as the discount type, so the tag text
        // is the value that reaches the item.
        promoCodeButton.setTag("PromoCode");
        promoCodeButton.setOnClickListener(codeButtonClickListener);

        // enter redemption code button
        Button redemptionCodeButton = (Button) findViewById(R.id.use_redemption_code_button);
        redemptionCodeButton.setTag("RedemptionCode");
        redemptionCodeButton.setOnClickListener(codeButtonClickListener);
    }

    protected void onDestroy() {
        // The reference is dropped before the base class tears down.
        itemBeingPurchased = null;
        super.onDestroy();
    }
}
