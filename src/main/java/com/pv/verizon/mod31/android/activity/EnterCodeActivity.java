/*
 * Screen where the user types a promotion or redemption code for the item carried in the intent.
 * The heading follows the item's discount type. Done stores the trimmed code on the item and
 * starts the BUY_WITH_CODE purchase sequence. Typed text survives recreation through the instance
 * state under TXT_CODE.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.MediaHeaderLayout;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class EnterCodeActivity extends BaseMODActivity 
{
    /**
     * These values are compared, case-sensitively, with the item's discount type to choose the
     * heading.
     */
    public static final String PROMOTION_CODE = "PromoCode";
    public static final String REDEMPTION_CODE = "RedemptionCode";
    
    private static final boolean DEBUG = false;
	private static final String TXT_CODE = "TXT_CODE";
	
	private MediaItem itemBeingPurchased; 
	private TextView codeText;
	
	@Override
	protected void handleDoneSoftKey()
	{
		// The item is read again from the intent here, not from itemBeingPurchased.
		MediaItem item = IntentUtils.getMediaItem(getIntent());

		// Leading and trailing spaces are trimmed before the code is stored on the item.
		item.setDiscountCode(codeText.getText().toString().trim());
		PurchaseStateManager.getInstance().startBuySequence(PurchaseStateManager.PurchaseState.BUY_WITH_CODE, this, item);
	}
	
	
	@Override
	protected void handleHelpSoftKey() 
	{
		Intent intent = new Intent(getApplicationContext(), HelpDetailsActivity.class);
		intent.putExtra("com.pv.verizon.mod31.android.helpText", HelpDetailsButton.PURCHASE_OPTIONS.toString());
		startActivity(intent);
	}
	
	@Override
	public void onCreate_Impl(Bundle savedInstanceState)
	{
        setContentView(R.layout.enter_code);
		setScreenTitle(getTitleResourceID());
		
		codeText = (TextView)findViewById(R.id.enterCodeText);
		
		itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
		MediaHeaderLayout mediaHeader = (MediaHeaderLayout) findViewById(R.id.media_header_id);
		// With no item in the intent, the header is not set up and the heading keeps the layout's
		// text. Discount types other than the two constants also keep that text.
		if(itemBeingPurchased != null)
		{
			mediaHeader.init(itemBeingPurchased);
			TextView enterCodeTitle = (TextView)this.findViewById(R.id.enterCodeTitle);
            String discountType = itemBeingPurchased.getDiscountType();
            if(discountType != null)
            {
                if(discountType.equals(EnterCodeActivity.PROMOTION_CODE ))
                {
                    enterCodeTitle.setText(this.getString(R.string.Title_PromotionCode));
                }
                else if(discountType.equals(EnterCodeActivity.REDEMPTION_CODE ))
                {
                    enterCodeTitle.setText(this.getString(R.string.Title_RedemptionCode));
                }
            }
		}
		
		if(savedInstanceState != null)
		{
			// A value exists only if the field was non-empty when the state was saved.
			String strCode = savedInstanceState.getString(TXT_CODE);
			if(strCode != null)
			{
				codeText.setText(strCode);
			}
		}
		
		// Help and Done go to handleHelpSoftKey and handleDoneSoftKey above.
		registerSoftkeys(SoftkeyBar.HELP_DONE_CANCEL);
	}

    private static int getTitleResourceID()
    {
    	return R.string.Title_Buy_With_Option;
    }

	public static String getTitleText(Context context, Intent intent)
	{
		return context.getString(getTitleResourceID());
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		// An empty field is not stored, so recreation leaves the layout's initial text in place.
		if(codeText.getText().toString().length() > 0)
		{
			outState.putString(TXT_CODE, codeText.getText().toString());
		}
	}
}
