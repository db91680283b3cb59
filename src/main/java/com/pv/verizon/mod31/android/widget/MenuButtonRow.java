/*
 * Row that holds a menu button for a list item's actions, looked up by id in onFinishInflate and
 * exposed through getMenuButton. The getter returns null before inflation finishes and after
 * onDestroy.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pv.android.verizon.mod.R;

/**
 * Navigation row for list item actions.
 */
public class MenuButtonRow extends LinearLayout {

	private Button menuButton;

	public MenuButtonRow(final Context context) {
		super(context);
	}

	public MenuButtonRow(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public Button getMenuButton() {
		return menuButton;
	}

	public void onDestroy() {
		menuButton = null;
	}

	/*
	 * gets refs to views
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		menuButton = (Button)findViewById(R.id.menu_button);
	}
}
