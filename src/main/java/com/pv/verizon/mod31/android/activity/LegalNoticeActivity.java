/*
 * Shows legal text passed in the launching intent and, on OK, opens the terms-and-conditions
 * screen with request code 104, passing along the terms text it was given. When that screen
 * returns, its result is relayed back to this screen's caller and this screen closes, so the two
 * screens act as one step. Back ends the step with result 11, and the directional and enter keys
 * are consumed here.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

/**
 * @brief Activity for the Legal notice screen.
 */
public class LegalNoticeActivity extends BaseMODActivity {
	private static final boolean DEBUG = false;

	@Override
	protected void handleOKSoftKey() {
		Intent intent = new Intent(this.getApplicationContext(), TermsAndConditionsActivity.class);
		intent.putExtra("com.pv.verizon.mod31.android.TsAndCsText", getIntent().getStringExtra("com.pv.verizon.mod31.android.TsAndCsText"));
		startActivityForResult(intent, 104);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 104) {
			// Codes 5 and 11 pass through unchanged, and 14 is reported as 11, the same code Back
			// gives.
			if (resultCode == 5 || resultCode == 11) {
				setResult(resultCode);
			}
			else if (resultCode == 14) {
				setResult(11);	
			}
			// Any other result code leaves no result set, yet this screen still closes.
			finish();
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}//end onActivityResult()


	@Override
	public void onCreate_Impl( Bundle savedInstanceState ) {
		setContentView( R.layout.legal_notice );
		((TextView)findViewById( R.id.Legal_Text )).setText(getIntent().getStringExtra("com.pv.verizon.mod31.android.legalText"));
		registerSoftkeys( SoftkeyBar.OK );
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;
		
		switch( keyCode ) {
			case KeyEvent.KEYCODE_BACK:
				setResult(11);
				finish();
				break;
				
			/*
			 * When eating the long press and down event, we need
			 * to start tracking it, so its up event will not
			 * also be eaten.
			 */
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_ENTER:
				event.startTracking();
				break;
				
			default:
				retVal = false;
				break;
		}
		return retVal;
	}


}
