/*
 * Builds the icon legend screen with a back softkey. For each HelpIcons constant, in declaration
 * order, it inflates one row showing that constant's image and label and appends the row to the
 * help_icons_body container.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.HelpIcons;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class HelpIconsActivity extends BaseMODActivity
{
  private LinearLayout makeIconLayout(HelpIcons icon)
  {
    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // The row is inflated with no parent, so it stays detached until onCreate_Impl adds it to the
    // body layout.
    LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.help_icon_item, null);

    ((ImageView) ll.findViewById(R.id.help_icons_icon)).setImageResource(icon.getIconImageID());
    ((TextView) ll.findViewById(R.id.help_icon_name)).setText(icon.getLabelStringID());

    return ll;
  }

  @Override
  public void onCreate_Impl(Bundle savedInstanceState)
  {
    setContentView(R.layout.help_icons);
    registerSoftkeys(SoftkeyBar.BACK); 

    for (HelpIcons icon : HelpIcons.values())
    {
      ((LinearLayout) findViewById(R.id.help_icons_body)).addView(makeIconLayout(icon));
    }
  }

}
