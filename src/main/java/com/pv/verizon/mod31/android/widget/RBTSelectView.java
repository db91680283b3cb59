/*
 * A selectable ringback-tone row made of a name label and a checkbox. onFinishInflate finds both
 * views and routes checkbox clicks to the listener stored by setCheckboxOnClickListener, which
 * receives the row itself. isChecked and setCheckboxSelected use the checkbox without a null
 * check. They therefore need a layout that contains it, called after inflation and before
 * onDestroy.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class RBTSelectView extends EllipsizeOrMarqueeRelativeLayout{

    private View.OnClickListener checkboxOnClickListener;
    private CheckBox checkBoxView;
    private TextView rbtNameView;

    public RBTSelectView(Context context) {
        super(context);
    }
    
    public RBTSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Passes this row, not the checkbox, to the listener; nothing happens while no listener is
     * set.
     */
    private void onCheckboxClick() {
        if (checkboxOnClickListener != null) {
            checkboxOnClickListener.onClick(this);
        }
    }
     
    /**
     * Falls back to an empty string when the name view is absent or released.
     */
    public String getRBTName() {
      return rbtNameView == null ? "" : rbtNameView.getText().toString();
    }
    
    /**
     * Throws NullPointerException if the checkbox was not found or onDestroy already ran.
     */
    public boolean isChecked() {
        return checkBoxView.isChecked();
      }

    /**
     * Clears the checkbox's change listener and drops the click listener and view references.
     */
    public void onDestroy() {
        if (checkBoxView != null) {
            checkBoxView.setOnCheckedChangeListener(null);
            checkBoxView = null;
        }
        checkboxOnClickListener = null;
        rbtNameView = null;
    }
    
    @Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        checkBoxView = (CheckBox) findViewById(R.id.checkbox_id);
        rbtNameView = (TextView) findViewById(R.id.RBT_ID);
        if (checkBoxView != null) {
            checkBoxView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCheckboxClick();
                }
            });
        }
    }
    
    public void setCheckboxOnClickListener(View.OnClickListener checkboxOnClickListener) {
        this.checkboxOnClickListener = checkboxOnClickListener;
      }
    
    /**
     * Changes the checked state programmatically; unlike a tap, this does not go through
     * onCheckboxClick.
     */
    public void setCheckboxSelected(boolean value) {
        checkBoxView.setChecked(value);
    }
     
    public void setRBTName(String text) {
        if (rbtNameView != null) {
          rbtNameView.setText(text);
        }
    }
}
