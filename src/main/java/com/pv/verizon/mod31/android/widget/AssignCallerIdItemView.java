/*
 * One row of a caller-ID assignment list, showing a name with a checkbox. onFinishInflate finds
 * both views and wires the checkbox click to a listener set by the owner, which receives the row
 * view rather than the checkbox. onDestroy drops the references.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;

public class AssignCallerIdItemView extends LinearLayout {


	private TextView titleTextView;
	private CheckBox checkBoxView;
	private OnClickListener checkboxOnClickListener;
	
	public AssignCallerIdItemView(Context context) {
		super(context);
	}
	
	public AssignCallerIdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	/**
	 * The listener gets this row as its view argument, so the owner can read getTitle from it.
	 */
	private void onCheckboxClick() {
		if (checkboxOnClickListener != null) {
			checkboxOnClickListener.onClick(this);
		}
	}
	
	public String getTitle() {
		// An empty string is returned when the title view is absent or already released.
		return titleTextView == null ? "" : titleTextView.getText().toString();
	}
	
	/**
	 * The checkbox is used without a null check. This call and setCheckboxSelected must therefore
	 * fall between onFinishInflate and onDestroy, in a layout that has checkbox_id.
	 */
	public boolean isCheckboxSelected(){
		return checkBoxView.isChecked();
	}
	
	public void onDestroy() {
		checkBoxView = null;
		checkboxOnClickListener = null;
		titleTextView = null;
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        titleTextView = (TextView) findViewById(R.id.caller_id_name);
        checkBoxView = (CheckBox) findViewById(R.id.checkbox_id);

        if (checkBoxView != null) {
        	checkBoxView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onCheckboxClick();
				}
			});
        }
    }
	
	public void setCheckboxOnClickListener(OnClickListener listener) {
		checkboxOnClickListener = listener;
	}
	
	public void setCheckboxSelected(boolean isSelected){
		checkBoxView.setChecked(isSelected);
	}
	
	public void setTitle(String albumName) {
		if(titleTextView != null)
			titleTextView.setText(albumName);
	}
	
}
