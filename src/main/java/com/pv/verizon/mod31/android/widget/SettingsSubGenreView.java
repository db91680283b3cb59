/*
 * A sub-genre row made of a single checkbox whose own text is the sub-genre title. onFinishInflate
 * finds the checkbox and routes its clicks to the listener stored by setCheckboxOnClickListener,
 * passing the row. getTitle, isChecked and setTitle use the checkbox without a null check. They
 * therefore need the layout to contain it and must not be called after onDestroy.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.pv.android.verizon.mod.R;

public class SettingsSubGenreView extends EllipsizeOrMarqueeRelativeLayout {

	private View.OnClickListener checkboxOnClickListener;
	/**
	 * Holds both the checked state and the title text, since the row has no separate label.
	 */
	private CheckBox checkBoxView;

	public SettingsSubGenreView(Context context) {
		super(context);
	}

	public SettingsSubGenreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Forwards check box clicks to the registered listener
	 */
	private void onCheckboxClick() {
		if (checkboxOnClickListener != null) {
			checkboxOnClickListener.onClick(this);
		}
	}

	/**
	 * 
	 * @return sub genre text
	 */
	public String getTitle() {
		// Reads the title from the checkbox's label and casts the CharSequence to String.
		return (String) checkBoxView.getText();
	}

	/**
	 * Throws NullPointerException if the checkbox is missing or released.
	 */
	public boolean isChecked() {
		return checkBoxView.isChecked();
	}

	/**
	 * Cleanup
	 */
	public void onDestroy() {
		// Removes the checkbox's click listener before dropping it, then clears the forwarding
		// listener too.
		if (checkBoxView != null) {
			checkBoxView.setOnClickListener(null);
			checkBoxView = null;
		}
		checkboxOnClickListener = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkBoxView = (CheckBox) findViewById(R.id.checkbox_id);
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
	 * Sets the check box state
	 */
	public void setSubGenreCheckState(boolean value) {
		// Setting the state this way does not call onCheckboxClick; only taps reach the listener.
		if (checkBoxView != null) {
			checkBoxView.setChecked(value);
		}
	}

	/**
	 * Sets the sub genre title
	 */
	public void setTitle(String text) {
		// Writes the checkbox's own label, which getTitle later reads back.
		checkBoxView.setText(text);
	}

}
