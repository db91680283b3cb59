/*
 * Confirmation screen for subscribing to the ringback tone service before an item is bought. The
 * item comes from the intent, either as a media item or as a supersize item. The subscribe button
 * shows a confirmation dialog whose confirm action starts the BUY_ITEM purchase sequence for that
 * item. The help softkey opens the RBTS help text, and a restored subscription dialog is rebuilt
 * with a new confirm listener.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class SubscribeActivity extends BaseMODActivity
{
    private static final boolean DEBUG_ME = false;

    private MediaItem itemBeingPurchased;

    private View.OnClickListener subscribeButtonOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            showSubscriptionConfirmDialog();
        }
    };

    private static int getTitleResourceID()
    {
        return R.string.Title_Confirm_Subscribe;
    }

    public static String getTitleText(Context context, Intent intent)
    {
        return context.getString(getTitleResourceID());
    }

    private void showSubscriptionConfirmDialog()
    {
        View.OnClickListener confirmListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Captures itemBeingPurchased at click time, so the item stored in onCreate_Impl
                // is the one that is bought.
                PurchaseStateManager.getInstance().startBuySequence(
                        PurchaseStateManager.PurchaseState.BUY_ITEM, SubscribeActivity.this, itemBeingPurchased);
            }
        };

        getDialogUtils().showDialog(DialogData.SUBSCRIBE_TO_RBT_SERVICE, confirmListener);
    }

    @Override
    protected void handleHelpSoftKey()
    {
        Intent intent = new Intent(getApplicationContext(), HelpDetailsActivity.class);
        intent.putExtra("com.pv.verizon.mod31.android.helpText", HelpDetailsButton.RBTS.toString());
        startActivity(intent);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState)
    {
        setContentView(R.layout.subscribe);

        setScreenTitle(getTitleResourceID());
        registerSoftkeys(SoftkeyBar.HELP_CANCEL);
        itemBeingPurchased = IntentUtils.getMediaItem(getIntent());
        // Falls back to the supersize item when the intent carries no plain media item.
        if (itemBeingPurchased == null)
        {
            itemBeingPurchased = IntentUtils.getSupersizeItem(getIntent());
        }
        Button subscribeButton = (Button)findViewById(R.id.menu_button);
        subscribeButton.setOnClickListener(subscribeButtonOnClickListener);
    }

    @Override
    protected void onDestroy()
    {
        itemBeingPurchased = null;
        super.onDestroy();
    }

    /**
     * A saved dialog cannot carry its listener, so the subscription dialog is shown again with a
     * listener bound to this instance; other dialogs go to the base class.
     */
    @Override
    protected void restoreDialog(SaveDialogData savedDialogData)
    {
        if (savedDialogData != null
                && savedDialogData.getData() == DialogData.SUBSCRIBE_TO_RBT_SERVICE)
        {
            showSubscriptionConfirmDialog();
        }
        else
        {
            super.restoreDialog(savedDialogData);
        }
    }

}
