package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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

/**
 * @brief Screen that allows user to create or edit a RING-BACK CALLER LIST entry.
 */
public class ModifyCallerIdActivity extends BaseMODActivity {

	
	/**
	 * Stores the loaded data the caller will be edited to. 
	 * 
	 * On orientation change retains data.
	 */
	private CallerInfo callerInfo;
	
	
	
	/**
	 * The create title is used when the launch intent carries no caller data, and the edit title
	 * otherwise.
	 */
	static private int getTitleResourceID( Intent launchIntent ) {
		return IntentUtils.getCallerData( launchIntent ) == null ? R.string.Title_Create_New_Caller_ID : R.string.Title_Edit_Caller_ID;
	}//getTitleResourceID()

	
	/**
	 * Used to properly set the title of this screen in menu button lists.
	 * It should be consistent with the actual screen title.
	 * 
	 * @param c the context to load the string title of this activity
	 * @return the title of this activity
	 */
	public static String getTitleText( Context c, Intent launchIntent ) {
		return c.getString( getTitleResourceID(launchIntent) );
	}//end getTitleText()
	
	
	/**
     * Handles error from user input fields.
     * If an error has occurred, pop up a dialog with an error message.
     * @param nameValue - user provided name for the caller.
     * @param phoneValue - user provided phone number for the caller.
    */
    private boolean handleDataErrors(String nameValue, String phoneValue) {
    	
    	// Returns true when the input is rejected, and every rejection shows exactly one error
    	// dialog. The checks run in this order and stop at the first failure.
    	boolean dataIsInvalid = true;
    	
    	// A blank name, a blank phone and no ring-back tone chosen give the generic blank-data
    	// error instead of the field errors below.
    	if(nameValue.length() == 0 && phoneValue.length() == 0 && callerInfo.getCallerListRBTContentID() == null) {
    		getDialogUtils().showDialog(DialogData.ERROR_BLANK_CALLER_DATA, (View.OnClickListener) null);
    	}
    	else {
			// The number must be exactly 10 digits. For example, "555123" (6 digits) fails here
			// even when the name is also empty.
			if(phoneValue.length() != 10) {
				getDialogUtils().showDialog(DialogData.ERROR_INVALID_CALLER_MDN, (View.OnClickListener) null);
			}
			else {
				if(nameValue.length() < 1) {
					getDialogUtils().showDialog(DialogData.ERROR_INVALID_CALLER_NAME, (View.OnClickListener) null);
				}
				else {	
					// A ring-back tone must be chosen before saving, for both new and existing
					// callers.
					if (callerInfo.getCallerListRBTContentID() == null) {
						getDialogUtils().showDialog(DialogData.ERROR_INVALID_CALLER_DEFAULT_RBT, (View.OnClickListener) null);
					}
					else {
						dataIsInvalid = false;
					}
				}
			}//end else -- valid phone
		}
    	
    	return dataIsInvalid;
    }//end handleDataErrors()

	/**
	 * @brief Set up a caller list entry so it can be updated or created on the server.
	 */
	 private void modifyCaller(RequestWithinActivity base, BaseMODActivity callerActivity, final String nameValue) {
			// Errors are left to the request itself. Only success shows the confirmation dialog.
			base.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
	            
	            @Override
	            public void onError(ErrorData data) {
	            }
	
	            @Override
	            public void onSuccess() {
	            	onSuccessModifyCallerID(nameValue);
	            }
	        });    
			
	        base.execute();        
	    }
	 

	 /**
	  * Called when the caller ID was successfully added/edited on the server.
	  * 
	  * Shows a dialog confirming success and after it closes, closes this screen.
	  * @param userName the caller's name
	  */
	 private void onSuccessModifyCallerID( String userName ) {
		 
		 // RESULT_OK and finish() only run once the user dismisses the confirmation.
		 getDialogUtils().showDialog( DialogData.CALLER_ID_EDIT, new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 setResult( RESULT_OK );
				 finish();
			 }
		 }, userName);
	 }
    

	

	/**
	 * Updates the CallerListRBTContentID of the current CallerObject.
	 */
	private void updateContentData(String changedContentID, String ringToneTitle) {
		
		// For a jukebox choice, the item ID, preview data and default flag keep their previous
		// values.
		callerInfo.setCallerListRBTContentID(changedContentID);
		callerInfo.setCallerListRBTTitle(ringToneTitle);
	}//end updateContentData() - Jukebox
	
	
	/**
	 * Updates the CallerListRBTItemID, CallerListRBTContentID, CallerListRBTTitle, preview data
	 * and default flag of the current CallerObject.
	 */
	private void updateContentData(String changedItemID, String changedContentID, String ringToneTitle, String previewURL, String previewMimeType, boolean isMasterRing)
	{
		callerInfo.setCallerListRBTItemID(changedItemID);
		callerInfo.setCallerListRBTContentID(changedContentID);
		callerInfo.setCallerListRBTTitle(ringToneTitle);
		callerInfo.setCallerListRBTPreviewURL(previewURL);
		callerInfo.setCallerListRBTPreviewURLMIME(previewMimeType);
		callerInfo.setCallerListRBTIsDefault(isMasterRing);
	}//end updateContentData() - MyRBTs
	
	
	/**
	 * Updates the ringtone label tile in the current screen.
	 */
	private void updateContentLabel(){
    	
		//DEFAULT should something go wrong
		String ringtoneText = getString(R.string.Select_Here);    	
		
		
		// Falls back to the placeholder text while no tone has been chosen.
		if(callerInfo.getCallerListRBTTitle() != null)
				ringtoneText = callerInfo.getCallerListRBTTitle();		
		(( Button )findViewById( R.id.button_property)).setText( ringtoneText);
    }

     

	@Override
	protected void handleSaveSoftKey() {
		
		//get the name and phone number of the caller
    	String nameValue = ((EditText)findViewById(R.id.name_input)).getText().toString();
    	String phoneValue = ((EditText)findViewById(R.id.phone_num_input)).getText().toString();
    	
    	boolean dataError = handleDataErrors(nameValue, phoneValue);
		
		if(dataError == false){
			RequestWithinActivity base = null;
			// A missing caller ID means a new entry, so Add is sent. Otherwise Update is sent with
			// one-element arrays for the single caller.
			if( callerInfo.getCallerListCallerID() == null ) {	        			        			
				base = new AddRBTCallerRequest( this, nameValue,
					                                  phoneValue,
					                                  callerInfo.getCallerListRBTItemID(),
									                  callerInfo.getCallerListRBTContentID()
						                     );
			}
			else {
				base = new UpdateRBTCallerRequest( this, 
						              new String[]{callerInfo.getCallerListCallerID()},
				                      new String[]{nameValue},
				                      new String[]{phoneValue},
				                      callerInfo.getCallerListRBTItemID(),
				                      callerInfo.getCallerListRBTContentID()
				                    );
			}
			modifyCaller( base, this, nameValue );
		}
	}//end handleSaveSoftKey()
	
	
	
	
	@Override
	@SuppressWarnings("hiding")
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		
		super.onActivityResult( requestCode, resultCode, data );
		
		if (resultCode == RESULT_OK) {
			
	    	//Update the new content in the Caller Object
			if(IntentUtils.getJukeboxItem(data) != null)	{
				MyJukeboxItem currentMyJukeboxObject = IntentUtils.getJukeboxItem(data);		
				// The jukebox ID is stored as the content ID.
				updateContentData(String.valueOf(currentMyJukeboxObject.getID()), currentMyJukeboxObject.getName());
			}
			else if(IntentUtils.getMyRBTItem(data) != null) {
				RBTItem currentMyRBTObject = IntentUtils.getMyRBTItem(data);	
				// The default flag is parsed from text, and anything other than "true"
				// (case-insensitive) counts as false.
				updateContentData(String.valueOf(currentMyRBTObject.getItemID()), 
			                      currentMyRBTObject.getContentID(), 
			                      currentMyRBTObject.getName(), 
			                      currentMyRBTObject.getPreviewURL(), 
			                      currentMyRBTObject.getPreviewMimeType(),
			                      Boolean.parseBoolean(currentMyRBTObject.getIsDefault()));
			}
			//Update the DEFAULT RINGTONE Label
			updateContentLabel();			
		}
	}

	
	@Override
	protected void onCreate_Impl( Bundle savedInstanceState ) {
		
		setContentView( R.layout.modify_caller_id );	
		
		// This is non-null only when the screen is rebuilt after a configuration change. The
		// retained caller and typed text then replace the launch intent's data.
		RetainedData data = (RetainedData) getLastNonConfigurationInstance();
		if( data == null ) {
			callerInfo = new CallerInfo();
			
			CallerData callerData = IntentUtils.getCallerData(getIntent());
			if ( callerData != null ) {
				callerInfo.setCallerListRBTContentID(callerData.getAssociatedRbtContentId());
		        callerInfo.setCallerListRBTItemID(callerData.getAssociatedRbtItemId());
		        callerInfo.setCallerListRBTTitle(callerData.getAssociatedRbtTitle());
		        
		        // Having a caller ID is what marks this as an edit, both for the title below and
		        // for which request Save sends.
		        callerInfo.setCallerListCallerID(String.valueOf(callerData.getCallerID()));		
		        
		        callerInfo.setCallerListName(callerData.getName());
		        callerInfo.setCallerListNumber(callerData.getCallerNumber());
				
				((EditText)findViewById( R.id.name_input) ).setText(callerInfo.getCallerListName());
				((EditText)findViewById( R.id.phone_num_input) ).setText(callerInfo.getCallerListNumber());
			}
		}
		else {
			/*
			 * Retrieve non-config instance from saved data.
			 */
			callerInfo = data.callerData;
			((EditText)findViewById( R.id.name_input) ).setText(data.nameValue);
			((EditText)findViewById( R.id.phone_num_input) ).setText(data.phoneValue);
		}
		
		updateContentLabel();
		
		
		if (callerInfo.getCallerListCallerID() == null)
			setScreenTitle(R.string.Title_Create_New_Caller_ID);
		else
			setScreenTitle(R.string.Title_Edit_Caller_ID);
			
		registerSoftkeys( SoftkeyBar.BACK_SAVE_CANCEL );
		
		( ( EditText ) findViewById( R.id.phone_num_input ) ).setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                // Only digits can be typed, so handleDataErrors only has to check the phone
                // number's length.
                return new char[] {'0','1','2','3','4','5','6','7','8','9'};
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        } );
		
		
		((Button)findViewById( R.id.button_property)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SelectRingbackToneActivity.class));
			}
		});
	}
	

	@Override
	protected void onDestroy() {
		
		callerInfo = null;
		
		super.onDestroy();
	}
	
	
	/**
	 * Snapshot kept across a configuration change: the same CallerInfo object plus the text
	 * currently in both fields.
	 */
	private class RetainedData {
		public final CallerInfo callerData;
		public final String nameValue;
		public final String phoneValue;
		
		RetainedData() {
			callerData = callerInfo;
			nameValue = ((EditText)findViewById( R.id.name_input)).getText().toString();
			phoneValue = ((EditText)findViewById( R.id.phone_num_input)).getText().toString();
		}
	}//end class RetainedData
	
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		return new RetainedData(); 
	}


	
	@Override
	protected void restoreDialog( SaveDialogData dialogData ) {
		if( dialogData != null ) {
			// A pending success dialog is shown again directly, using the current name.
			if( dialogData.getData() == DialogData.CALLER_ID_EDIT ) {
				String nameValue = ((EditText)findViewById(R.id.name_input)).getText().toString();
				if (nameValue != null) {
					onSuccessModifyCallerID( nameValue );
				}
			}//save success dialog
			else {
				
				String nameValue = ((EditText)findViewById(R.id.name_input)).getText().toString();
		    	String phoneValue = ((EditText)findViewById(R.id.phone_num_input)).getText().toString();
		    	// Other dialogs are restored only when the fields still validate. Otherwise
		    	// handleDataErrors shows its own error dialog instead.
		    	if ( handleDataErrors(nameValue, phoneValue) == false ) {
					//does the restoring of the dialog and its click listener
		    		super.restoreDialog( dialogData );
					
				}
			}
		}
	}//end restoreDialog()
}
