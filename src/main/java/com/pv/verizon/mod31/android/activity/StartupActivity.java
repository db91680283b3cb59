/*
 * Runs the app's startup sequence behind a splash screen: with LTE support it first obtains a
 * token, then runs a startup job whose result decides whether to show terms and conditions, an
 * upgrade prompt, a first-time intro or a service-details lookup before handing off to
 * StartupActionUtils. A completion that arrives while the activity is paused is stored as one
 * deferred action and replayed on the next resume. jobStarted and lteStarted survive recreation
 * through the saved Bundle, and startupData through the retained non-configuration instance. The
 * application state moves from STARTUP_JOB_PENDING through STARTUP_POST_JOB to MAIN or NO_STARTUP.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.job.GetServiceDetailsJob;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.network.lte.LTEResultData;
import com.pv.verizon.mod31.android.network.lte.LTESecurity;
import com.pv.verizon.mod31.android.network.lte.TokenListener;
import com.pv.verizon.mod31.android.network.query.AcceptTsAndCsQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.startup.StartupJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.startup.data.StartupData;
import com.pv.verizon.mod31.common.util.Logger;

public class StartupActivity extends BaseMODActivity {
	
	/**
	 * Used both as the SharedPreferences file name and as the boolean key inside it.
	 */
	private static final String FIRST_TIME_FLAG = "firstTimeLaunch";
	protected static final boolean DEBUG = false;
	/**
	 * True once startup() has created a StartupJob; restored from the Bundle so a recreated
	 * activity does not start a second job, and reset only before a token retry.
	 */
	private boolean jobStarted = false;
	/**
	 * Set by onPause and cleared by wasPaused in onResume; completion callbacks read it to choose
	 * between running now and deferring.
	 */
	private boolean isPaused = false;
	/**
	 * Holds at most one pending completion, so a later deferral overwrites an earlier one.
	 */
	private JobCompletionAction deferredAction = null;
	private static final String JOB_STARTED = "JOB_STARTED";
	private static final String LTE_STARTED = "LTE_STARTED";
	/**
	 * Set to true in onSaveInstanceState, so after recreation onResume takes up the token wait
	 * again.
	 */
	private boolean lteStarted = false;
	private StartupData startupData;
	private ImageView animatedImage;
	private LTESecurity lteSecurity;
	private AnimationDrawable splashAnimation;
	/**
	 * While true, onResume does not poll the token, because the dialog's buttons drive the next
	 * step.
	 */
	private boolean isSSODialogShown = false;

	/**
	 * One value for each completion that can be deferred while paused and replayed by
	 * executeDeferredAction.
	 */
	private enum JobCompletionAction {
	    STARTUP_JOB_COMPLETION,
	    GET_SERVICE_DETAILS_JOB_COMPLETION,
	    ACCEPT_TERMS_AND_CONDITIONS_COMPLETION
	}
	
	private class StartupJobListener implements JobListener {
        @Override
        public void update(String eventName, Object eventArg) {
        	// Any argument that is not StartupData is treated as ErrorData.
        	if (eventArg instanceof StartupData) {
        		startupData = (StartupData)eventArg;
        		onStartupJobComplete();
        	} else {
        		ErrorData errorData = (ErrorData)eventArg;
	       		  // With LTE support, codes 111 and 109 get a single retry: the first failure
	       		  // deletes the token, marks reQuery and asks for a new one; a second failure
	       		  // shows the second-auth-failed dialog instead of retrying again.
	       		  if(ApplicationSettings.getInstance().getLTESupport() && (errorData.getCode() == 111 || errorData.getCode() == 109)){
	       			  if(lteSecurity.isReQuery()){
	       				showSSODialogWithOption(DialogData.SSO_SECOND_AUTH_FAILED, false);
	       			  }else{
	       				// Token was rejected: drop it and request a fresh one once
	       				jobStarted = false;
	       				lteSecurity.deleteToken();
	       				lteSecurity.setReQuery(true);
	       				// startup runs here only when getToken returns true; otherwise the token
	       				// listener set in prepareLTESecurity calls it on SUCCESS.
	       				if (lteSecurity.getToken()){
	       					startup();
	       				}
	       			  }
	       		  }else{
	       			onStartupIncompleteOrFailed();
	       		  }
        	}
		}
    }
	
	/**
	 * Sends the LTE token errors 109 and 111 straight to the wrapped listener, skipping the base
	 * class's error handling, so StartupJobListener can retry; other errors go through the base
	 * class, and non-error events go straight through.
	 */
	public class StartUpErrorFilteredJobListener extends ErrorFilteredJobListener{		
		public static final int ERR_AUTH_TOKEN_EXPIRED = 109;
		public static final int ERR_AUTH_TOKEN_MISMATCH = 111;
		
		public StartUpErrorFilteredJobListener(JobListener externalListener, ActivityUtils activityUtils, 
				OnErrorDialogCloseAction closeAction) {
			super(externalListener, activityUtils , closeAction);
		}
		
		public void update(String eventName, Object eventArg) {
			if (eventName.equals("error")){
				ErrorData errorData = (ErrorData)eventArg;
				if(ApplicationSettings.getInstance().getLTESupport() && (errorData.getCode() == ERR_AUTH_TOKEN_MISMATCH || errorData.getCode() == ERR_AUTH_TOKEN_EXPIRED)){
					if(getExternalListener() != null){
						getExternalListener().update(eventName, eventArg);
					}
				}else{
					super.update(eventName, eventArg);
				}
			}else{
				if(getExternalListener() != null){
					getExternalListener().update(eventName, eventArg);
				}
			}
		}
	}

    /**
     * Set in the constructor so the flag is in place before any lifecycle callback runs.
     */
    public StartupActivity() {
        wantsOnOrientationChangedCall = true;
    }

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		hasBackSoftKey = true;
        setContentView(R.layout.splash);
        NativeNetworkStateManager.getInstance().startMonitoring(getApplicationContext());
        
        // A fresh start uses the layout's AnimationDrawable; a recreated one restores the flags
        // and sets a static per-orientation background, leaving splashAnimation null.
        if (savedInstanceState == null) {
        	initOriginalOrientationUIComponents();
        } else {
        	jobStarted = savedInstanceState.getBoolean(JOB_STARTED);
        	lteStarted = savedInstanceState.getBoolean(LTE_STARTED);
        	initRotatedUIComponents();
        }
        
        // Non-null only when the previous instance retained its startup result through a
        // configuration change.
        StartupData startupData = (StartupData)getLastNonConfigurationInstance();
        if (startupData != null)
        	this.startupData = startupData;
        
        // No job is in flight yet; with LTE the token must come first.
        if(!jobStarted){
        	if(ApplicationSettings.getInstance().getLTESupport()){
	        	prepareLTESecurity();
	        	if (lteSecurity.getToken()){
	        		startup();
	        	}
        	}else{
        		startup();
        	}
        }
	}
	
	private void startup() {
		// FINISH_ACTIVITY is the close action passed to the base listener for errors it handles.
		StartUpErrorFilteredJobListener startJobListener = new StartUpErrorFilteredJobListener(new StartupJobListener(),
				getActivityUtils(), ErrorFilteredJobListener.OnErrorDialogCloseAction.FINISH_ACTIVITY);
		
	    // No reference to the job is kept; its results come back only through the listener.
	    new StartupJob(startJobListener);
	    // Lets finish() downgrade to NO_STARTUP if the activity ends before startup completes.
	    setApplicationState(AppState.STARTUP_JOB_PENDING);
	    jobStarted = true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Null after recreation, so only the fresh-start animation follows window focus.
        if (splashAnimation != null) {
            if (hasFocus)
                splashAnimation.start();
            else
                splashAnimation.stop();
        }
    }

	@Override
	protected void onDestroy() {
	    cleanupUIComponents();
		startupData = null;
		// Releases the LTE helper and drops the reference.
		if(ApplicationSettings.getInstance().getLTESupport()){
			if(lteSecurity != null){
				lteSecurity.onDestroy();
				lteSecurity = null;
			}
		}
	    super.onDestroy();
	}
	
	@Override
	protected void onPause() {
	    setIsPaused();
	    super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(ApplicationSettings.getInstance().getLTESupport()){
			// With LTE, restart the waiting notification timer if a token is still awaited;
			// otherwise start the job if a token exists and none has started.
			if(lteSecurity != null && lteStarted && !isSSODialogShown){
				if(lteSecurity.isWaitingForToken()){
					lteSecurity.startWaitingNotificationTimer();
				}else{
					if( lteSecurity.getLTEToken() != null){
						if(!jobStarted)
							startup();
					}
				}
			}
		}
	    // wasPaused also clears the flag, so a deferred completion is replayed only after a real
	    // pause.
	    if (wasPaused()) {
	        executeDeferredAction();
	    }
	}
	
	@Override
	protected void onOrientationChanged() {
	    // Releases the old drawable before the layout is swapped for the new orientation.
	    cleanupUIComponents();
	    setContentViewForRotation(R.layout.splash);
	    initRotatedUIComponents();
	}

	private void initOriginalOrientationUIComponents() {
	    animatedImage = (ImageView) findViewById(R.id.animated_image);
	    splashAnimation = (AnimationDrawable) animatedImage.getBackground();
	}
	
	private void initRotatedUIComponents() {
	    animatedImage = (ImageView) findViewById(R.id.animated_image);
	    // Portrait gets frm_splash_1_24; any other orientation gets the _l variant.
	    int resource = getDeviceOrientation() == Configuration.ORIENTATION_PORTRAIT ?
	    		R.drawable.frm_splash_1_24: R.drawable.frm_splash_1_24_l;
	    animatedImage.setBackgroundResource(resource);
	}
	
	private void cleanupUIComponents() {
	    // Stops and drops the animation, then clears the view's background so the old drawable is
	    // let go.
	    if (splashAnimation != null) {
	        splashAnimation.stop();
	        splashAnimation = null;
	    }
	    
	    if (animatedImage != null) {
	        animatedImage.setBackgroundDrawable(null);
	        animatedImage = null;
	    }
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
	    // Picked up by getLastNonConfigurationInstance in onCreate of the recreated instance.
	    return startupData;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forced to true before saving, so any recreation counts as LTE started.
		lteStarted = true;
	    outState.putBoolean(JOB_STARTED, jobStarted);
	    outState.putBoolean(LTE_STARTED, lteStarted);
	    if(ApplicationSettings.getInstance().getLTESupport()){
	    	if(lteSecurity != null){
		    	lteSecurity.stopLaunchSSOLoginTimer();
		    }
	    }
	}
	
    private void setFirstTimeFlag(boolean flagValue) {
    	SharedPreferences preferences = getSharedPreferences(FIRST_TIME_FLAG, MODE_PRIVATE);
    	SharedPreferences.Editor editor = preferences.edit();
    	editor.putBoolean(FIRST_TIME_FLAG, flagValue);
    	// commit writes synchronously and blocks until stored.
    	editor.commit();
    }

    private boolean isFirstTimeLaunch() {
    	SharedPreferences preferences = getSharedPreferences(FIRST_TIME_FLAG, MODE_PRIVATE);
    	// Defaults to true, so a missing key means first launch.
    	return preferences.getBoolean(FIRST_TIME_FLAG, true);
    }
	
	private void onStartupJobComplete() {
	    setApplicationState(AppState.STARTUP_POST_JOB);
	    // While paused, completion waits for onResume.
	    if (isPaused) {
	        setDeferredAction(JobCompletionAction.STARTUP_JOB_COMPLETION);
	    } else {
	    	executeStartupJobCompletion();
	    }
	}
	
	private void executeStartupJobCompletion(){
		// Order of checks: mandatory T&Cs ("Y", any case) first, then upgrade when a client
		// version is present, then first-time intro, then ringback; with "y" and a version present
		// only T&Cs run here, and the upgrade follows after acceptance in
		// executeAcceptTsAndCsCompletion.
		String flag = startupData.getNewTsAndCsMandatory();
        if (flag != null && flag.equalsIgnoreCase("Y")) {
        	startTermsAndConditions();
        } else {
        	if (startupData.getHandsetClientVers() != null) {
        	    startUpgrade();
        	} else {
        	    if (isFirstTimeLaunch()) { 
        	    	startFirstTimeIntro();
        	    } else {
        	    	checkRingbackService();
        	    }
        	}
        }
	}
	
    private void checkRingbackService() {
    	String flag = startupData.getRingbackService(); 
    	// "N" in any case fetches service details for the RBT service before completing; any other
    	// value, null included, completes at once.
    	if (flag != null && flag.equalsIgnoreCase("N")) {
    	    getServiceDetails(startupData.getRbtServiceName());
    	} else {
    	    onStartupComplete();
    	}
    }
    
    private void getServiceDetails(String serviceName) {
        new GetServiceDetailsJob(new GetServiceDetailsListener(), serviceName);
    }
    
    private void startTermsAndConditions() {
	    // Posted to the UI thread so the activity start runs there whatever thread delivered the
	    // job result.
	    runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	            startLegalNoticeActivity();
	        }
	    }); 
	}
    
    private void startLegalNoticeActivity() {
        Intent intent = new Intent(getApplicationContext(), LegalNoticeActivity.class);

        // Both texts come from the startup result.
        intent.putExtra("com.pv.verizon.mod31.android.legalText",
        		startupData.getTextLegal());
        intent.putExtra("com.pv.verizon.mod31.android.TsAndCsText",
        		startupData.getNewTsAndCsText());

        startActivity(intent);
    }

    private void startFirstTimeIntro() {
        // Request code 108 is matched in onActivityResult to clear the first-time flag.
        startActivityForResult(new Intent(getApplicationContext(), IntroActivity.class), 108);
    }
    
    private class GetServiceDetailsListener implements JobListener {
        @Override
        public void update(String eventName, Object eventArg) {
            if (eventArg instanceof GetDetailsData) {
                // Details are stored in the ServiceData singleton before completion runs or is
                // deferred.
                ServiceData.getInstance().set((GetDetailsData) eventArg);
                if (isPaused) {
                    setDeferredAction(JobCompletionAction.GET_SERVICE_DETAILS_JOB_COMPLETION);
                } else {
                    executeGetServiceDetailsJobCompletion();
                }
            } else {
                Logger.logError("StartupActivity:GetServiceDetailsListener:update()" +
                				" wrong data type! Should be GetDetailsData");
                onStartupIncompleteOrFailed();
            }
        }
    }
	
	/**
	 * Synchronized because listener callbacks and lifecycle methods both touch these fields.
	 */
	private synchronized void setIsPaused() {
	    isPaused = true;
	}
	
	/**
	 * Reads and clears in one step.
	 */
	private synchronized boolean wasPaused() {
	    boolean wasPaused = isPaused;
	    isPaused = false;
	    return wasPaused;
	}
	
	private synchronized void setDeferredAction(JobCompletionAction deferredAction) {
	    this.deferredAction = deferredAction;
	}
	
	/**
	 * Read and clear together, so each deferred action runs once.
	 */
	private synchronized JobCompletionAction getDeferredAction() {
	    JobCompletionAction action = this.deferredAction;
	    this.deferredAction = null;
	    return action;
	}
	
	private void executeDeferredAction() {
	    JobCompletionAction action = getDeferredAction();
	    if (action != null) {
	        switch (action) {
	        case STARTUP_JOB_COMPLETION:
	        	executeStartupJobCompletion();
	            break;
	        case GET_SERVICE_DETAILS_JOB_COMPLETION:
	            executeGetServiceDetailsJobCompletion();
	            break;
	        case ACCEPT_TERMS_AND_CONDITIONS_COMPLETION:
	        	executeAcceptTsAndCsCompletion();
	            break;
	        default: // should not come here
	            Logger.logError("Unexpected deferredAction");
	            onStartupIncompleteOrFailed();
	        }
	    }
	}
	
	private void executeGetServiceDetailsJobCompletion() {
	    onStartupComplete();
	}

	private void onStartupComplete() {
	    // Set to MAIN before finishing so finish() does not downgrade the state.
	    setApplicationState(AppState.MAIN);
	    StartupActionUtils.onStartupComplete(this);
	    finish();
	}

	private void onStartupIncompleteOrFailed() {
	    setApplicationState(AppState.NO_STARTUP);
	    finish();
	}

	@Override
	protected void restoreDialog(SaveDialogData dialogData) {
		// Re-shows SSO dialogs after recreation; only SSO_REQUERY_TOKEN_EMPTY gets the retry
		// button, as in prepareLTESecurity.
		switch (dialogData.getData()) {
    		case SSO_REQUERY_TOKEN_EMPTY:
    			showSSODialogWithOption(dialogData.getData(), true);
    			break;
			case SSO_LOGIN_CLIENT_NOT_INSTALLED:
    		case SSO_LOGIN_CLIENT_ERROR:
    		case SSO_REQUERY_RETRY_EXPIRED:
    		case SSO_LOGIN_CLIENT_LAUNCH_FAILED:		
    		case SSO_SECOND_AUTH_FAILED:
    			showSSODialogWithOption(dialogData.getData(), false);
    			break;
    		default:
    			super.restoreDialog(dialogData);
		}
	}
	
	@Override
	public void finish() {
	    AppState appState = getApplicationState();
	    // Startup still pending or just past the job means it never completed; MAIN and other
	    // states are kept.
	    if (appState == AppState.STARTUP_JOB_PENDING
	    || appState == AppState.STARTUP_POST_JOB) {
	        setApplicationState(AppState.NO_STARTUP);
	    }

	    super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Result 5 from any request sends acceptance "Y"; the follow-up runs only when the query
	    // returns "OK" in any case, and any other result does nothing.
	    if (resultCode == 5) {
	    	acceptTsAndCs(startupData.getNewTsAndCsID(), "Y", new AcceptTsAndCsQuery.OnQueryCompleteListener() {
                @Override
                public void onQueryComplete(String tsAndCsResult) {
                	if (tsAndCsResult.equalsIgnoreCase("OK")) {
                		if (isPaused) {
                			setDeferredAction(JobCompletionAction.ACCEPT_TERMS_AND_CONDITIONS_COMPLETION);
                    	} else {
                    		executeAcceptTsAndCsCompletion();
                    	}
                	}
                }
            });
	    	
	    } else if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
	        setFirstTimeFlag(false);
	        checkRingbackService();
	    } else {
	        // Results 11 and 12 fail startup; every other result, including an intro that is not
	        // RESULT_OK, completes it.
	        if (resultCode == 11 ||
	        	resultCode == 12) {
	            onStartupIncompleteOrFailed();
	        }
	        else {
	            onStartupComplete();
	        }
	    }
	}

		private void executeAcceptTsAndCsCompletion() {
	// Same order as executeStartupJobCompletion without the T&Cs step.
	if (startupData.getHandsetClientVers() != null) {
	        startUpgrade();
	    } else if (isFirstTimeLaunch()) {
	        startFirstTimeIntro();
	    } else {
	        checkRingbackService();
	    }
	}

		public void acceptTsAndCs(final String tsAndCsId, final String acceptTsAndCs, final AcceptTsAndCsQuery.OnQueryCompleteListener onQueryCompleteListener) {
	// A query error ends startup; on success the query's result string is passed to the caller's
	// listener.
	final AcceptTsAndCsQuery getTsAndCsQuery = new AcceptTsAndCsQuery(this, tsAndCsId, acceptTsAndCs);
	getTsAndCsQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
	        @Override
	        public void onError(ErrorData errorData) {
	onStartupIncompleteOrFailed();
	}

	        @Override
	        public void onSuccess() {
	onQueryCompleteListener.onQueryComplete(getTsAndCsQuery.getResult());
	}
	        });
		
	// Runs after the completion listener is attached, so no callback is missed.
	getTsAndCsQuery.execute();
	}

		private void startUpgrade() {
		// Only an exact "Y" makes the upgrade mandatory; any other value makes it optional.
		if (startupData.getDownloadRequired().equals("Y")) {
		        runOnUiThread(new Runnable() {
		            @Override
			public void run() {
			                showUpgradeDialog(DialogData.MANDATORY_UPGRADE);
			}
			        });
		} else {
		        runOnUiThread(new Runnable() {
		            @Override
			public void run() {
			                showUpgradeDialog(DialogData.OPTIONAL_UPGRADE);
			}
			        });
		    }
		}

		private void showUpgradeDialog(final DialogData dialogData) {
		final DialogUtils dialogUtils = new DialogUtils(StartupActivity.this);
		// The first listener opens the download URL outside the app and ends startup; the second
		// continues to the ringback check for an optional upgrade and ends startup for a mandatory
		// one.
		dialogUtils.showDialog(dialogData,
		        new View.OnClickListener() {
		            @Override
		public void onClick(View view) {
		                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(startupData
		                                .getDownloadUrl()));
		                startExternalActivity(intent);
		onStartupIncompleteOrFailed();
		}
		        }, new View.OnClickListener() {
		            @Override
			public void onClick(View v) {
				if (dialogData == DialogData.OPTIONAL_UPGRADE) {
		                checkRingbackService();
					} else {
		onStartupIncompleteOrFailed();
					}
				}
		        }, new String[]{startupData.getDownloadMessage()});
	}

	private void prepareLTESecurity(){
		// State is set before the token wait so finish() can downgrade it if the user leaves.
		setApplicationState(AppState.STARTUP_JOB_PENDING);
		lteSecurity = LTESecurity.getInstance(this);
		lteSecurity.setTokenListener(new TokenListener() {

			@Override
			public void onTokenResultListener(final LTEResultData result) {
				// Each token result maps to startup or a dialog; an unlisted result shows the
				// client-error dialog.
				switch (result) {
					case SUCCESS:
						startup();
						break;
					case SSO_LOGIN_CLIENT_NOT_INSTALLED:
						showSSODialogWithOption(DialogData.SSO_LOGIN_CLIENT_NOT_INSTALLED, false);
						break;
					case SSO_REQUERY_TOKEN_EMPTY:
						showSSODialogWithOption(DialogData.SSO_REQUERY_TOKEN_EMPTY, true);
						break;
					case SSO_REQUERY_RETRY_EXPIRED:
						showSSODialogWithOption(DialogData.SSO_REQUERY_RETRY_EXPIRED, false);
						break;
					case SSO_LOGIN_CLIENT_LAUNCH_FAILED:
						showSSODialogWithOption(DialogData.SSO_LOGIN_CLIENT_LAUNCH_FAILED, false);
						break;
					default:
						showSSODialogWithOption(DialogData.SSO_LOGIN_CLIENT_ERROR, false);
						break;
				}
			}
		});
	}

	private void showSSODialogWithOption(DialogData dialogData, boolean isRetry){
		// Closing sets result 6 and finishes the activity.
		View.OnClickListener closeListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isSSODialogShown = false;
				returnResult(6);
			}
		};
		if(isRetry){
			getDialogUtils().showDialog(dialogData, new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					isSSODialogShown = false;
					// Retry unregisters the content observer and asks for a token again.
					lteSecurity.unregisterContentObserver();
					if (lteSecurity.getToken()){
						startup();
					}
				}
			}, closeListener);
		}else{
			getDialogUtils().showDialog(dialogData, closeListener);
		}
		// Set after showing; either button clears it.
		isSSODialogShown = true;
	}
	
	private void returnResult(int errorCode){			
		// The code becomes the activity result before finish() runs.
		setResult(errorCode);
		finish();
	}
}
