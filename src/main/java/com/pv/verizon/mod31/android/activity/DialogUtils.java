/*
 * Builds and shows this app's custom dialogs for a BaseMODActivity, and keeps enough state to
 * bring a dialog back later. Every showDialog overload resolves the title and body text and ends
 * in the five-argument form. That form dismisses any open dialog, builds a TimerDialog on the UI
 * thread, wires its buttons through ButtonClickListener and records a SaveDialogData. The dialog,
 * the saved state and the dismiss timer are shared fields guarded by dialogLock. A dialog with the
 * ACTION_TAKEN icon presses its first button itself when a countdown ends. dismissDialog hands the
 * saved state out, and showDialog(SaveDialogData) rebuilds the dialog from it, recreating the
 * built-in button listeners from serializable descriptors.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DialogIconTypes;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener.OnErrorDialogCloseAction;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.Serializable;

public class DialogUtils 
{
    private static final boolean DEBUG = false;
	/**
	 * Button listener that finishes the owning activity; the error path uses it for the cancel
	 * button of the no-RBT-service dialog.
	 */
	private class OnCancelClickListener extends InternalClickListener
	{
		public OnCancelClickListener()
		{
			super(InternalClickListenerType.CANCEL_CLICK);
		}

		@Override
		public void onClick(View arg0)
		{
	     	activity.finish();
		}
		
	}

	private class ShopRBTClickListener extends InternalClickListener
	{
		public ShopRBTClickListener()
		{
			super(InternalClickListenerType.SHOP_RBT_CLICK);
		}

		// opens the ringback tone page
		@Override
		public void onClick(View arg0)
		{
			// The boolean extra is set to true so that WhatsNewListActivity opens straight on the
			// ringback tone page.
			final Intent intent = new Intent(activity.getApplicationContext(), WhatsNewListActivity.class);
			intent.putExtra("com.pv.verizon.mod31.android.launchIntoRbtPage", true);
			activity.startActivity(intent);
		}
		
	}

	/**
	 * Handler for the error dialog's OK button. It carries the error and the close action so the
	 * chosen reaction can be replayed after the dialog is restored.
	 */
	private class ErrorDialogOnClickListener extends InternalClickListener 
	{
		private ErrorData errorData;
		private OnErrorDialogCloseAction onErrorDialogClose;
		private JobListener externalListener;
		
		public ErrorDialogOnClickListener(InternalListenerDescriptor descriptor)
		{
			this(descriptor.errorData, descriptor.onErrorDialogClose, descriptor.externalListener);
		}
		public ErrorDialogOnClickListener(ErrorData errorData, OnErrorDialogCloseAction onErrorDialogClose, JobListener externalListener)
		{
			super(InternalClickListenerType.ERROR_DIALOG_OK_CLICK);
			this.errorData = errorData;
			this.onErrorDialogClose = onErrorDialogClose;
			this.externalListener = externalListener;
		}

		@Override
		public InternalListenerDescriptor getDescriptor()
		{
			// Unlike the base descriptor, this one also holds the error data, close action and
			// listener, so makeClickListener can rebuild an equivalent handler.
			return new InternalListenerDescriptor(InternalClickListenerType.ERROR_DIALOG_OK_CLICK, 
					errorData, onErrorDialogClose, externalListener);
		}

		@Override
		public void onClick(View v) 
		{
        	// The connecting overlay is hidden whatever the close action is. NO_ACTION and any
        	// other action do nothing more.
        	activity.hideConnectingOverlay();

    		if(onErrorDialogClose == OnErrorDialogCloseAction.FINISH_ACTIVITY)
			{
				activity.finish();
			}
			else if ( (OnErrorDialogCloseAction.RETURN_TO_CALLER == onErrorDialogClose ) &&
				      (externalListener != null) && (externalListener instanceof MODJobListener) )
			{
				((MODJobListener)externalListener).onError(errorData);
			}
		}
	}

	/**
	 * Tags each built-in listener kind so makeClickListener can recreate it from a descriptor.
	 */
	private enum InternalClickListenerType
	{
		ERROR_DIALOG_OK_CLICK,
		SHOP_RBT_CLICK,
		CANCEL_CLICK
	}

	/**
	 * Base for the listeners that can be saved. Only subclasses of this type get a descriptor
	 * stored with the dialog state, so plain external listeners are not restored.
	 */
	private abstract class InternalClickListener implements View.OnClickListener 
	{
		private InternalClickListenerType type;

		protected InternalClickListener(InternalClickListenerType type)
		{
			this.type = type;
		}
		
		public InternalListenerDescriptor getDescriptor()
		{
			return new InternalListenerDescriptor(type);
		}
	}

	/**
	 * Serializable record of a built-in listener, stored in SaveDialogData. externalListener is
	 * transient, so after a serialize round trip it is null and a RETURN_TO_CALLER error handler
	 * no longer reports the error.
	 */
	public static class InternalListenerDescriptor implements Serializable
	{
		InternalListenerDescriptor(InternalClickListenerType type)
		{
			this.type = type;
		}

		private ErrorData errorData;
		private OnErrorDialogCloseAction onErrorDialogClose;
		private transient JobListener externalListener;

		InternalListenerDescriptor(InternalClickListenerType type, ErrorData errorData,
				OnErrorDialogCloseAction onErrorDialogClose, JobListener externalListener)
		{
			this.type= type;
			this.errorData = errorData;
			this.onErrorDialogClose = onErrorDialogClose;
			this.externalListener     = externalListener;
		}

		private InternalClickListenerType type;
	}

    /**
     * Dialog that starts the auto-dismiss countdown once its window is attached, and only for
     * ACTION_TAKEN dialogs that have saved state.
     */
    private class TimerDialog extends Dialog 
    {
        public TimerDialog(Context context, int theme) 
        {
            super(context, theme);
        }

        @Override
        public void onAttachedToWindow() 
        {
            if(saveDialogData != null)
            {
                DialogData data = saveDialogData.getData();
                
                if(data.getIconType() == DialogIconTypes.ACTION_TAKEN)
                {
        			// Resumes a countdown carried over through setRemainingDialogTime, otherwise
        			// uses the default. For example, a remaining time of 1200 runs for 1.2 s, and
        			// 0 runs for 3 s.
        			long remainingMillis = dialogRemainingTime > 0 ? dialogRemainingTime : DIALOG_TIME_OUT;
            		
            		dialogDismissTimer = new CountDownTimer(remainingMillis, 1000)
            		{
                        public void onFinish()
                        {
                            synchronized (dialogLock)
                            {
                            	// When time runs out, the first button is clicked in code, so the
                            	// dialog closes through the same path as a user press and that
                            	// button's listener runs.
                            	button1ClickListener.onClick(button1);
                            }

                        }

                        public void onTick(long millisUntilFinished)
                        {
                        	if(saveDialogData != null)
                        	{
                        		// Each tick records the time left in the saved state, so a dialog
                        		// dismissed and later restored can continue the countdown rather
                        		// than restart it.
                        		saveDialogData.setDialogRemainingTime(millisUntilFinished);
                        	}
                        }
                    };
                    
                    dialogDismissTimer.start();
                }
            }
        }

    }

	/**
	 * Default auto-dismiss countdown for ACTION_TAKEN dialogs, in milliseconds.
	 */
	private static final int DIALOG_TIME_OUT = 3000;

	private BaseMODActivity activity;
	private TimerDialog dialog;
    /**
     * Held in fields so the countdown in TimerDialog can click the first button when it expires.
     */
    Button button1;
    ButtonClickListener button1ClickListener;
	/**
	 * Guards dialog, saveDialogData and the dismiss timer, which are touched both from callers and
	 * from UI-thread callbacks.
	 */
	private Object dialogLock = new Object();
    /**
     * State of the current dialog, handed out by dismissDialog and cleared when a button is
     * pressed.
     */
    private SaveDialogData saveDialogData; 
	/**
	 * Starting time for the next countdown; zero means DIALOG_TIME_OUT.
	 */
	private long dialogRemainingTime = 0;
	
	private CountDownTimer dialogDismissTimer;
	/**
	 * Dismisses the dialog, zeroes the carried-over time and cancels any countdown, but leaves
	 * saveDialogData alone so callers decide whether to keep it.
	 */
	private void clearDialogResources()
	{
        if(dialog != null)
        {
            dialog.dismiss();
        }
        dialog = null;
		
		dialogRemainingTime = 0;
		
		if(dialogDismissTimer != null)
        {
        	dialogDismissTimer.cancel();
        	dialogDismissTimer = null;
        }
	}
	
    /**
     * Turns a saved descriptor back into a live listener. A null descriptor gives null, which
     * later becomes a button that only closes the dialog.
     */
    private InternalClickListener makeClickListener(InternalListenerDescriptor savedOkListenerDescriptor)
	{
		InternalClickListener ret = null;
    	if(savedOkListenerDescriptor != null)
    	{
			switch(savedOkListenerDescriptor.type)
			{
				case ERROR_DIALOG_OK_CLICK: 
				{
					ret = new ErrorDialogOnClickListener(savedOkListenerDescriptor);
					break;
				}
				case SHOP_RBT_CLICK:
				{
					ret = new ShopRBTClickListener();
					break;
				}
				case CANCEL_CLICK:
				{
					ret = new OnCancelClickListener();
					break;
				}
			}
    	}

		return ret;
	}
	
	/**
	 * The state is read after the teardown and the field is then emptied, so the caller owns the
	 * returned object and can pass it to showDialog(SaveDialogData) to rebuild the dialog.
	 */
	public SaveDialogData dismissDialog() 
	{
        synchronized (dialogLock)
        {
        	clearDialogResources();
        	
        	SaveDialogData ret =  saveDialogData;
        	
            saveDialogData = null;
            
            return ret;
        }
	}


	public boolean isDialogShowing()
	{
        synchronized (dialogLock)
        {
            return dialog != null ? dialog.isShowing() : false;
        }
	}

	/**
	 * After this the activity reference is null, so this instance must not be used to show another
	 * dialog.
	 */
	public void onDestroy()
	{
		clearDialogResources();
        activity = null;
	}
	
    
	public void saveItemAndShowDialog(DialogData data, ListableItem item) 
	{
	    saveDialogData = new SaveDialogData(data, item);
	    // The cast selects the String[] overload rather than the single-String one.
	    showDialog(data, (String[])null);
	}
    
	public void saveItemAndShowDialog(DialogData data, ListableItem item, View.OnClickListener clickListener, String formatArg1) 
	{
	    saveDialogData = new SaveDialogData(data, item);
	    showDialog(data, clickListener, null, new String[]{ formatArg1 });
	}

	public void saveItemAndShowDialog(DialogData data, ListableItem item, View.OnClickListener clickListener, String... formatArgs) 
	{
	    saveDialogData = new SaveDialogData(data, item);
	    showDialog(data, clickListener, null, formatArgs);
	}

	public void saveItemAndShowDialog(DialogData data, ListableItem item, String formatArg1) 
	{
	    saveDialogData = new SaveDialogData(data, item);
	    showDialog(data, formatArg1);
	}

	public void saveItemAndShowDialog(DialogData data, ListableItem item, String strTitle, String strBody, View.OnClickListener btn1Listener) 
	{
	    saveDialogData = new SaveDialogData(data, item);
	    showDialog(data, strTitle, strBody, btn1Listener, null);
	}
	

	/**
	 * Meant to be called before a dialog is shown again, so its countdown continues from the saved
	 * time.
	 */
	public void setRemainingDialogTime(long milliseconds)
	{
		dialogRemainingTime = milliseconds;
	}

	public void showDialog(DialogData data) 
	{
	    showDialog(data, (String[])null);
	}
    
	public void showDialog(DialogData data, View.OnClickListener clickListener) 
	{
	    showDialog(data, clickListener, (View.OnClickListener)null, (String[])null);
	}

	public void showDialog(DialogData data, View.OnClickListener clickListener1, View.OnClickListener clickListener2) 
	{
	    showDialog(data, clickListener1, clickListener2, (String[])null);
	}

	public void showDialog(DialogData data, View.OnClickListener clickListener, String formatArg1) 
	{
	    showDialog(data, clickListener, (View.OnClickListener)null, new String[]{ formatArg1 });
	}

	public void showDialog(DialogData data, View.OnClickListener clickListener, String... formatArgs) 
	{
	    showDialog(data, clickListener, (View.OnClickListener)null, formatArgs);
	}

	public void showDialog(DialogData data, View.OnClickListener clickListener1, View.OnClickListener clickListener2, String... formatArgs) 
	{
		String strTitle = activity.getString(data.getTitleTextId());
		// Literal body text takes priority over the body resource id.
		String strBody = data.getBodyText() != null ? data.getBodyText() : activity.getString(data.getBodyTextId());
	    
		if(formatArgs != null && formatArgs.length > 0)
		{
			// The arguments fill the body's format specifiers in order. A null or empty array
			// leaves the body as it is, so text with no specifiers is shown unchanged.
			strBody = String.format(strBody, (Object[])formatArgs);
		}
		
		showDialog(data, strTitle, strBody, clickListener1, clickListener2);
	}

	public void showDialog(DialogData data, String formatArg1) 
	{
		showDialog(data, new String []{ formatArg1 });
	}

	public void showDialog(DialogData data, String strTitle, String strBody) 
	{
		showDialog(data, strTitle, strBody, (View.OnClickListener)null, (View.OnClickListener)null);
	}
	
	public void showDialog(DialogData data, String strTitle, String strBody, View.OnClickListener btn1OnCLickListener) 
	{
		showDialog(data, strTitle, strBody, btn1OnCLickListener, (View.OnClickListener)null);
	}

	public  void showDialog(DialogData data, String []formatArgs) 
	{
		// A typed null local picks the (DialogData, OnClickListener, String...) overload.
		View.OnClickListener nullListener = null;
		showDialog(data, nullListener ,formatArgs);
	}
	
	/**
	 * Final form that all the other overloads reach. Text and listeners are captured by the
	 * Runnable because the dialog is built later on the UI thread.
	 */
	public  void showDialog(final DialogData data, final String dialogTitleText, final String dialogBodyText, 
			                final View.OnClickListener button1OnCLickListener, final View.OnClickListener button2OnCLickListener) 
	{
	    final DialogIconTypes iconType = data.getIconType();
		final int button1StringId = data.getButton1StringId();
		final int button2StringId = data.getButton2StringId();
	    
	    // Any dialog already open is dismissed here, with its saved state unless
	    // saveItemAndShowDialog has just set that state for this dialog. The field is replaced
	    // later, on the UI thread.
	    if (dialog != null && dialog.isShowing())
	    {
	        Logger.logError("Creating a new dialog while one is open");
	        dialog.dismiss();
	        synchronized (dialogLock)
	        {
	            if (saveDialogData != null && (saveDialogData.getItem() == null || saveDialogData.getData() != data))
	            {
	                saveDialogData = null;
	            }
	            if(dialogDismissTimer != null)
	            {
	                dialogDismissTimer.cancel();
	                dialogDismissTimer = null;
	            }
	        }
	    }
	    
	    // Both button ids positive selects the two-button layout. Only the first id positive
	    // selects the one-button layout.
	    final int layoutId = (button1StringId > 0 && button2StringId > 0) ? R.layout.dialog_2_button : ((button1StringId > 0) ? R.layout.dialog_1_button : 0);
	    synchronized (dialogLock)
	    {
    		activity.runOnUiThread(new Runnable() {
    			public void run() 
    			{
    				// A new TimerDialog replaces the field each time, inside the posted Runnable.
    				dialog = new TimerDialog(activity, R.style.customDialog); 
    				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    				dialog.setContentView(layoutId);

    				((TextView)dialog.findViewById(R.id.dialog_title)).setText(dialogTitleText);
    				
    				((TextView)dialog.findViewById(R.id.dialog_text_contents)).setText(dialogBodyText);
    				
    				// The icon view is filled only when the icon type supplies a positive resource
    				// id.
    				if(iconType.getIconId() > 0)
    				{
    					ImageView dialogIcon = (ImageView)dialog.findViewById(R.id.dialog_icon);
    					dialogIcon.setBackgroundResource(iconType.getIconId());
    				}
    				
    				// swallow d-pad and enter keys
    				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
    				{
		            	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
    			    	{
    			    		boolean ret = ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)	||
    			    					   (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)	||
    			    					   (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)	||
    			    					   (keyCode == KeyEvent.KEYCODE_DPAD_UP)	||
    			    					   (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)	||
    			    					   (keyCode == KeyEvent.KEYCODE_ENTER));
    		            	return ret;
    		            }
    				});
    				if(button1StringId > 0)
    				{
	    				// Kept in a field, together with its listener, for the countdown's
	    				// automatic click.
	    				button1 = ((Button)dialog.findViewById(R.id.dialog_button_1));
			    	    button1.setText(activity.getString(button1StringId));
			    		if(button1OnCLickListener != null)
			    		{
			    			button1ClickListener = new ButtonClickListener(button1OnCLickListener);
			    		}
			    	    else
			    	    {
			    	    	button1ClickListener = new ButtonClickListener();
			    	    }
			    	    button1.setOnClickListener(button1ClickListener);
			    	}
				    
    				if(button2StringId > 0)
    				{
	    				Button button2 = ((Button)dialog.findViewById(R.id.dialog_button_2));
			    	    button2.setText(activity.getString(button2StringId));
			    	    button2.setOnClickListener( (button2OnCLickListener != null) ? 
			    	    								new ButtonClickListener(button2OnCLickListener) : 
			    	    								new ButtonClickListener());
				    }
				        		        
		            // Returning true consumes back, menu and search, so the back key does not
		            // close the dialog.
		            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() 
		            {
		            	public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) 
    			    	{
		            		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH;
		            	}
		            });
		            try
		            {
                        // Saved state is created only for a new dialog. State put in place by
                        // saveItemAndShowDialog is kept. It is assigned before show() so
                        // TimerDialog.onAttachedToWindow can find it.
                        if (saveDialogData == null)
                        {       
                            saveDialogData = new SaveDialogData(data, dialogTitleText, dialogBodyText);
                            
                            
                            // Only built-in listeners leave a descriptor, which is how a restored
                            // dialog gets its button behaviour back.
                            if(button1OnCLickListener instanceof InternalClickListener)
                            {
                            	InternalClickListener listener = (InternalClickListener)button1OnCLickListener;
                            	saveDialogData.setOkListenerDescriptor(listener.getDescriptor());
                            }
                            
                            if(button2OnCLickListener instanceof InternalClickListener)
                            {
                            	InternalClickListener listener = (InternalClickListener)button2OnCLickListener;
                            	saveDialogData.setCancelListenerDescriptor(listener.getDescriptor());
                            }
                            
		            	}
                        dialog.show();
		            }
		            catch (Exception e)
		            {
		            	Exception ex = null;
		            	if(ex != null)
		            	{
			            	Logger.logError(e.getMessage());
	                        ex.printStackTrace();
	                    }
		            	else
		            	{
		            		e.printStackTrace();
		            	}
		            }
    			}
    		});
	    }
	}
	
	public void showDialog(SaveDialogData data)
	{
		if(data != null)
		{
			// Built-in listeners are rebuilt from their descriptors. Buttons whose descriptor is
			// null only close the dialog.
			View.OnClickListener btn1OnCLickListener = makeClickListener(data.getOkListenerDescriptor());
			View.OnClickListener btn2OnCLickListener = makeClickListener(data.getCancelListenerDescriptor());
			showDialog(data.getData(), data.getTitle(), data.getMessage(), btn1OnCLickListener, btn2OnCLickListener);
		}
	}


	public void showErrorDialog(ErrorData errorData)
	{
		// No close action and no caller listener, so OK only hides the overlay and closes the
		// dialog.
		showErrorDialog(errorData, OnErrorDialogCloseAction.NO_ACTION, null);
	}

	
	public void showErrorDialog(ErrorData errorData, OnErrorDialogCloseAction onErrorDialogClose, JobListener externalListener) 
	{
		String errorMessage = errorData.getMessage();
		
		// A null or whitespace-only message, for example "  ", trims to length 0 and is replaced
		// by the generic failure text.
		if ( (errorMessage == null) || (errorMessage.trim().length() == 0) )
		{
			// use generic error message, if we do not have a specific one
			errorMessage = activity.getActivityUtils().getResourceString(R.string.Error_Failed);
		}
		
		final int errorCode = errorData.getCode();
		
		ErrorDialogOnClickListener listener = new ErrorDialogOnClickListener(errorData, onErrorDialogClose, externalListener);

		if (errorCode != 0)
		{
		    switch((int)errorCode)
		    {
		        
		        case 308:
		        {
		            // Code 308 shows the no-RBT-service dialog instead of the error text, with
		            // buttons that open the ringback page or finish the activity. The given close
		            // action is not used.
		            showDialog(DialogData.NO_RBT_SERVICE_DIALOG, new ShopRBTClickListener(), new OnCancelClickListener(),(String[])null);
		            break;
		        }
		        default:
		        {
					// if we got a real error code, then add it to the message
					showDialog(DialogData.ERROR_WITH_CODE, listener, new String[]{ errorMessage, Integer.toString(errorCode) });
		        }
		    }
		}
		else
		{
			showDialog(DialogData.ERROR_WITHOUT_CODE, listener, errorMessage);
		}
	}

	/**
	 * Same dispatch with a caller-supplied title and body. A nonzero code other than 308 is not
	 * added to the text, so it looks the same as code 0.
	 */
	public void showErrorDialog(ErrorData errorData, String strTitle, String bodyText, OnErrorDialogCloseAction onErrorDialogClose, JobListener externalListener) 
	{
		final int errorCode = errorData.getCode();
		
		ErrorDialogOnClickListener listener = new ErrorDialogOnClickListener(errorData, onErrorDialogClose, externalListener);

		if (errorCode != 0)
		{
		    switch((int)errorCode)
		    {
		        
		        case 308:
		        {
		            showDialog(DialogData.NO_RBT_SERVICE_DIALOG, new ShopRBTClickListener(), new OnCancelClickListener(),(String[])null);
		            break;
		        }
		        default:
		        {
					showDialog(DialogData.ERROR_WITHOUT_CODE, strTitle, bodyText, listener);
		        }
		    }
		}
		else
		{
			showDialog(DialogData.ERROR_WITHOUT_CODE, strTitle, bodyText, listener);
		}
	}
	
	/**
	 * Wraps every dialog button so that pressing it tears the dialog down before the caller's own
	 * listener runs.
	 */
	private class ButtonClickListener implements View.OnClickListener
	{
	    private View.OnClickListener externalListener;

	    ButtonClickListener()
	    {}
	    
	    ButtonClickListener(View.OnClickListener externalListener)
	    {
	        this.externalListener = externalListener;
	    }
	    
        public void onClick(View v)
        {
            synchronized (dialogLock)
            {
                // Teardown comes before the external listener, so a dialog or state that the
                // listener sets up is not cleared afterwards.
                clearDialogResources();
                
            	if(saveDialogData != null)
            	{
            		saveDialogData.setDialogRemainingTime(0);
            	}
        	
                saveDialogData = null;
                if (externalListener != null)
                {
                    externalListener.onClick(v);
                }
            }
        }
	}
	
	public DialogUtils(BaseMODActivity activity) 
	{
		this.activity = activity;
	}
}
