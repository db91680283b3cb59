/*
 * Lets the user create or edit a caller entry made of a name, a ten-digit number and an associated
 * ringback tone. onCreate_Impl fills the shared callerInfo either from the launching intent or
 * from RetainedData kept across a configuration change. It then labels the tone button and picks
 * the title by whether a caller ID exists. Results delivered to onActivityResult that carry a
 * jukebox or RBT item update callerInfo and the label. Saving validates the fields with
 * handleDataErrors, then sends an add request when there is no caller ID and an update request
 * otherwise; on success a confirmation dialog finishes with RESULT_OK.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.CallerData;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.AddRBTCallerRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.query.UpdateRBTCallerRequest;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.settings.data.CallerInfo;

public class CallerIdActivity extends BaseMODActivity
{
	/**
	 * Working copy of the caller's ID, name, number and tone fields, read and written by most
	 * methods here; a null caller ID means create mode, and the field is cleared in onDestroy.
	 */
	private CallerInfo callerInfo;

	public CallerIdActivity()
	{

	}

	/**
	 * Chooses the title from the intent alone: no CallerData gives the create title, any
	 * CallerData gives the edit title.
	 */
	private static int getTitleResourceID(Intent intent)
	{
		CallerData data = IntentUtils.getCallerData(intent);

		int titleResourceID = R.string.Title_Create_New_Caller_ID;

		if( data != null ) titleResourceID = R.string.Title_Edit_Caller_ID;

		return titleResourceID;
	}

	public static String getTitleText(Context context, Intent intent)
	{
		return context.getString(getTitleResourceID(intent));
	}

	/**
	 * Shows one error dialog for the first failed check and returns true, checked in this order:
	 * everything blank with no tone, phone not exactly 10 characters, empty name, no tone.
	 * Example: name "" and phone "" with a tone already chosen skips the blank check and fails on
	 * the phone length.
	 */
	private boolean handleDataErrors(String nameValue, String phoneValue)
	{
		boolean error = false;
		if( nameValue.length() == 0 && phoneValue.length() == 0 && callerInfo.getCallerListRBTContentID() == null )
		{
			getDialogUtils().showDialog( DialogData.ERROR_BLANK_CALLER_DATA, (View.OnClickListener) null );
			error = true;
		} else if( phoneValue.length() != 10 )
		{
			getDialogUtils().showDialog( DialogData.ERROR_INVALID_CALLER_MDN, (View.OnClickListener) null );
			error = true;
		} else if( nameValue.length() < 1 )
		{
			getDialogUtils().showDialog( DialogData.ERROR_INVALID_CALLER_NAME, (View.OnClickListener) null );
			error = true;
		} else if( callerInfo.getCallerListRBTContentID() == null )
		{
			getDialogUtils().showDialog( DialogData.ERROR_INVALID_CALLER_DEFAULT_RBT, (View.OnClickListener) null );
			error = true;
		}
		return error;
	}

	/**
	 * Attaches the completion listener before executing. Success hands off to
	 * onSuccessModifyingCallerID, which keeps the blocking flag set until the dialog is dismissed;
	 * an error only clears the flag so Save can be pressed again.
	 */
	private void modifyCaller( RequestWithinActivity request, final BaseMODActivity activity, final String nameValue )
	{
		request.setOnCompletionListener( new RequestWithinActivity.OnCompletionListener()
		{
			@Override
			public void onSuccess()
			{
				onSuccessModifyingCallerID( nameValue );
			}

			@Override
			public void onError( ErrorData errorData )
			{
				BaseMODActivity.setBlockingUIActionInProgress( false );
			}
		} );
		request.execute();

	}

	private void onSuccessModifyingCallerID( String nameValue )
	{

		// The name is passed along with the dialog; dismissing it returns RESULT_OK, closes the
		// screen and only then releases the blocking flag.
		getDialogUtils().showDialog( DialogData.CALLER_ID_EDIT, new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				setResult( RESULT_OK );
				finish();
				setBlockingUIActionInProgress( false );
			}

		}, nameValue );
	}

	/**
	 * Used for jukebox items: sets only the content ID and title, so the item ID, preview and
	 * default flag keep their previous values.
	 */
	private void updateContentData( String contentID, String title )
	{
		callerInfo.setCallerListRBTContentID( contentID );
		callerInfo.setCallerListRBTTitle( title );
	}

	/**
	 * Used for RBT items: replaces all six tone fields at once.
	 */
	private void updateContentData( String itemID, String contentID, String title, String previewURL,
			String previewMimeType, boolean isDefault )
	{
		callerInfo.setCallerListRBTItemID( itemID );
		callerInfo.setCallerListRBTContentID( contentID );
		callerInfo.setCallerListRBTTitle( title );
		callerInfo.setCallerListRBTPreviewURL( previewURL );
		callerInfo.setCallerListRBTPreviewURLMIME( previewMimeType );
		callerInfo.setCallerListRBTIsDefault( isDefault );
	}

	private void updateContentLabel()
	{
		final Button titleButton = (Button) findViewById( R.id.button_property );
		// Falls back to the "Select Here" prompt while no tone title is set.
		final String titleLabel =
				callerInfo.getCallerListRBTTitle() != null ? callerInfo.getCallerListRBTTitle()
						: getString( R.string.Select_Here );

		titleButton.setText( titleLabel );
	}

	@Override
	protected void handleSaveSoftKey()
	{
		// The blocking flag stops a second save from starting while a request or its dialog is
		// still pending.
		if( !isBlockingUIActionInProgress() )
		{
			setBlockingUIActionInProgress( true );
			final String nameValue = ( (EditText) findViewById( R.id.name_input ) ).getText().toString();
			final String phoneValue = ( (EditText) findViewById( R.id.phone_num_input ) ).getText().toString();

			if( !handleDataErrors( nameValue, phoneValue ) )
			{
				RequestWithinActivity request;
				// No caller ID means a new caller; an update sends single-element arrays for the
				// ID, name and number.
				if( callerInfo.getCallerListCallerID() == null )
				{
					request =
							new AddRBTCallerRequest( this, nameValue, phoneValue, callerInfo.getCallerListRBTItemID(),
									callerInfo.getCallerListRBTContentID() );
				} else
				{
					request =
							new UpdateRBTCallerRequest( this, new String[] { callerInfo.getCallerListCallerID() },
									new String[] { nameValue }, new String[] { phoneValue },
									callerInfo.getCallerListRBTItemID(), callerInfo.getCallerListRBTContentID() );
				}

				modifyCaller( request, this, nameValue );
			}
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if( resultCode == RESULT_OK )
		{
			// A jukebox item is checked before an RBT item, and the label is refreshed for any OK
			// result.
			if( IntentUtils.getJukeboxItem( data ) != null )
			{
				final MyJukeboxItem item = IntentUtils.getJukeboxItem( data );
				updateContentData( String.valueOf( item.getID() ), item.getName() );
			} else if( IntentUtils.getMyRBTItem( data ) != null )
			{
				final RBTItem rbtItem = IntentUtils.getMyRBTItem( data );
				updateContentData( String.valueOf( rbtItem.getItemID() ), rbtItem.getContentID(), rbtItem.getName(),
						rbtItem.getPreviewURL(), rbtItem.getPreviewMimeType(), Boolean.parseBoolean( rbtItem
								.getIsDefault() ) );
			}
			updateContentLabel();
		}
	}

	@Override
	protected void onCreate_Impl( Bundle savedInstanceState )
	{
		setContentView( R.layout.modify_caller_id );

		// Non-null only when the activity is being recreated after a configuration change, holding
		// what onRetainNonConfigurationInstance returned.
		final RetainedData savedState = (RetainedData) getLastNonConfigurationInstance();
		if( savedState == null )
		{
			callerInfo = new CallerInfo();

			final CallerData callerData = IntentUtils.getCallerData( getIntent() );
			if( callerData != null )
			{
				callerInfo.setCallerListRBTContentID( callerData.getAssociatedRbtContentId() );
				callerInfo.setCallerListRBTItemID( callerData.getAssociatedRbtItemId() );
				callerInfo.setCallerListRBTTitle( callerData.getAssociatedRbtTitle() );
				// Storing the caller ID here is what puts the screen into edit mode for the title
				// and the save request.
				callerInfo.setCallerListCallerID( String.valueOf( callerData.getCallerID() ) );
				callerInfo.setCallerListName( callerData.getName() );
				callerInfo.setCallerListNumber( callerData.getCallerNumber() );

				( (EditText) findViewById( R.id.name_input ) ).setText( callerInfo.getCallerListName() );
				( (EditText) findViewById( R.id.phone_num_input ) ).setText( callerInfo.getCallerListNumber() );
			}

			// At launch an RBT item in the intent takes priority over a jukebox item, the reverse
			// of the order used in onActivityResult.
			final RBTItem rbtItem = IntentUtils.getMyRBTItem( getIntent() );
			if( rbtItem != null )
			{
				updateContentData( String.valueOf( rbtItem.getItemID() ), rbtItem.getContentID(), rbtItem.getName(),
						rbtItem.getPreviewURL(), rbtItem.getPreviewMimeType(), Boolean.parseBoolean( rbtItem
								.getIsDefault() ) );
			} else
			{
				final MyJukeboxItem mediaItem = IntentUtils.getJukeboxItem( getIntent() );
				if( mediaItem != null )
				{
					updateContentData( String.valueOf( mediaItem.getID() ), mediaItem.getName() );
				}
			}
		} else
		{
			// Restores both the caller state and the text the user had typed.
			callerInfo = savedState.callerData;
			( (EditText) findViewById( R.id.name_input ) ).setText( savedState.nameValue );
			( (EditText) findViewById( R.id.phone_num_input ) ).setText( savedState.phoneValue );
		}

		updateContentLabel();

		if( callerInfo.getCallerListCallerID() == null )
		{
			setScreenTitle( R.string.Title_Create_New_Caller_ID );
		} else
		{
			setScreenTitle( R.string.Title_Edit_Caller_ID );
		}

		registerSoftkeys( SoftkeyBar.BACK_SAVE_CANCEL );

		// phone number field accepts digits only
		( (EditText) findViewById( R.id.phone_num_input ) ).setKeyListener( new NumberKeyListener()
		{
			@Override
			public int getInputType()
			{
				return android.text.InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				return new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
			}
		} );

		( (Button) findViewById( R.id.button_property ) ).setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Passes the currently selected content ID to the tone selection screen.
				Intent intent =
						IntentUtils.makeSelectRbtIntent( getApplicationContext(), SelectRingbackToneActivity.class,
								callerInfo.getCallerListRBTContentID() );
				startActivity( intent );
			}
		} );
	}

	@Override
	protected void onDestroy()
	{
		callerInfo = null;

		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// Snapshots callerInfo and both text fields at the moment of the configuration change.
		return new RetainedData();
	}

	@Override
	protected void restoreDialog( SaveDialogData data )
	{
		if( data != null )
		{
			// The confirmation dialog is rebuilt with the current name so its listener is
			// reattached; any other saved dialog is shown again only if the fields pass
			// validation, otherwise handleDataErrors shows its own error.
			if( data.getData() == DialogData.CALLER_ID_EDIT )
			{
				final String nameValue = ( (EditText) findViewById( R.id.name_input ) ).getText().toString();
				if( nameValue != null )
				{
					onSuccessModifyingCallerID( nameValue );
				}
			} else
			{
				final String name = ( (EditText) findViewById( R.id.name_input ) ).getText().toString();
				final String number = ( (EditText) findViewById( R.id.phone_num_input ) ).getText().toString();

				if( !handleDataErrors( name, number ) )
				{
					super.restoreDialog( data );
				}
			}
		}
	}

	/**
	 * Inner class, so its constructor reads the outer callerInfo and views at the time it is
	 * created.
	 */
	private class RetainedData
	{
		public final CallerInfo callerData;
		public final String nameValue;
		public final String phoneValue;

		public RetainedData()
		{
			callerData = callerInfo;
			nameValue = ( (EditText) findViewById( R.id.name_input ) ).getText().toString();
			phoneValue = ( (EditText) findViewById( R.id.phone_num_input ) ).getText().toString();
		}
	}
}
