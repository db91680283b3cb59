/*
 * Holds one pending launch action and its intent in static fields, so work requested before
 * startup finishes runs once startup completes. setOnStartupCompleteAction stores the pair,
 * replacing any earlier one, and onStartupComplete runs it and then clears both; the two are
 * synchronized on the class so a store and a run cannot interleave. Third-party actions start the
 * built intent in a new task with a fade transition.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.common.util.Logger;

public abstract class StartupActionUtils {

	private static LaunchAction actionOnStartupComplete = null;
	
	private static Intent deferredStartIntent = null;

	
	/**
	 * Same as launch3rdParty except that false is passed to makeThirdPartyLaunchIntent.
	 */
	public static void add3rdParty(BaseMODActivity caller, Intent setDefIntent) {
		// get the song ID or related ID from the intent passed in for the 3rd party intent
		String idValue = getThirdPartyData(setDefIntent);
		Intent addIntent = IntentUtils.makeThirdPartyLaunchIntent(caller.getApplicationContext(), idValue, false);
		addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityWithFade(caller,addIntent);
	}
	
	/**
	 * "songid" wins when both extras are present; returns null when neither is.
	 */
	public static String getThirdPartyData(Intent setDefIntent) {
		String idValue  = setDefIntent.getStringExtra("songid");
		if (idValue == null) idValue = setDefIntent.getStringExtra("related");
		return idValue;
	}
	
	private static void launch3rdParty(BaseMODActivity caller, Intent setDefIntent) {
		String idValue = getThirdPartyData(setDefIntent);
		Intent launchIntent = IntentUtils.makeThirdPartyLaunchIntent(caller.getApplicationContext(), idValue, true);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityWithFade(caller,launchIntent);
	}
	
	
	/**
	 * With nothing pending this does nothing, so a second call after a run is a no-op; unexpected
	 * actions are logged and still cleared.
	 */
	public synchronized static void onStartupComplete(BaseMODActivity caller) {
		if (actionOnStartupComplete != null) {
			switch (actionOnStartupComplete) {
				case HOME: {
					showAppHome(caller);
					break;
				}
				case LAUNCH_3RD_PARTY: {
					launch3rdParty(caller, deferredStartIntent);
					break;
				}
				case ADD_3RD_PARTY: {
					add3rdParty(caller, deferredStartIntent);
					break;
				}
				default: {
					Logger.logError("Unexpected LaunchAction: " + actionOnStartupComplete);
					break;
				}
			}
			actionOnStartupComplete = null;
			deferredStartIntent = null;
		}
	}
	
	/**
	 * A null action leaves onStartupComplete with nothing to run.
	 */
	public synchronized static void setOnStartupCompleteAction(LaunchAction pActionOnStartupComplete, Intent pDeferredIntent) {
		actionOnStartupComplete = pActionOnStartupComplete;
		deferredStartIntent = pDeferredIntent;
	}
	
	
	private static void showAppHome(BaseMODActivity caller) {
		caller.startActivity(HomeScreenActivity.class);
	}
	
	/**
	 * The transition is overridden right after the start so that it applies to this activity
	 * launch.
	 */
	private static void startActivityWithFade(BaseMODActivity context, Intent intent) {
		context.superStartActivity(intent);
		context.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}
	
}
