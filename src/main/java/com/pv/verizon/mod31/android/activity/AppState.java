package com.pv.verizon.mod31.android.activity;

import com.pv.verizon.mod31.common.util.Logger;

/**
 * The possible states the application can be in.
 * 
 */

public enum AppState {
	NO_STARTUP, // the initial app state
	STARTUP_JOB_PENDING,
	STARTUP_POST_JOB,
	MAIN;

	/**
	 * Shared process-wide state. setState and getLaunchActions both lock on the class.
	 */
	private static AppState state = NO_STARTUP;

	// defines what to do when we get an intent based on the current AppState
	private static LaunchAction getLaunchAction(StartupType type) {
		LaunchAction result = null;

		switch (state) {
			case NO_STARTUP:
				result = LaunchAction.BEGIN_STARTUP;
				break;
			case STARTUP_JOB_PENDING:
			case STARTUP_POST_JOB:
				result = LaunchAction.BRING_TO_FRONT;
				break;
			case MAIN:
				switch (type) {
					// just bring Main to front in these cases
					case MAIN:
					case SHOP: {
						result = LaunchAction.BRING_TO_FRONT;
						break;
					}
					// add 3rd party
					case THIRD_PARTY: {
						result = LaunchAction.ADD_3RD_PARTY;
						break;
					}
					default: {
						// this should never happen
						Logger.logError("Unexpected AppState: " + getState()
								+ " and StartupType " + type);
					}
				}
				break;
			default: {
				Logger.logError("Unexpected AppState: " + state);
			}
		}
		return result;
	}

	// defines what to do when startup job completes, if anything
	private static LaunchAction getLaunchActionOnStartupComplete(
			StartupType type) {
		switch (state) {
			case NO_STARTUP:
			case STARTUP_JOB_PENDING:
			case STARTUP_POST_JOB:
				switch (type) {
					case MAIN:
					case SHOP:
						return LaunchAction.HOME;
					case THIRD_PARTY:
						return LaunchAction.LAUNCH_3RD_PARTY;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return null;
	}

	// index 0 = action to take, if any
	// index 1 = action to take at the end of, or after, LaunchAction.BEGIN_STARTUP

	public static final int LAUNCH_ACTION_NOW_INDEX = 0;
	public static final int LAUNCH_ACTION_ON_STARTUP_COMPLETE_INDEX = 1;

	/**
	 * Returns null for a null type; otherwise a two-element array whose entries may be null. For
	 * example, NO_STARTUP with THIRD_PARTY gives [BEGIN_STARTUP, LAUNCH_3RD_PARTY], and MAIN with
	 * SHOP gives [BRING_TO_FRONT, null].
	 */
	public synchronized static LaunchAction[] getLaunchActions(StartupType type) {
		LaunchAction[] result;
		if (type != null) {
			result = new LaunchAction[2];
			result[LAUNCH_ACTION_NOW_INDEX] = getLaunchAction(type);
			result[LAUNCH_ACTION_ON_STARTUP_COMPLETE_INDEX] = getLaunchActionOnStartupComplete(type);
		} else {
			result = null;
		}

		return result;
	}

	public static AppState getState() {
		return state;
	}

	public synchronized static void setState(AppState s) {
		state = s;
	}
}
