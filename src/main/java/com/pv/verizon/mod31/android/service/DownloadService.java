package com.pv.verizon.mod31.android.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.provider.MediaStore;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.NativeMODSettings;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.network.ConnectivityType;
import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.download.ConfirmDownloadCompleteJob;
import com.pv.verizon.mod31.android.network.download.GetMediaJob;
import com.pv.verizon.mod31.android.network.download.GetPendingDownloadsJob;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.android.util.DevSpecificUtils;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.download.data.PendingDownload;
import com.pv.verizon.mod31.common.network.download.data.PendingDownloadsData;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.File;

/**
 * Holds at most one download at a time in currentDownloadItem, getPendingDownloadJob and
 * getMediaJob. The flow is getPendingDownload, then the getPendingDownloads reply, then a
 * "getSong" GetMediaJob, then "DONE", then confirmDownloadComplete, and finally the media
 * database.
 */
public class DownloadService extends Service implements NativeNetworkStateManager.ConnectivityUpdateListener, GetMediaJob.ReadExceptionListener
{
	private static final boolean DEBUG = false;
    
	// value passed to the GUI when a pending download request is canceled
	private static final String GET_PENDING_DOWNLOAD_CANCEL = "CANCEL";
    
    // used to inform the media scanner that an item exists in the database
	private MediaScannerConnection connection;  
	
	// used to provide the GUI layer with an instance of DownloadService
	private final IBinder downloadBinder = new DownloadBinder();

	// used to send download updates to the GUI layer
	private DownloadUpdateListener downloadUpdateListener = null;
    
    // the object used to process data responses from the server - getPendingDownloads and confirmDownloadComplete
    private DownloadJobListener jobListener = null;
    
    // the object used to process the data used in downloading a media file
    private GetMediaJob getMediaJob = null;
    
    // the getPendingDownloads request in progress
    private GetPendingDownloadsJob getPendingDownloadJob = null;
    
    // object that contains all the info for the download in progress
    private DownloadItem currentDownloadItem = null;
    
	// synchronization object used to protect access to 'gotReadException' variable
    private final Object readExceptiongLock = new Object();
    
    // flag used to indicate an exception has occurred that prevents retrieving the file from the server
    private boolean gotReadException = false;
	
	/**
	 * Returns the service object itself, so a client bound in the same process calls its methods
	 * directly.
	 */
	public class DownloadBinder extends Binder
	{
		public DownloadService getService()
		{
			return DownloadService.this;
		}
	}
	
	/**
	 * Add the downloaded media to the device's media database allowing it to be found by other applications and
	 * integrated with the GUI of the handset.
	 */
	private void addDownloadedItemToMediaDatabase()
	{
		// Both getMediaJob and currentDownloadItem must still be set here. The
		// confirmDownloadComplete handler calls this before clearing them.
		String downloadPath = getMediaJob.getDownloadedFilePath();
		
		if(downloadPath != null)
		{
			if(DevSpecificUtils.shouldInsertMediaIntoDatabase())
			{
				// This branch broadcasts a scan request and also inserts the row into MediaStore
				// directly.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadPath)));
				File out = new File(downloadPath);
				ContentValues values = new ContentValues();
				
				values.put(MediaStore.MediaColumns.DATA, out.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, currentDownloadItem.getName());
				values.put(MediaStore.MediaColumns.DISPLAY_NAME, currentDownloadItem.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, currentDownloadItem.getContentMIMEType());
				values.put(MediaStore.Audio.Media.ARTIST, currentDownloadItem.getArtistName());

				// Ringtones are flagged as ringtone, notification and alarm but not music. Every
				// other type is flagged as music only.
				if(currentDownloadItem.getContentType() == ContentType.RINGTONE)
				{
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        			values.put(MediaStore.Audio.Media.IS_ALARM, true);
        			values.put(MediaStore.Audio.Media.IS_MUSIC, false);	       			
        		}
        		else
        		{
        			values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
        			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        			values.put(MediaStore.Audio.Media.IS_ALARM, false);
        			values.put(MediaStore.Audio.Media.IS_MUSIC, true);	       			
        		}
				
				getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(out.getAbsolutePath()), values);
			}
			else
			{
				// synchronization object used for notification when scan is completed.
				Object syncObj = new Object();
				
				try
				{
				    ScannerConnectionListener conn = new ScannerConnectionListener(downloadPath, syncObj);
				    // Assigned before connect because ScannerConnectionListener calls scanFile on
				    // this field once connected.
				    connection = new MediaScannerConnection( getApplicationContext(), conn );
					connection.connect();
					
					synchronized( syncObj )
					{
						// Blocks the calling thread for at most 1000 ms and then carries on
						// whether or not the scan finished. A notify that arrives before this wait
						// starts is not remembered, so the wait then lasts the full second.
						syncObj.wait(1000);
					}
					
				} catch( InterruptedException e )
				{
					Logger.logError("wait failed for scan");
				} catch( Exception exc )
				{
					Logger.logError("!!!Failed to add content to media database!!!");
				}   
				finally
				{
					// Runs on every path, so the connection is dropped and the field cleared even
					// if the scan has not completed.
					if(connection != null)
					{
					    if(connection.isConnected())
					        connection.disconnect();
					    connection = null;
					}
				}
			}
		}
	}
    
    /**
     * Process the response from the Server responsible for handling the getPendingDownloads RPC.
     * 
     * @param data - object containing the information needed to initiate the download of the media file.
     */
    private void handleGetPendingDownload(Object data)
	{
    	// Cleared first so that cancelDownload no longer tries to cancel a request that has
    	// already answered.
    	getPendingDownloadJob = null;
    	
    	boolean savetoSDCard = false;
    	ContentType type = null;
    	// Only the first entry is used; an empty list throws here.
    	PendingDownload pendingDownloadData = (PendingDownload)((PendingDownloadsData)data).getPendingDownloadsData().elementAt(0);
    	
    	// A missing code counts as 200. Any other code ends the download as an error.
    	if(pendingDownloadData.getCode() == null || pendingDownloadData.getCode().intValue() == 200)
    	{
    		// The user cancelled while the request was running, so no media job is started.
    		if(currentDownloadItem.getState() == DownloadItem.State.DOWNLOAD_CANCELED)
    		{
    			// the user canceled the download while the getPendingDownload request was processing on the server 
    			return;
    		}
    		
    		NativeMODSettings appSettings = (NativeMODSettings)ApplicationSettings.getInstance();
    		
			// we determine whether to save the file to the SDCard 
			if(appSettings.getDefaultDownloadLocation() == null || appSettings.getDefaultDownloadLocation().equals("Memory Card"))
			{
				savetoSDCard = false;
			}
			else
			{
				savetoSDCard = true;
			}
		
        	type = ContentType.getContentTypeForServerText(pendingDownloadData.getContentType());
        
        	// determines connectivity type to be used to test for network availability.
        	boolean songType = false;
        	
        	if(type == ContentType.SONG)
        		songType = true;

        	ConnectivityType requestedConnectivityType = null;
        	
        	// Songs need THREE_FOUR_G with LTE support or THREE_G without it. Every other type
        	// accepts ANY_MOBILE.
        	if(songType)
        	{
	        	if(appSettings.getLTESupport() == true)
	        	{
	        		requestedConnectivityType = ConnectivityType.THREE_FOUR_G;
	        	}
	        	else
	        	{
	        		requestedConnectivityType = ConnectivityType.THREE_G;
	        	}
        	}
        	else
        	{
        		// any other content type
        		requestedConnectivityType = ConnectivityType.ANY_MOBILE;
        	}
        	
			NativeNetworkStateManager nativestateman = (NativeNetworkStateManager)NativeNetworkStateManager.getInstance();
			
			boolean linkPassed = false;
			
			// a wifi connection is only accepted directly when LTE support is enabled
			if(appSettings.getLTESupport())
				linkPassed = nativestateman.hasWifiConnection();
			
			// Without LTE support, Wi-Fi is not checked here and canConnect alone decides.
			if(linkPassed == false)
				linkPassed = nativestateman.canConnect(pendingDownloadData.getDownloadURL(), requestedConnectivityType);
			
			if(linkPassed)
			{
				// Link type is acceptable so begin the download
				getMediaJob = new GetMediaJob(jobListener, "getSong", pendingDownloadData.getDownloadURL(), pendingDownloadData.getRecommendedFilename(),
													pendingDownloadData.getContentType(), savetoSDCard, 
													(savetoSDCard == true) ? this.getFilesDir().getAbsolutePath() : null, songType);
				
				// register with GetMediaJob so we will be notified if a read exception occurs so we can abort the download
				getMediaJob.setReadExceptionListener(this);
			}
			else
			{
				// Link type was NOT acceptable so notify the GUI and the download will be put in a pending state
				currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_IDLE);
				
				if(downloadUpdateListener != null)
					downloadUpdateListener.update("error", requestedConnectivityType);
			}
    	}
    	else if(currentDownloadItem.getState() != DownloadItem.State.DOWNLOAD_CANCELED)
    	{
    		// The server refused the item, so the download is cancelled and the GUI is told; after
    		// a user cancel the reply is ignored here too.
    		currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_CANCELED);
    		
    		if(downloadUpdateListener != null)
    			downloadUpdateListener.update("error", new ErrorData(pendingDownloadData.getCode().intValue(), pendingDownloadData.getDesc()));
    	}
	}
    
    /**
     * The GetMediaJob object notifies the DownloadService class using the JobListener interface when it has 
     * completed the download.  We handle this by confirming with the server that we completed the download
     * successfully. 
     * 
     * @param data should be the string "DONE" as per the API
     */
    private void handleGetSong(Object data)
	{
		// Only "DONE" and "CANCEL" are acted on. DONE does not notify the GUI here; the
		// confirmDownloadComplete result does that later.
		if(data.equals("DONE"))
		{
			// confirm with the server that the download is complete.
			confirmDownloadComplete();
		}
		else
		{
			if(data.equals("CANCEL"))
			{
				if(downloadUpdateListener != null)
				{
					downloadUpdateListener.update("getSong", data); // data should be "CANCEL"
				}
				
				// Get rid of current download objects so we can start a new download
				getMediaJob = null;
				currentDownloadItem = null;
			}
		}
	}
    
    /**
     * This method is used as a single point of access to the flag used to indicate that a file read exception occurred.
     * @return returns the value of <code>gotReadException</code>
     */
    private boolean isReadException()
    {
    	synchronized (readExceptiongLock) 
    	{
    		return gotReadException;
    	}
    }
    
    /**
     * This method is used as a single point of access to the flag used to indicate that a file read exception occurred.
     */
    private void setReadException(boolean val)
    {
    	synchronized (readExceptiongLock) 
    	{
    		gotReadException = val;
    	}
    }
    
    /**
     * Public method provide access to canceling a download via the GUI layer.
     */
    public void cancelDownload()
	{
    	// Setting the state first makes a getPendingDownloads reply that still arrives return
    	// early in handleGetPendingDownload.
    	if(currentDownloadItem != null)
    	{
    		// this is necessary to prevent the update notification from the GetPendingDownloads job to update 
    		// the Media list with a preselected state
    		currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_CANCELED);
    	}
    	
		if(getPendingDownloadJob != null)
		{
			getPendingDownloadJob.cancel();
			if(downloadUpdateListener != null)
			{
				downloadUpdateListener.update("getPendingDownloads", GET_PENDING_DOWNLOAD_CANCEL);
			}
			getPendingDownloadJob = null;
		}
		
		if(getMediaJob != null)
		{
			getMediaJob.cancelDownload();
			// currentDownloadItem is kept, so its cancelled state stays visible.
			getMediaJob = null;
    	}
	}
    
    /**
     * Method used to inform the server of the state of the download.
     */
    public void confirmDownloadComplete()
	{
    	String errorCode = null;
    	// Requires currentDownloadItem to be set. With no error code, "900" is sent.
    	if(currentDownloadItem.getErrorCode() == null)
    	{
    		// no error code is set, so "900" is sent to the server
    		errorCode = "900";
    	}
    	else
    	{
    		errorCode = currentDownloadItem.getErrorCode().toString();
    	}
    	
	   	new ConfirmDownloadCompleteJob(jobListener, currentDownloadItem,  errorCode);
	}
    
    /**
     * Overloaded version of <code>confirmDownloadComplete(void)</code> used to setup the values needed to
     * recover from a communication problem during the confirmDownloadComplete RPC call.
     * @param state - The download item stored at the point in time that the RPC call was initiated.
     */
    public void confirmDownloadComplete(DownloadItem state)
	{
    	// Replaces any current item so that a stored one can be confirmed again.
    	currentDownloadItem = state;
	   	confirmDownloadComplete();
	}
    
    /**
     * Method used to initiate download of a media file
     * @param newDownloadItem - the item to download.
     */
    public void getPendingDownload(DownloadItem newDownloadItem)
	{
    	// Reset so that a read exception left over from an earlier download cannot abort this one
    	// through onConnectivityUpdate.
    	setReadException(false);
		
    	currentDownloadItem = newDownloadItem;
    	currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_IN_PROGRESS);
	   	
	   	// Any earlier job references are overwritten without being cancelled.
	   	getPendingDownloadJob = new GetPendingDownloadsJob(jobListener, newDownloadItem.getItemID(), 0);
	}
    
    /**
     * Method used to allow the DownloadService to know that a 3rd party application was launched and we should
     * halt any media downloads that are in progress.
     */
    public void on3rdPartyLaunch()
	{
    	if(getMediaJob != null && currentDownloadItem != null)
    	{
			// Same abort path as a lost connection: ConnectivityType.NONE and ErrorData code -3.
			getMediaJob.closeReadData(ConnectivityType.NONE);
    		// package error data to pass to GUI...get rid of sync dialog so we can display error dialog
			ErrorData errorData = new ErrorData(-3, null);
			currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_INTERRUPT);
			currentDownloadItem.setDownloadProgress(null);
    		
			// make sure all state data is cleared so we don't interfere with subsequent downloads
    		currentDownloadItem = null;
    		getMediaJob = null;
    		
    		if(downloadUpdateListener != null)
    		{
    			downloadUpdateListener.update("error", errorData);
    		}			
		}
	}
	
	@Override
	public IBinder onBind(Intent arg0)
	{
		return downloadBinder;
	}
	
    // Notification from the NetworkStateManager to update current state when the network state changes.
	@Override
    public void onConnectivityUpdate(ConnectivityType activeConnectivity, boolean isConnected)
    {
    	// only notify GUI if we don't have connectivity, switching to 1X or a read exception occurred
		if(!isConnected || activeConnectivity == ConnectivityType.NONE || activeConnectivity == ConnectivityType.ONE_X || isReadException() == true)
		{
			if(getMediaJob != null && currentDownloadItem != null)
			{
				// make sure GetMediaJob aborts
				getMediaJob.closeReadData(activeConnectivity);
				
				Object data;
				
				// A song on 1X sends the required ConnectivityType to the GUI and leaves the
				// item's state unchanged. Everything else sends ErrorData -3 and marks the item
				// interrupted.
				if(activeConnectivity == ConnectivityType.ONE_X && currentDownloadItem.getContentType() == ContentType.SONG)
				{
					if(ApplicationSettings.getInstance().getLTESupport())
					{
						data = ConnectivityType.THREE_FOUR_G;
					}
					else
					{
						data = ConnectivityType.THREE_G;
					}
				}
				else
				{
					// package error data to pass to GUI...get rid of sync dialog so we can display error dialog
					data = new ErrorData(-3, null);
					currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_INTERRUPT);
				}
				
				// State is cleared before the GUI is notified, so the GUI callback can start a new
				// download.
				currentDownloadItem.setDownloadProgress(null);
				
				// make sure all state data is cleared so we don't interfere with subsequent downloads
				currentDownloadItem = null;
				getMediaJob = null;
	    		
	    		if(downloadUpdateListener != null)
	    		{
	    			downloadUpdateListener.update("error", data);
	    		}
			}
		}
    }
	
	@Override
	public void onCreate()
	{		
		jobListener = new DownloadJobListener();
		// This registration is undone in onDestroy.
		NativeNetworkStateManager.getInstance().setUpdateListener(this);
	}
	
	@Override
	public void onDestroy()
	{
		NativeNetworkStateManager.getInstance().setUpdateListener(null);
		jobListener = null;
		getPendingDownloadJob = null;
		getMediaJob = null;
		currentDownloadItem = null;
	}
	
    // Notification that a read exception occurred while downloading.
	@Override
    public void onReadException()
    {
    	synchronized (readExceptiongLock) 
    	{
    		// Only records the flag. The abort happens in onConnectivityUpdate.
    		gotReadException = true;
    	}
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    // START_STICKY asks the system to recreate the service after it is killed.
	    return START_STICKY;
	}
	
	/**
	 * Object that allows the GUI layer to register itself with the service to receive updates about current
	 * download progress and an error state should one exist.
	 * @param listener - the object to use to alert the GUI layer when an update occurs in the download progress.
	 */
	public void setDownloadSeriviceUpdateListener(DownloadUpdateListener listener)
    {
    	downloadUpdateListener = listener;
    }
	
	/**
	 * Object used to notify the waiting thread when a media item has been scanned into the media database
	 */
	private class ScannerConnectionListener implements MediaScannerConnection.MediaScannerConnectionClient
    {
        private String filePath;
        private Object toNotify;
        
        public ScannerConnectionListener(String file, Object sync)
        {
            filePath = file;
            toNotify = sync;
        }
        
        @Override
        public void onMediaScannerConnected() 
        {
        	// The method is called once the connection to the media scanner is established
            try
            {
            	// Invoke the scanFile API, passing the path for the file of interest
                connection.scanFile( filePath, null /* mimetype to use */);
            }
            catch (Exception e)
            {
            	Logger.logError("scanFile() failed: " + e + " " + filePath);
            }
        }

        @Override
        public void onScanCompleted( String path, Uri uri )
        {
        	// notify the thread waiting in addDownloadedItemToMediaDatabase that the scan is done
            synchronized( toNotify )
            {
                // Wakes the thread in addDownloadedItemToMediaDatabase. If that wait has already
                // timed out, this has no effect.
                toNotify.notify();                    
            }
        }
    }
	
	/**
	 * Class that handles operation results from the different media jobs associated with the task of downloading
	 * media to the device.
	 */
	private class DownloadJobListener extends MODJobListener
	{
		@Override
		public void update(String jobID, Object data)
		{			
			// getPendingDownloads and getSong results are not forwarded to the GUI at the end of
			// this method; every other job name is forwarded after it is handled.
			if(jobID.equals("getPendingDownloads"))
			{
				handleGetPendingDownload(data);
			}
			else
			{
				if(jobID.equals("getSong"))
				{
					handleGetSong(data);
				}
				else
				{
					if(jobID.equals("confirmDownloadComplete") && currentDownloadItem != null)
					{
						String errorCode = null;
						
						if(currentDownloadItem.getErrorCode() == null)
						{
							errorCode = null;
						}
						else
						{
							errorCode = currentDownloadItem.getErrorCode().toString();
						}
						
						// Null or "200" means success. addDownloadedItemToMediaDatabase must run
						// before the fields below are cleared, because it reads getMediaJob and
						// currentDownloadItem.
						if(errorCode == null || errorCode.equals(Integer.toString(200)))
						{
							// no error code or a success code
							currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_COMPLETE);
							currentDownloadItem.setDownloadProgress(null);
							if(getMediaJob != null)
								addDownloadedItemToMediaDatabase();
						}
						else
						{						
							// the download ended with an error code
							currentDownloadItem.setServerNotified(true);
							currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_NOT_AVAILABLE);
						}
						
						getMediaJob = null;
						currentDownloadItem = null;
					}
					else
					{
						if(jobID.equals("error") && currentDownloadItem != null)
						{
							ErrorData errorData = (ErrorData)data;
							
							// code -3 without 204 in the message means the download was interrupted
							if(errorData.getCode() == -3 && !errorData.getMessage().contains(String.valueOf(204)))
							{
								currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_INTERRUPT);
							}
							else
							{
                                // Any other error scenario kills the download
								currentDownloadItem.setState(DownloadItem.State.DOWNLOAD_CANCELED);
							}
							
							currentDownloadItem.setDownloadProgress(null);
							
							// Requires getMediaJob and currentDownloadItem to still be set when an
							// error arrives.
							getMediaJob.cancelDownload();
							getMediaJob = null;
							currentDownloadItem = null;
						}
					}
					
					// Forwards the original jobID and data only after the state above has been
					// cleared.
					if(downloadUpdateListener != null)
					{
						downloadUpdateListener.update(jobID, data);
					}
				}
			}
		}
	}
}
