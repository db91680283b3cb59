/*
 * Lets the user pick one of their jukeboxes to receive a ringback tone passed in the intent.
 * Clicking a jukebox stores it and shows a confirmation. Yes runs AddRBTToJukeboxRequest and on
 * success shows a done dialog whose button finishes the activity; an error or the No button
 * finishes at once. The chosen jukebox is saved while a dialog is showing, and restoreDialog uses
 * it to rebuild either dialog, while the tone is read from the intent again on each creation.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.query.AddRBTToJukeboxRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;

public class MyJukeboxesToAddRBTActivity extends BaseMyJukeboxesActivity {
	private RBTItem RBTItem;
	private MyJukeboxItem myJukeboxItem;
	
	private static final String MY_JUKEBOX_ITEM = "MyJukeboxItem";
	
	public MyJukeboxesToAddRBTActivity() {
		super(R.layout.my_jukeboxes_for_rbt);
	}
	
	/**
	 * Sends the request for the current RBTItem and myJukeboxItem. On success the request's result
	 * goes to the given listener; on error the screen closes.
	 */
	private void addRBTToJukebox(final AddRBTToJukeboxRequest.OnQueryCompleteListener onQueryCompleteListener) {
		
		final AddRBTToJukeboxRequest addRBTToJukeboxRequest = new AddRBTToJukeboxRequest(this, RBTItem, myJukeboxItem);
		addRBTToJukeboxRequest.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {	
			public void onError(ErrorData errorData) {
				finish();
			}
			public void onSuccess() {
				onQueryCompleteListener.onQueryComplete(addRBTToJukeboxRequest.getResult());
			}
		});
		addRBTToJukeboxRequest.execute();
	}
	
	public static int getTitleResourceID() {
		return R.string.Title_Add_To_Jukebox;
	}

	/**
	 * Retrieves the string to use for the activity title, depending on which
	 * settings are available in the current installation
	 * NOTE: This will always return the Add to Jukebox Title, there should be no 
	 * need for multiple titles. 
	 */
	public static String getTitleText(final Context context, final Intent intent) {
		final String title =  context.getString(getTitleResourceID());
		return title; 
	}

	@Override
	public void onCreate_Impl(final Bundle savedInstanceState) {
		super.onCreate_Impl(savedInstanceState);
				
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.CANCEL);
		
		final TextView subHeader=(TextView) findViewById(R.id.subHeader);
		// Read from the intent on every creation, including after recreation, so only the jukebox
		// selection needs saved state.
		RBTItem = IntentUtils.getMyRBTItem(this.getIntent());
		subHeader.setText(RBTItem.getName());
		
		if (savedInstanceState != null) {
			myJukeboxItem = (MyJukeboxItem) savedInstanceState.getSerializable(MY_JUKEBOX_ITEM);
		}
	}


	/**
	 * Reads onClickListenerFinishButton only when clicked, so its later declaration does not
	 * matter. The request result is ignored, and the done dialog is built from the two names.
	 */
	private View.OnClickListener onClickListenerYesButton = new View.OnClickListener() {
		public void onClick(final View v) {
			addRBTToJukebox(new AddRBTToJukeboxRequest.OnQueryCompleteListener() {
				public void onQueryComplete(ModifyJukeboxListData result) {
					getDialogUtils().showDialog(DialogData.RBT_ADDED_TO_JUKEBOX, 
							onClickListenerFinishButton, 
							RBTItem.getName(), 
							myJukeboxItem.getName());
				}
			});
		}
	};

	/**
	 * Serves both as the No action of the confirmation and as the button of the done dialog, so
	 * either one ends the screen.
	 */
	private View.OnClickListener onClickListenerFinishButton = new View.OnClickListener() {
		public void onClick(final View v) {
			finish();
		}
	};
	
	@Override
	protected void onDestroy() {
		RBTItem = null;
		myJukeboxItem = null;

		super.onDestroy();
	}

	public void onItemClick(final ListableItem item){
		// Clicks on any other item type are ignored.
		if(item instanceof MyJukeboxItem){
			myJukeboxItem = (MyJukeboxItem) item;
			getDialogUtils().showDialog(DialogData.ADD_RBT_TO_JUKEBOX_CONFIRM_DIALOG,
					onClickListenerYesButton, 
					onClickListenerFinishButton, 
					RBTItem.getName(),
					myJukeboxItem.getName());
		}
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// The jukebox is saved only while a dialog is up, since restoreDialog needs it only to
		// rebuild one of those dialogs.
		if (getDialogUtils().isDialogShowing()) {
			outState.putSerializable(MY_JUKEBOX_ITEM, myJukeboxItem);
		}
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void restoreDialog(SaveDialogData saveddata){
		if(saveddata != null) {
			// Without a restored jukebox neither dialog can be rebuilt, so the base class handles
			// the restore.
			if(myJukeboxItem != null) {
				if (saveddata.getData() == DialogData.ADD_RBT_TO_JUKEBOX_CONFIRM_DIALOG) {
					onItemClick(myJukeboxItem);
				}	
				else if (saveddata.getData()==DialogData.RBT_ADDED_TO_JUKEBOX) {
					// Re-shown with only the two names; no click listener is passed here.
					getDialogUtils().showDialog(DialogData.RBT_ADDED_TO_JUKEBOX,
							new String[] { RBTItem.getName(),
							myJukeboxItem.getName() });
				}
				else {                                      
					super.restoreDialog(saveddata);
				}
			} else {	
				super.restoreDialog(saveddata);
			}
		}
	}
}
