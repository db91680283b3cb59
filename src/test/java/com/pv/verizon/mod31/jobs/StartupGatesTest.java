/*
 * Checks the screens that can stand between launch and Home: the first-launch intro, new terms
 * from the server, and a newer client version. Each test sets the test server's terms or version
 * fields before calling launch, so the startup checks see them. It then follows the screens and
 * asserts where the app lands, what the server recorded and whether the app exited.
 * exitAndRelaunch leaves with Exit and launches again, to show that a gate already passed does not
 * return.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.HomeScreenActivity;
import com.pv.verizon.mod31.android.activity.IntroActivity;
import com.pv.verizon.mod31.android.activity.LegalNoticeActivity;
import com.pv.verizon.mod31.android.activity.StartupActivity;
import com.pv.verizon.mod31.android.activity.TermsAndConditionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The gates of the start: the first-launch intro, new Terms and Conditions and a newer client.
 */
@RunWith(ModTestRunner.class)
public class StartupGatesTest {

	/**
	 * The legal section is what the legal notice screen shows, and the header is what the terms
	 * screen shows.
	 */
	private static final String TERMS = "<header>Store terms, version 7.</header>"
			+ "<footer>Press Accept to go on.</footer><legal>Data charges apply.</legal>";

	/** The user leaves with Exit on Home and starts the app again, as from the launcher. */
	private static void exitAndRelaunch(AppDriver d) {
		d.click(R.id.exit_soft_button);
		// Exit must set the driver's exited flag. The flag is cleared before relaunch, so a later
		// check reflects only the new run.
		assertTrue(d.exited);
		d.exited = false;
		d.launch();
	}

	private static void newTerms(AppDriver d) {
		// The subscriber has not accepted this terms id, so startup shows the terms. Accepting
		// stores the id on the server.
		d.server.tsAndCsId = "TC7";
		d.server.tsAndCsText = TERMS;
	}

	private static void newClient(AppDriver d, boolean required) {
		d.server.clientVersion = "9.9";
		d.server.upgradeMessage = "Version 9.9 is out.";
		d.server.upgradeUrl = "http://localhost/mod-9.9.apk";
		// required chooses between the optional dialog, which offers No, and the mandatory one,
		// which offers Exit upgrade.
		d.server.upgradeRequired = required;
	}

	@Test
	public void firstLaunchShowsTheIntroOnce() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launch();
			WebView page = (WebView) d.top(IntroActivity.class).findViewById(R.id.intro_webview);
			// The intro page is loaded from the app's assets, not from the server.
			assertEquals("file:///android_asset/intro.html", shadowOf(page).getLastLoadedUrl());

			d.click(R.id.next_soft_button);
			d.top(HomeScreenActivity.class);
			// Leaving the intro stores false under firstTimeLaunch, read here with a default of
			// true, so the relaunch goes straight to Home.
			assertFalse(d.app.getSharedPreferences("firstTimeLaunch", Context.MODE_PRIVATE)
					.getBoolean("firstTimeLaunch", true));

			exitAndRelaunch(d);
			d.top(HomeScreenActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void acceptedTermsGoOnToHomeAndAreNotAskedAgain() throws Exception {
		AppDriver d = new AppDriver();
		try {
			newTerms(d);
			d.launch();
			d.top(LegalNoticeActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Data charges apply."));
			d.click(R.id.ok_soft_button);
			d.top(TermsAndConditionsActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Store terms, version 7."));

			d.click(R.id.accept_button);
			// Accept stores the id on the server before Next is pressed.
			assertEquals("TC7", d.server.subscriber(AppDriver.MDN).tsAndCsAccepted);
			d.click(R.id.next_soft_button);
			d.top(HomeScreenActivity.class);

			exitAndRelaunch(d);
			d.top(HomeScreenActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void termsWithASectionTitleLeftOpenAreStillShown() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.server.tsAndCsId = "TC8";
			// The body tag's title is left unclosed, and the legal section after it must still be
			// found and shown.
			d.server.tsAndCsText = "<header>Store terms, version 8.</header><body title>Fees<legal>Data charges apply.</legal>";
			d.launch();
			d.top(LegalNoticeActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Data charges apply."));
		} finally {
			d.close();
		}
	}

	@Test
	public void declinedTermsEndTheApp() throws Exception {
		AppDriver d = new AppDriver();
		try {
			newTerms(d);
			d.launch();
			d.click(R.id.ok_soft_button);
			d.click(R.id.decline_button);
			assertTrue(d.exited);
			// Declining leaves no activity on top and stores no acceptance.
			assertNull(d.top());
			assertNull(d.server.subscriber(AppDriver.MDN).tsAndCsAccepted);
		} finally {
			d.close();
		}
	}

	@Test
	public void optionalUpgradeDeclinedGoesOnToHome() throws Exception {
		AppDriver d = new AppDriver();
		try {
			newClient(d, false);
			d.launch();
			d.top(StartupActivity.class);
			assertEquals("Upgrade | Version 9.9 is out. | Yes | No |", d.dialogText());

			d.clickText("No");
			d.top(HomeScreenActivity.class);
			// Declining the optional upgrade hands nothing to another app.
			assertTrue(d.external.isEmpty());
		} finally {
			d.close();
		}
	}

	@Test
	public void mandatoryUpgradeDeclinedEndsTheApp() throws Exception {
		AppDriver d = new AppDriver();
		try {
			newClient(d, true);
			d.launch();
			assertEquals("Upgrade | Version 9.9 is out. | Yes | Exit upgrade |", d.dialogText());

			d.clickText("Exit upgrade");
			// Refusing a mandatory upgrade exits with no activity left, so Home is never reached.
			assertTrue(d.exited);
			assertNull(d.top());
		} finally {
			d.close();
		}
	}
}
