package com.pv.verizon.mod31.android.network.lte;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.iharder.Base64;
import com.pv.verizon.mod31.common.network.lte.LTE;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * The class used to connect/launch LoginClient application for 
 * 1xEvDo security handshake procedure to obtain 1xEvDo token.
 * Two timers handle operation timeout.
 *
 */
public class LTESecurity implements LTE {
    
    /**
     * Class constants for content provider to obtain 1xEvDo token.
     */
    private final static String TOKEN_URI = "content://com.verizon.loginclient/token";
    private final static String TOKEN_NAME = "token";
    
    /**
     * isRetryExpired is true only once the counter exceeds this value. So from the fourth getToken
     * call on, the waiting timer reports SSO_REQUERY_RETRY_EXPIRED.
     */
    private static final int NUMBER_OF_RETRIES = 3;
    
    private final boolean DEBUG = false;
    /**
     * Flag to indicate that LoginClient is about to return a token to ContentObserver.
     */
    private boolean lcWaitingToken = false;
    
    /**
     * Only read and written through isReQuery and setReQuery here. onDestroy resets it.
     */
    private boolean reQuery = false;
    
    /**
     * Cleared by each getToken and set by stopLaunchSSOLoginTimer. If it is still false when the
     * launch timer finishes, SSO_LOGIN_CLIENT_LAUNCH_FAILED is reported.
     */
    private boolean loginClientLaunched = false;
    
    private int counterOfRetries = 0;
    
    /**
     * The only LTESecurity instance used by the whole application
     */
    private static LTESecurity lteSecurity;
    
    /**
     * The activity from which LTESecurity is obtained.
     */
    private static Activity activity = null;
    
    /**
     * The string representing a token obtained from LoginClient.
     */
    private String lteToken;
    
    /**
     * The thread with its own Looper on which the handler for the
     * content observer is created.
     */
    private final Thread threadHandler = new Thread(new Runnable() {
        @Override
        public void run() {
            // The handler must be created after Looper.prepare on this thread, so observer
            // callbacks are delivered here rather than on the caller's thread.
            Looper.prepare();
            contentObserverHandler = new TokenHandler();
            Looper.loop();
        }
    });
    
    /**
     * The handler for ContentObserver.
     */
    private Handler contentObserverHandler;
    
    /**
     * The interface for caller notification.
     */
    private TokenListener tokenListener;
    
    /**
     * The content observer for LoginClient.
     */
    private ContentObserver contentObserver;
    
    /**
     * This timer is used when application is waiting for LoginClient to return
     * the 1xEvDo token to the contentObserver
     */
    protected CountDownTimer waitingForNotificationTimer;
    
    /**
     * This timer is used when application requests LoginClient to launch
     * SSO authentication procedure to obtain 1xEvDo token.
     */
    protected CountDownTimer launchSSOLoginTimer;
    
    /**
     * Private constructor without an Activity object.
     */
    private LTESecurity(){}
    
    /**
     * Constructor for the only lteSecurity object used by application.
     * @param a The activity from which LTESecurity is obtained.
     */
    private LTESecurity(Activity a) {
    	activity = a;
    	lcWaitingToken = false;
    }
    
        private void addRetryCounter() {
        counterOfRetries++;
    }
        
    /**
     * Static method to return only LTESecurity instance used by application.
     * @return The only LTESecurity instance used by application.
     */
    public static LTESecurity getInstance() {
        // activity is static and stays null until getInstance(Activity) has run. Methods that use
        // it need such a call first.
        if (lteSecurity == null) lteSecurity = new LTESecurity();
        return lteSecurity;
    }
    
    /**
     * Static method to return only LTESecurity instance used by application.
     * @return The only LTESecurity instance used by application.
     */
    public static LTESecurity getInstance(Activity a) {
        // A later call replaces the static activity used by the existing instance.
        if (lteSecurity == null) 
        	lteSecurity = new LTESecurity(a);
        else
        	activity = a;
        return lteSecurity;
    }
    
    private Uri getTokenUri(){
        Uri uri = Uri.parse(TOKEN_URI);
        return uri;
    }
    
    /**
     * Synchronized like getLTEToken, because the token is written from the handler thread and read
     * from other threads.
     */
    private synchronized void setLTEToken(String t) {
    	lteToken = t;
    }
    
    /**
     * Indicate to the caller the result of the token request.
     * @param result The result of the token request.
     */
    private void setOnTokenResultListener(LTEResultData result) {
        // The listener is called on whichever thread reports: the caller's thread, the handler
        // thread, or the UI thread for timer results.
        if (tokenListener != null)
            tokenListener.onTokenResultListener(result);
    }
    
    /**
     * Log debugging information.
     * @param m The message to be logged.
     */
    protected void debug(String m) {
        Logger.logInfo("LTESecurity : " + m);
    }
        
    @Override
    public void deleteToken() {
        try{
        	// Any failure is reported as SSO_LOGIN_CLIENT_ERROR, and the cached token is cleared
        	// either way.
        	activity.getApplicationContext().getContentResolver().delete(getTokenUri(), null, null);
            
        } catch (Exception e){
        	Logger.logError("EXCEPTION "+e.toString());
        	setOnTokenResultListener(LTEResultData.SSO_LOGIN_CLIENT_ERROR);
        }
        setLTEToken(null);
    }
    
    /**
     * Gets the 1xEvDo token in string format obtained from LoginClient.
     * Because this function is running on different threads, it should be synchronized.
     * @return The 1xEvDo token in string format obtained from LoginClient.
     */
    public synchronized String getLTEToken() {
        return lteToken;
    }
    
    /* (non-Javadoc)
     * Obtain LTE token from LoginClient by performing content query.
     * @see com.pv.verizon.mod31.common.network.lte.LTE#getToken()
     */
    @Override
    public boolean getToken() {
        try{
        	// Counted before the query, so every attempt counts toward NUMBER_OF_RETRIES. That
        	// includes the first attempt and each requery triggered by the observer.
        	addRetryCounter();
        	loginClientLaunched = false;
            Cursor tokenCursor = activity.getApplicationContext().getContentResolver().query(getTokenUri(), null, null, null, null);
            // A null cursor, or one with no rows, is reported as LoginClient not installed.
            if (tokenCursor != null && tokenCursor.moveToFirst()) {
                String s = tokenCursor.getString(tokenCursor.getColumnIndex(TOKEN_NAME));
                if (s != null){
                    // Stored Base64-encoded from the string's bytes in the platform default
                    // charset.
                    String lte = Base64.encodeBytes(s.getBytes());
                    if (lte != null) {
                        setLTEToken(lte);
                        lcWaitingForToken(false);
                        tokenCursor.close();
                        return true;
                    }
                }
                else {
                    // A row with a null token means the token is awaited. The code then waits for
                    // a change notification on the token URI.
                    lcWaitingForToken(true);
                    if (contentObserverHandler == null) {
                        threadHandler.start();
                        // Gives the new thread time to assign contentObserverHandler. If it is
                        // still null after that, no observer is registered on this call.
                        Thread.sleep(200);
                    }
                    if (contentObserverHandler != null) {
                        // Started before registering, so the 5 s launch window covers
                        // LoginClient's response.
                        startLaunchSSOLoginTimer();
                        contentObserver = new MyContentObserver(contentObserverHandler);
                        // notifyForDescendants is true, so changes below the token URI also
                        // trigger onChange.
                        activity.getApplicationContext().getContentResolver().registerContentObserver(getTokenUri(), true, contentObserver);
                    }
                }
                tokenCursor.close();
            }
            else {
            	setOnTokenResultListener(LTEResultData.SSO_LOGIN_CLIENT_NOT_INSTALLED);
            }
                
        } catch (Exception e) {
            Logger.logError("EXCEPTION" + e.toString());
            setOnTokenResultListener(LTEResultData.SSO_LOGIN_CLIENT_ERROR);
        }
        // Also false when an observer was registered. In that case the token arrives later through
        // the handler and getLTEToken.
        return false;
    }
        
    protected TokenListener getTokenListener() {
        return tokenListener;
    }
    
    public boolean isReQuery() {
		return reQuery;
	}
    
    public boolean isRetryExpired() {
    	// Example: after four getToken calls the counter is 4, which is greater than 3.
    	if (counterOfRetries > NUMBER_OF_RETRIES)
    		return true;
    	else
    		return false;
    }
    
    /**
     * Returns the flag that indicates that LoginClient is about to return the 1xEvDo token
     */
    public synchronized boolean isWaitingForToken() {
        return lcWaitingToken;
    }
    
    /**
     * Set the flag indicating that the LoginClient will return the token.
     * Used by getToken() function.
     * @param lcWaitingForToken The flag indicating that the token is awaited.
     */
    protected synchronized void lcWaitingForToken(boolean lcWaitingForToken) {
        lcWaitingToken = lcWaitingForToken;
    }
    
    public void onDestroy() {
    	// Clearing the static reference makes the next getInstance build a new object.
    	lteSecurity = null;
    	lteToken = null;
    	reQuery = false;
    	counterOfRetries = 0;
    	loginClientLaunched = false;
    	if (contentObserverHandler != null) contentObserverHandler.getLooper().quit();
    	stopLaunchSSOLoginTimer();
    	stopWaitingNotificationTimer();
    	unregisterContentObserver();
    }
    
    public void setReQuery(boolean r) {
    	reQuery = r;
    }
    
    /**
     * Setter for the Listener used to set the token result value.
     * @param tl The listener used to set the token result value.
     */
    public void setTokenListener(TokenListener tl) {
        tokenListener = tl;
    }
    
    /**
     * Start launch SSO timer for security handshake.
     * Listener should be used as well.
     */
    public void startLaunchSSOLoginTimer() {
        // The timer is created on the UI thread, which has a Looper, because getToken may be
        // running on the handler thread.
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                stopWaitingNotificationTimer();
                // Runs 5 s in total and checks every 100 ms. Once the waiting flag clears, the
                // timer cancels itself without reporting anything.
                launchSSOLoginTimer = new CountDownTimer(5000, 100) {
                	
                    @Override
                    public void onFinish() {
                        // A launch failure is reported only if stopLaunchSSOLoginTimer has not run
                        // since getToken cleared the flag.
                        if (loginClientLaunched == false) {
                            setOnTokenResultListener(LTEResultData.SSO_LOGIN_CLIENT_LAUNCH_FAILED);
                        }
                        this.cancel();
                    }
                    
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(isWaitingForToken() == false) {
                            this.cancel();
                        }
                    }
                };
                launchSSOLoginTimer.start();
            }
        });
    }
    
    /**
     * Start waiting for 1xEvDo token.
     * Listener should be used as well.
     */
    public void startWaitingNotificationTimer() {
        stopLaunchSSOLoginTimer();
        // Runs 5 s and ticks every second. If the waiting flag is still set at the end, it reports
        // either retry expired or token empty, depending on the retry count.
        this.waitingForNotificationTimer = new CountDownTimer(5000, 1000) {
            
            @Override
            public void onFinish() {
                setOnTokenResultListener(lteSecurity.isRetryExpired() ? 
						                    LTEResultData.SSO_REQUERY_RETRY_EXPIRED :
						                    LTEResultData.SSO_REQUERY_TOKEN_EMPTY);
                this.cancel();
            }
            
            @Override
            public void onTick(long millisUntilFinished) {
                if(isWaitingForToken() == false) {
                    this.cancel();
                }
            }
        };
        
        this.waitingForNotificationTimer.start();
    }
    
    /**
     * Stop launch SSO timer.
     */
    public void stopLaunchSSOLoginTimer() {
        // Marks the launch as done even when no timer is running, which suppresses a later
        // launch-failed report.
        loginClientLaunched = true;
        if (launchSSOLoginTimer != null) {
            launchSSOLoginTimer.cancel();
            launchSSOLoginTimer = null;
        }
    }
    
    /**
     * Stop waiting timer.
     */
    public void stopWaitingNotificationTimer() {
        if (waitingForNotificationTimer != null) {
            waitingForNotificationTimer.cancel();
            waitingForNotificationTimer = null;
        }
    }
    
    /**
     * Unregister content observer.
     */
    public void unregisterContentObserver() {
        if (contentObserver != null) 
            activity.getApplicationContext().getContentResolver().unregisterContentObserver(contentObserver);
    }
    private class MyContentObserver extends ContentObserver {
        
        private Handler handler;
        
        public MyContentObserver(Handler h) {
            super(h);
            handler = h;
        }
        
        @Override
        public void onChange(boolean selfChange) {
            // The observer unregisters itself on the first change, so each registration yields at
            // most one requery. getToken registers a new observer if the token is still null.
            activity.getApplicationContext().getContentResolver().unregisterContentObserver(this);
            if (handler != null) {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        }
    }
    
    /**
     * Handler which queries the token again when LoginClient
     * notifies a change of the token.
     */
    private class TokenHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Runs getToken on the handler thread, which counts as another retry.
            getToken();
        }
    }
}
