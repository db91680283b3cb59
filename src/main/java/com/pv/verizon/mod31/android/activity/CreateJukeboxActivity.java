package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class CreateJukeboxActivity extends BaseMODActivity
{
	private static final boolean DEBUG = false;
	private static final String JUKEBOX_NAME = "JukeboxName";
	
	private static int getTitleResourceID()
	{
		return R.string.Title_Create_New;
	}

	public static String getTitleText(final Context context, final Intent data)
	{
		return context.getString(getTitleResourceID());
	}

	@Override
	protected void handleDoneSoftKey()
	{
		String jukeboxName = ((EditText) findViewById(R.id.jukeboxNameText))
				.getText().toString().trim();
		// A blank or whitespace-only name is rejected, because the name is trimmed first.
		if (jukeboxName.length() == 0)
		{
			// Display error dialog to user since the user did not enter a
			// jukebox name
			getDialogUtils().showDialog(
					DialogData.ERROR_INVALID_JUKEBOX_NAME,
					getString(R.string.Message_Jukebox_Name));
		}
		else
		{
			Intent intent = new Intent(getApplicationContext(),
					RBTsForJukeboxActivity.class);
			intent.putExtra("com.pv.verizon.mod31.android.jukeBoxName",
					jukeboxName);
			// Request code 106 is checked again in onActivityResult.
			startActivityForResult(intent, 106);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{
		// A cancel from the child closes this screen too and passes the cancel up.
		if (resultCode == RESULT_CANCELED)
		{
			setResult(RESULT_CANCELED);
			finish();
		}
		else if (resultCode == 13)
		{
			// Nothing to do for this result code
		}
		else if (resultCode == RESULT_OK
				|| requestCode == 106)
		{
			// The jukebox was saved successfully by the child activity, we
			// should just close up shop
			// and inform the Jukebox List screen that we have a new Jukebox
			// created.
			setResult(RESULT_OK);
			finish();	
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState)
	{
		// Initialize the screen.
		setContentView(R.layout.create_or_rename_jukebox);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.BACK_DONE_CANCEL);
		
		if(savedInstanceState != null)
		{
			String jukeboxName = savedInstanceState.getString(JUKEBOX_NAME);
			((EditText) findViewById(R.id.jukeboxNameText)).setText(jukeboxName);
		}		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The name is stored trimmed, so surrounding spaces do not survive a restore.
		String jukeboxName = ((EditText) findViewById(R.id.jukeboxNameText))
		.getText().toString().trim();
		outState.putString(JUKEBOX_NAME, jukeboxName);
	}

	/**
	 * Shows an error dialog if the user did not give the Jukebox name 
	 */
	@Override
	protected void restoreDialog(SaveDialogData saveDialogData)
	{
		if (saveDialogData != null && saveDialogData.getData() == DialogData.ERROR_INVALID_JUKEBOX_NAME)
		{
			// This re-runs the Done check, so the error dialog returns only while the name field
			// is still blank.
			handleDoneSoftKey();
		}
		else
		{
			super.restoreDialog(saveDialogData);
		}
	}
}
