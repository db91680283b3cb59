/*
 * Shows the title and details text for the HelpDetailsButton whose name arrives as a string extra
 * from HelpActivity.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.util.Logger;

public class HelpDetailsActivity extends BaseMODActivity {

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.help_details);
        registerSoftkeys(SoftkeyBar.BACK);
        
        TextView titleView = (TextView) findViewById(R.id.title_bar);
        TextView helpTextView = (TextView) findViewById(R.id.Help_Text);
        
        String id = getIntent().getStringExtra("com.pv.verizon.mod31.android.helpText");
        if (id == null) {
            // With no extra, only an error is logged and both views keep whatever text the layout
            // gives them.
            Logger.logError("No HELP_TEXT data found in Intent");
        }
        else {
            // valueOf throws IllegalArgumentException when the string names no constant, so the
            // extra must be an exact constant name.
            HelpDetailsButton button = HelpDetailsButton.valueOf(id);
            if (button != null) {
                // Each view is optional; only the views present in the layout are filled.
                if (titleView == null) {
                    // layout has no title view
                }
                else {
                    titleView.setText(getString(button.getLabelStringID()));
                }
                if (helpTextView == null) {
                    // layout has no help text view
                }
                else {
                    helpTextView.setText(button.getDetailsStringID());
                }
            }
        }
    }
}
