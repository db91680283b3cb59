/*
 * Serves as the launch entry point for the app. Each launch intent, at creation or delivered to a
 * running instance, is classified by its action, turned by AppState into a pair of launch actions,
 * and dispatched, after which the activity finishes. A referral id carried in the "related" extra
 * is stored in both the settings singleton and persistent storage before startup begins.
 */
package com.pv.android.verizon.mod;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.pv.verizon.mod31.android.InitializeApplication;
import com.pv.verizon.mod31.android.NativeMODSettings;
import com.pv.verizon.mod31.android.activity.AppState;
import com.pv.verizon.mod31.android.activity.BaseDownloadActivity;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.activity.LaunchAction;
import com.pv.verizon.mod31.android.activity.StartupActionUtils;
import com.pv.verizon.mod31.android.activity.StartupActivity;
import com.pv.verizon.mod31.android.activity.StartupType;
import com.pv.verizon.mod31.android.util.NativePersistentStorage;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.PersistentStorage;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.StringTokenizer;

public class MODActivity extends BaseMODActivity {
	private static final boolean DEBUG = false;

	private static final String MAIN_LAUNCH_ACTION = "android.intent.action.MAIN";
	private static final String THIRD_PARTY_LAUNCH_ACTION = "com.pv.verizon.mod.ACTION_START";

	/**
	 * A download in progress on the current top activity handles the interruption before
	 * StartupActionUtils receives the third-party intent. Any other top activity, or none, is left
	 * alone.
	 */
	private void add3rdParty(Intent intent) {
		BaseMODActivity currentTopActivity = BaseMODActivity.getCurrentActivity();
		if ((currentTopActivity instanceof BaseDownloadActivity)
				&& ((BaseDownloadActivity) currentTopActivity).getIsDownloading()) {
			((BaseDownloadActivity) currentTopActivity).handleInterruptFrom3rdPartyLaunch();
		}
		StartupActionUtils.add3rdParty(this, intent);
	}

	/**
	 * Stores the referral id first, so it is already in settings and storage when StartupActivity
	 * is started with request code 105.
	 */
	private void beginStartup(final Intent intent) {
		extractReferralId(intent);
		startActivityForResult(StartupActivity.class, 105);
	}

	/**
	 * When there is no current activity, or it has no window, this only logs.
	 */
	private void bringTopActivityToFront() {
		BaseMODActivity currentTopActivity = BaseMODActivity.getCurrentActivity();
		if (currentTopActivity == null) {
			Logger.logError("No currentTopActivity");
		} else {
			Window currentTopWindow = currentTopActivity.getWindow();
			if (currentTopWindow == null) {
				Logger.logError("no top window");
			} else {
				currentTopWindow.makeActive();
			}
		}
	}

	/**
	 * The third '|'-separated token becomes the referral id only when there are at least three
	 * tokens and the first, trimmed, starts with "related". Every other case, including a missing
	 * extra, clears the id to null. Example: "related|x|42" gives "42". "related||42" gives null,
	 * because StringTokenizer skips empty tokens and so yields only two.
	 */
	private void extractReferralId(final Intent intent) {
		String extraInfo = intent.getStringExtra("related");
		if (extraInfo != null) {
			StringTokenizer stParams = new StringTokenizer(extraInfo, "|");
			String[] params = new String[stParams.countTokens()];
			int index = 0;
			while (stParams.hasMoreTokens()) {
				params[index] = stParams.nextToken();
				index++;
			}
			if (params.length >= 1 && params[0].trim().startsWith("related")) {
				if (params.length >= 3) {
					setReferralID(params[2]);
					return;
				}
			}
		}

		setReferralID(null);
	}

	/**
	 * Returns null for any action other than the two recognized ones. A third-party launch without
	 * third-party data counts as SHOP.
	 */
	private StartupType getStartupType(final Intent intent) {
		StartupType startupType = null;
		if (isMainLaunch(intent)) {
			startupType = StartupType.MAIN;
		} else if (isThirdPartyLaunch(intent)) {
			startupType = (StartupActionUtils.getThirdPartyData(intent) != null) ?
					StartupType.THIRD_PARTY : StartupType.SHOP;
		} else {
			Logger.logError("unrecognized launch action: " + intent.getAction());
		}

		return startupType;
	}

	private boolean isMainLaunch(final Intent intent) {
		return MAIN_LAUNCH_ACTION.equals(intent.getAction());
	}

	private boolean isThirdPartyLaunch(final Intent intent) {
		return THIRD_PARTY_LAUNCH_ACTION.equals(intent.getAction());
	}

	/**
	 * Element 0 of the AppState array is acted on now, and element 1 is recorded for when startup
	 * completes, even when it is null. finish() runs on every path through this method.
	 */
	private void startupOrHandleIntent(final Intent intent) {
		final LaunchAction[] launchActionArray = AppState.getLaunchActions(getStartupType(intent));

		LaunchAction launchAction = null;
		LaunchAction onStartupCompleteAction = null;

		if (launchActionArray != null) {
			launchAction = launchActionArray[0];
			onStartupCompleteAction = launchActionArray[1];
		}

		StartupActionUtils.setOnStartupCompleteAction(onStartupCompleteAction, intent);

		// An unrecognized launch has no launch actions; it only finishes.
		if (launchAction != null) {
			switch (launchAction) {
				case BEGIN_STARTUP:
					beginStartup(intent);
					break;
				case BRING_TO_FRONT:
					bringTopActivityToFront();
					break;
				case ADD_3RD_PARTY:
					add3rdParty(intent);
					break;
				default:
					Logger.logError("Unexpected LaunchAction: " + launchAction);
			}
		}

		finish();
	}

	public String getReferralID() {
		return ((NativeMODSettings)ApplicationSettings.getInstance()).getReferralId();
	}

	@Override
	protected void onCreate_Impl(final Bundle savedInstanceState) {
		final Intent intent = getIntent();
		// This must come before the dispatch, because the referral-id path writes through this
		// same persistent storage instance.
		InitializeApplication.setApplicationContext(getApplicationContext());

		startupOrHandleIntent(intent);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		// An intent delivered to an existing instance goes through the same dispatch as the first
		// one.
		startupOrHandleIntent(intent);
	}

	/**
	 * Updates the in-memory setting and the saved copy together; a null id is passed to both.
	 */
	public void setReferralID(String referralID) {
		((NativeMODSettings)ApplicationSettings.getInstance()).setReferralId(referralID);
		((NativePersistentStorage) PersistentStorage.getInstance()).saveReferralId(referralID);
	}
}
