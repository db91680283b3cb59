package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.ConnectivityType;
import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.service.DownloadService;
import com.pv.verizon.mod31.android.service.DownloadUpdateListener;
import com.pv.verizon.mod31.android.util.DevUtils;
import com.pv.verizon.mod31.android.widget.DownloadView;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.ArrayList;

/**
 * BaseDownloadActivity -> base Activity for Download Activities.
 * Abstract class - do not instantiate 
 *
 */
public abstract class BaseDownloadActivity extends BaseMODActivity 
							implements DownloadUpdateListener {
	
	/**
	 * Enumeration for list of different states to handle for download
	 */
	enum DownloadState  { 
   	  /** download not possible - no 4g*/
      DOWNLOAD_NO_4G,
      /** download not possible - no 3G*/
      DOWNLOAD_NO_3G,
      /** download not possible - no Edge*/
      DOWNLOAD_NO_EDGE,
      /** download successful */
      DOWNLOAD_COMPLETE,
      /** download canceled */
      DOWNLOAD_CANCELED,
      /** download canceled - memory is full */
      DOWNLOAD_MEMORY_FULL,
      /** download canceled - interruption */
      DOWNLOAD_INTERRUPT,
      /** download canceled - not available */
      DOWNLOAD_NOT_AVAILABLE
    };
	
	  /** used for debugging */
    protected static final boolean DEBUG = false;
    
    /** estimated size of ringtone */
    protected static final long ESTIMATE_RINGTONE_SIZE = 200 * 1024; // 200 K


	/** volatile variable in case multiple threads started and need flag */
    protected volatile boolean isDownloading = false; //is an item downloading
    /** download item currently being processed for download */
    protected DownloadItem currentDownloadItem = null;
    /** list view container */
    protected ListView container = null;
        
    
    /** download service */
    protected DownloadService downloadService = null;
	/** download service connection */
    protected ServiceConnection downloadConnection = null;

	protected BaseDownloadActivity() {
	}

	/**
	 * Constructor
	 * @param screen screen enum that denotes current screen
	 */
	protected BaseDownloadActivity(Screen screen) {
		super(screen);
	}

	/**
	 * Get current number of downloads from list of download items
	 * @param downloadItems download items in list view
	 * @return current number of downloads completed
	 */
	private int getCurrentDownloadCount(ArrayList< DownloadItem > downloadItems) {
		
		// Counts finished items: complete, complete with checkmark, or not available. These must
		// stay the same states that findNextDownloadItem skips. For example, 5 items with 3
		// complete and 1 not available give 4, so one download remains.
		int count = 0;
		
		for (DownloadItem item : downloadItems) {
			//increase count if item is done downloading
			if (item.getState() == DownloadItem.State.DOWNLOAD_COMPLETE||
					item.getState() == DownloadItem.State.DOWNLOAD_COMPLETE_WITH_CHECKMARK||
					item.getState() == DownloadItem.State.DOWNLOAD_NOT_AVAILABLE) {
				
				count++;
				
			}
		}
		return count;
	}

	/**
	 * Handle response from GET_SONG call
	 * @param object response from server
	 */
	private void handleGetSong(Object object) {
		// object must not be null here. Only the exact string "CANCEL" leads to the cancelled
		// dialog.
		if (object.equals("CANCEL")) { 
			//if cancel done
			showDownloadCancelledDialog();			
		}
	}

	/**
	 * Handle response from GET_SONG_STATUS call
	 * @param object response from server
	 */
	private void handleGetSongStatus(Object object) {	
		// object must be a Long percentage. For example, 42 is shown as "42%".
		final long downloadPercent = (Long)object;
		
		final DownloadView view = (DownloadView)getView();
		if (null != view) {
			// Posted to the UI thread because update may arrive from the service thread. The view
			// is looked up before posting.
			runOnUiThread(new Runnable(){
		    	 @Override
					public void run(){
		    		 view.setStatus(Long.toString(downloadPercent)+"%");
		    	 }
			});
		}
	}
	 
	
	/**
	 *  Show dialog with two buttons
	 *  @param dialogData DialogData to show
	 *  @param dState DownloadState
	 */
	private void showDialogWithTwoBtns(DialogData dialogData, final DownloadState dState) {
		getDialogUtils().showDialog(dialogData, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Resume button handler 
				if (dState == DownloadState.DOWNLOAD_INTERRUPT) {
					handleResumeFromInterrupt();
				}
			}
		// Cancel button handler
		}, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dState == DownloadState.DOWNLOAD_INTERRUPT) {
					handleCancelFromInterrupt();
				}
			}
	    });
	}
	
	/**
	 * Check if can connect to download url which was set in current download item 
	 * @return true if can connect
	 */
	protected boolean canConnectToDownloadURL() {
		// Starts true, so an item without a download URL passes without any network check.
		boolean canConnect = true;
		if (currentDownloadItem.getDownloadURL() != null) {
			NativeNetworkStateManager mgr = NativeNetworkStateManager.getInstance();

			ConnectivityType mobileRequiredType;
			boolean isLTEEnabled = ApplicationSettings.getInstance().getLTESupport();
			boolean connected = false;

			/** Songs require a 3G connection, or 3G/4G when LTE is supported;
	    		 *  other content works on any mobile connection */
			if (currentDownloadItem.getContentType() == ContentType.SONG) {
				if (isLTEEnabled) {
					mobileRequiredType = ConnectivityType.THREE_FOUR_G;
				}
				else {
					mobileRequiredType = ConnectivityType.THREE_G;
	    	    		}
			}
			else {
				mobileRequiredType = ConnectivityType.ANY_MOBILE;
			}

			/** with LTE support, an active wifi connection is enough */
			boolean mobileConnection = isLTEEnabled && mgr.hasWifiConnection();	    	
			/** check if can already connect (eg if has active connection) */
			if (!mobileConnection ? mgr.canConnect(currentDownloadItem.getDownloadURL(), mobileRequiredType) : mobileConnection) {    	    		
				connected = true;
				startDownloadConnectivity();
			}
			else {	    	    	 

				//try forcing mobile connection
				if (!mgr.hasMobileDataConnection() && !isLTEEnabled && mgr.hasWifiConnection()) {
					forceMobileNetworkConnection();
				}
				 		
				// Checked again after the forced connection attempt.
				if (mgr.canConnect(currentDownloadItem.getDownloadURL(), mobileRequiredType )) {
						connected = true;
						startDownloadConnectivity();
			    	}
			    	if (!connected) {
			    		/** show dialog with 1 button if not able to make mobile connection */
			    		if (mobileRequiredType == ConnectivityType.THREE_G) {
			    			showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_EVDO, DownloadState.DOWNLOAD_NO_3G);
			    		}
			    		else if (mobileRequiredType == ConnectivityType.THREE_FOUR_G) {
			    			showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_LTE, DownloadState.DOWNLOAD_NO_4G);
			    		}
			    		else {
			    			showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_1X, DownloadState.DOWNLOAD_NO_EDGE);
			    		}

			    		canConnect = false;	    		
			    	}
			     }
		}
		return canConnect;
	}

	/**
	 * Check if there is enough on the SDCard to download
	 * @return true if enough memory
	 */
	protected boolean checkMemory() {
		// Check sdcard info
		DevUtils devUtils = DevUtils.getInstance(); 
		long SDCardMemory = devUtils.getSDCardMemory();
		boolean memoryOK = false;
		
		// Strictly less than is required, so free space exactly equal to the size fails. An
		// unknown size is checked as 204800 bytes.
		if(requiredDownloadSpace() < SDCardMemory) {
			memoryOK = true;
		}
		else {
			/** if not enough space, then show dialog with 1 btn */
			showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_MEMORY, DownloadState.DOWNLOAD_MEMORY_FULL);
		}
		return memoryOK;
	}
	
	/**
	 * Clear download status for view
	 */
	protected void clearDownloadStatus() {
		final DownloadView view = (DownloadView)getView();
		
		if (null != view) 
				runOnUiThread(new Runnable(){
			    	 @Override
						public void run(){
			    		 view.setStatus("");
			    	 }
				});
	}
		
	/**
	 * Find and set the next item (to download) in download list
	 * @param currentDownloadItems
	 */
	protected void findNextDownloadItem(ArrayList<DownloadItem> currentDownloadItems) {		
		
		// The first item not in a finished state is chosen. If every item is finished,
		// currentDownloadItem keeps its previous value.
		for (int pos = 0; pos < currentDownloadItems.size(); pos++) {
			DownloadItem item = currentDownloadItems.get(pos);
			if (item.getState() != DownloadItem.State.DOWNLOAD_COMPLETE &&
					item.getState() != DownloadItem.State.DOWNLOAD_COMPLETE_WITH_CHECKMARK &&
					 item.getState() != DownloadItem.State.DOWNLOAD_NOT_AVAILABLE) {
				currentDownloadItem = item;
				break;
			} 
		}		
	}
	
	/**
	 * Force a mobile network connection.  Must be run on different thread from UI thread
	 * since this will block while trying to connect
	 * @return true if able to connect successfully
	 */
	protected boolean forceMobileNetworkConnection() {
		return NativeNetworkStateManager.getInstance().forceMobileNetworkConnectionAndWait();
	}
	
	/**
	 *  Implemented by subclasses
	 *  @return current download items
	 */
	protected abstract ArrayList<DownloadItem> getDownloadItems();
	
	/**
	 * 
	 * @return isDownloading 
	 */
	public boolean getIsDownloading() {
		return isDownloading;
	}

	/**
	 * Get View for current download item
	 * @return View for current download item
	 */
	protected View getView() {
		
		// List rows must be tagged with their DownloadItem for this lookup to find them.
		if (null != container)
			return container.findViewWithTag(currentDownloadItem);
		return null;
	}
	
	/**
	 *  Implemented by subclasses if they support interruption (ex. GetSong Service)
	 */
	protected abstract void handleCancelFromInterrupt();
	
	/**
	 * Override handleCancelSoftKey() to cancel current download
	 */
	@Override
	protected void handleCancelSoftKey() {
		if (null != currentDownloadItem && null != downloadService) {
			downloadService.cancelDownload();
		}
	}
	
	/**
	 * Handle download cancelled (update list item view)
	 */
	protected abstract void handleDownloadCancelled();
	
	/**
	 * Handle to process next DownloadItem in list of download items
	 */
	protected void handleDownloadCompleteNext() {
		ArrayList<DownloadItem> downloadItems = getDownloadItems();
		
		/** Check if there are any more elements to download */
		if (getCurrentDownloadCount(downloadItems) >= downloadItems.size()) {
			// reached the end of items so go back to user selection
			setIsDownloading(false);
			showDownloadCompleteDialog();
		} else {
			startDownloadItem();
		}
	}
	
	/**
	 * Run this once all items in download queue complete -
	 * ensures download service stops 
	 */
	protected void handleDownloadCompleted() {
		stopDownloadService();
	}

	/**
	 *  Implemented by subclasses
	 */
	protected abstract void handleDownloadConnectivity();

	/**
	 *  Implemented by subclasses
	 */
	protected abstract void handleDownloadMemoryFull();
	
	/**
	 *  Interrupt caused by 3rd party app coming to foreground 
     * Pause any download that is happening
	 */
	public void handleInterruptFrom3rdPartyLaunch() {
		if (downloadService != null)
			downloadService.on3rdPartyLaunch();
	}
	
	/**
	 *  Implemented by subclasses if they support interruption (ex. GetSong Service)
	 */
	protected abstract void handleResumeFromInterrupt();

	protected void onCreate_Impl(Bundle savedInstanceState, int contentLayout, int listID) {
		setContentView(contentLayout);
		container = (ListView) findViewById(listID);		
	}
	
	@Override
    protected void onDestroy(){	    	
    	// The listener is cleared so the service does not call back into a destroyed activity.
    	if (downloadService != null) {
    		downloadService.setDownloadSeriviceUpdateListener(null);
    	}
    	super.onDestroy();
    }
	
	/**
	 * Required download space (for sdcard)	 
	 * @return download required size
	 */
	protected long requiredDownloadSpace() {
		long requiredSpace = 0;
		requiredSpace = currentDownloadItem.getContentSize();
		
		// A size of zero or less is treated as unknown and replaced by the ringtone estimate.
		if (requiredSpace <= 0) requiredSpace = ESTIMATE_RINGTONE_SIZE;
		
		return requiredSpace;
	}
	
	/**
	 * Handles  restore on screen orientation changes
	 */
	@Override
	protected void restoreDialog (SaveDialogData sData) {
		// DialogData constants are compared by identity. Unmatched dialogs go to the base class.
		if (sData.getData() == DialogData.DOWNLOAD_INTERRUPTED) {
	    	showDialogWithTwoBtns(DialogData.DOWNLOAD_INTERRUPTED, DownloadState.DOWNLOAD_INTERRUPT);
	    }
		else if (sData.getData() == DialogData.DOWNLOAD_NOT_AVAILABLE) {
			showDialogWithOneBtn(DialogData.DOWNLOAD_NOT_AVAILABLE, DownloadState.DOWNLOAD_NOT_AVAILABLE);
		}
		else if (sData.getData() == DialogData.ERROR_DOWNLOAD_MEMORY) {
	    	showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_MEMORY, DownloadState.DOWNLOAD_MEMORY_FULL);
	    }else if (sData.getData() == DialogData.ERROR_DOWNLOAD_1X) {
	    	showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_1X, DownloadState.DOWNLOAD_NO_EDGE);
	    }else if (sData.getData() == DialogData.ERROR_DOWNLOAD_EVDO) {
	    	showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_EVDO, DownloadState.DOWNLOAD_NO_3G);
	    }
		else if (sData.getData() == DialogData.ERROR_DOWNLOAD_LTE) {
	    	showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_LTE, DownloadState.DOWNLOAD_NO_4G);
	    } 
		else
		{
			super.restoreDialog(sData); //if not particular to this activity call super to handle gracefully
		}
	}
	
	/** set whether an item is downloading */
	public void setIsDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}
	
	/**
	 * Update status with checkmark for list item download complete
	 */
	protected void showCheckMark() {
		final  DownloadView view = (DownloadView)getView();
		
		runOnUiThread(new Runnable(){
	    	 @Override
				public void run(){	    
	    		// The null check runs inside the runnable. A missing row is skipped there.
	    		if (null != view)
	    			view.setStatusDone();
	    	 }
		});
	}
	
	/**
	 *  Create dialog for activity and action to perform based on download state
	 *  @param dialogData DialogData to show
	 *  @param dState DownloadState
	 */
	public void showDialogWithOneBtn(DialogData dialogData, final DownloadState dState) {
		View.OnClickListener handler = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dState == DownloadState.DOWNLOAD_CANCELED) {
					handleDownloadCancelled();
				}
				else if (dState == DownloadState.DOWNLOAD_NOT_AVAILABLE) {
					// Cleared before moving on. A not-available item counts as finished, so
					// findNextDownloadItem passes over it.
					currentDownloadItem = null; //skip failed download item
					startDownloadItem();
				}else if (dState == DownloadState.DOWNLOAD_MEMORY_FULL) {
					handleDownloadMemoryFull();
				} else if (dState == DownloadState.DOWNLOAD_NO_3G ||
						dState == DownloadState.DOWNLOAD_NO_EDGE ||
						dState == DownloadState.DOWNLOAD_NO_4G) {
					handleDownloadConnectivity();
				} else {
					handleDownloadCompleted();
				}				
			}
		};
		if (dState == DownloadState.DOWNLOAD_NOT_AVAILABLE) {
			// Only this state adds the item's own error message, so currentDownloadItem must be
			// set.
			getDialogUtils().showDialog(dialogData, handler, currentDownloadItem.getErrorMessage() );
		}
		else {
			getDialogUtils().showDialog(dialogData, handler);
		}
		// Every one-button dialog releases the connectivity held by startDownloadConnectivity.
		stopDownloadConnectivity();
	}
	
	/** 
	 *  Implemented by subclasses
	 */
	protected abstract void showDownloadCancelledDialog();
	
	/** 
	 *  Implemented by subclasses
	 */
	protected abstract void showDownloadCompleteDialog();
	
	/**
	 * Hook up downloads to connectivity and hold connectivity open until the content download completes
	 */
	protected void startDownloadConnectivity() {
		NativeNetworkStateManager.getInstance().retainConnectivityForDownload(currentDownloadItem.getDownloadURL());		
	}
	
	/** 
	 *  Implemented by subclasses
	 */
	protected abstract void startDownloadItem();

	/**
	 * Start download service and bind to it
	 */
	protected void startDownloadService() {
		// The service is started as well as bound, so it keeps running apart from this binding.
		// Binding through the application context ties it to the application rather than this
		// activity, and stopDownloadService unbinds through the same context.
		this.startService(new Intent(this, DownloadService.class));	
		getApplicationContext().bindService(new Intent(this, DownloadService.class), downloadConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Release connectivity on Download Complete
	 */
	protected void stopDownloadConnectivity() {
		NativeNetworkStateManager.getInstance().stopConnectivityForDownload();	
	}
	
	/**
	 * Unbind from and stop download service
	 */
	protected void stopDownloadService() {
		// End the Download Service
		if (downloadService != null) {
			// Listener detach, stop, unbind, then both fields are nulled, so a second call does
			// nothing. downloadConnection must be set again before startDownloadService is called
			// next.
			downloadService.setDownloadSeriviceUpdateListener(null);
			// Stop the service
			downloadService.stopSelf();
			// Unbind
			getApplicationContext().unbindService(downloadConnection);
			downloadService = null;
			downloadConnection = null;
		}
	}
	
	@Override
	public void update(String completedCallName, Object object) {
		// Every callback marks a download as running. The error branch resets this below.
		setIsDownloading(true);
		
		// Both call names share the same handling.
		if (completedCallName.equals("getPendingDownloads") ||
			completedCallName.equals("getSong")) {
			handleGetSong(object);
		} else if (completedCallName.equals("getSongStatus")) {			
			handleGetSongStatus(object);
		} else if (completedCallName.equals("confirmDownloadComplete")) {
			handleDownloadCompleteNext();
			
		} else if (completedCallName.equals("error")) {
			setIsDownloading(false);
			//check error objects
			
			if (object instanceof ErrorData) {
	
				ErrorData errorData = (ErrorData)object;
				
				// The error path reads currentDownloadItem, so an item must be current when errors
				// arrive.
				Logger.logError( "BaseDownloadActivity error: "+errorData.getCallName()+" "+errorData.getCode() + 
						" "+errorData.getMessage()+" "+currentDownloadItem.getState());

				/** error message (any) received */
				if (currentDownloadItem.getState() == DownloadItem.State.DOWNLOAD_INTERRUPT) {
					showDialogWithTwoBtns(DialogData.DOWNLOAD_INTERRUPTED, DownloadState.DOWNLOAD_INTERRUPT);
				}
				else {
					showDownloadCancelledDialog();
				}				
			}
			else if (object instanceof ConnectivityType) { /** error message (connectivity) */

				// The ConnectivityType carried by the error picks the matching dialog. Types other
				// than 3G and 3G/4G use the 1X dialog.
				if (object == ConnectivityType.THREE_G) {
					showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_EVDO, DownloadState.DOWNLOAD_NO_3G);
				}
				else if (object == ConnectivityType.THREE_FOUR_G) {
					showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_LTE, DownloadState.DOWNLOAD_NO_4G);
				}
				else {
					showDialogWithOneBtn(DialogData.ERROR_DOWNLOAD_1X, DownloadState.DOWNLOAD_NO_EDGE);
				}

			}						
		}
	}
	
}
