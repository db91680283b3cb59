/*
 * Shows the help menu. It builds one clickable row for each HelpDetailsButton constant and places
 * each row into the layout container that the constant names. Clicking the ICONS row opens the
 * icons help screen. Any other row opens HelpDetailsActivity, passing the constant as a string
 * extra.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.HelpDetailsButton;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class HelpActivity extends BaseMODActivity {

    class DetailButtonOnClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the enum constant stored by makeButtonLayout, and it drives the choice of
            // screen.
            HelpDetailsButton id = (HelpDetailsButton)v.getTag();
            switch (id) {
                case ICONS:
                    startActivity(HelpIconsActivity.class);
                    break;
                default:
                    Intent intent = new Intent(getApplicationContext(), HelpDetailsActivity.class);
                    // HelpDetailsActivity converts this string back with valueOf, so it must equal
                    // the constant's name.
                    intent.putExtra("com.pv.verizon.mod31.android.helpText", id.toString());
                    startActivity(intent);
                    break;
            }
        }        
    }

    public static String getTitleText(Context context, Intent intent) {
        return context.getString(R.string.Title_Help);
    }

    private LinearLayout makeButtonLayout(HelpDetailsButton button) {
        LinearLayout ll = (LinearLayout) ((LayoutInflater) getSystemService(
            LAYOUT_INFLATER_SERVICE)).inflate(R.layout.help_details_button, null);
        TextView tv = (TextView) ll.findViewById(R.id.button_title);
        tv.setText(button.getLabelStringID());
        ll.setTag(button);
        ll.setOnClickListener(new DetailButtonOnClickListener());
        return ll;
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.help);
        registerSoftkeys(SoftkeyBar.BACK_ABOUT);

        // Create the button object(s)
        
        for (HelpDetailsButton button : HelpDetailsButton.values()) {
            ((LinearLayout)findViewById(button.getDisplayInLayout())).addView(makeButtonLayout(button));
        }
    }
}
