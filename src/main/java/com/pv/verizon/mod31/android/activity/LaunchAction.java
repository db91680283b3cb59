/*
 * Declares five launch action constants with no fields or behavior.
 */
package com.pv.verizon.mod31.android.activity;

public enum LaunchAction {

	BEGIN_STARTUP,
	HOME,
	LAUNCH_3RD_PARTY,
	ADD_3RD_PARTY,
	BRING_TO_FRONT;
}
