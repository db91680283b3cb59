/*
 * Shows terms and conditions text passed in the intent and reports the user's answer to the
 * caller. Accept sets result code 5 and decline sets 11, and both finish the screen. Hardware Back
 * is routed to the exit soft key handling instead.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class TermsAndConditionsActivity extends BaseMODActivity {
	
	private static final boolean DEBUG = false;
	
	private View.OnClickListener acceptOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			setResult(5);
			finish();
		}
	};
	
	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.terms_and_conditions);
		registerSoftkeys(SoftkeyBar.EXIT);
		((TextView)findViewById(R.id.T_And_C_Text)).setText(getIntent().getStringExtra("com.pv.verizon.mod31.android.TsAndCsText"));
		((Button)findViewById(R.id.accept_button)).setOnClickListener(acceptOnClickListener);
		((Button)findViewById(R.id.decline_button)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(11);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		// Back does what the EXIT soft key does instead of simply finishing, so no accept or
		// decline result is set here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExitSoftKey();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
}
