/*
 * Drives the app through AppDriver from its entry points to its ways out. A launch with an offer
 * intent stores the referral in a private file, shows related items after the intro, and carries
 * the referral to the server's purchase record; Exit empties that file and the cache's map and
 * ends the app; My music and My ringtones leave the app with intents the driver records in
 * external; Help and About open their own screens.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.AboutActivity;
import com.pv.verizon.mod31.android.activity.HelpActivity;
import com.pv.verizon.mod31.android.activity.HelpDetailsActivity;
import com.pv.verizon.mod31.android.activity.HelpIconsActivity;
import com.pv.verizon.mod31.android.activity.HomeScreenActivity;
import com.pv.verizon.mod31.android.activity.IntroActivity;
import com.pv.verizon.mod31.android.activity.ThirdPartyLaunchActivity;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ways in and out of the app: a launch from another app, Exit, the phone's own music and
 * ringtone screens, help and about.
 */
@RunWith(ModTestRunner.class)
public class AppEntryTest {

	/** What another app sends to offer one of the store's items. */
	private static Intent offer(String related) {
		// The related extra reads as related, an item id and a referral, separated by bars, as the
		// tests below pass it.
		Intent i = new Intent("com.pv.verizon.mod.ACTION_START");
		i.putExtra("related", related);
		return i;
	}

	private static String savedReferral(AppDriver d) throws Exception {
		// Reads the referral file from the app's private storage; after Exit it still exists but
		// is empty.
		try (InputStream in = d.app.openFileInput("ThirdPartyReferral.txt")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A first launch, past the intro, to Home. */
	private static void home(AppDriver d) {
		d.launchHome();
		d.top(HomeScreenActivity.class);
	}

	@Test
	public void offerFromAnotherAppShowsRelatedItemsAndItsReferralGoesToCheckout() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launch(offer("related|1001|REF42"));
			d.top(IntroActivity.class);
			// The referral is already saved while the intro shows, before Next is pressed.
			assertEquals("REF42", savedReferral(d));
			d.click(R.id.next_soft_button);

			d.top(ThirdPartyLaunchActivity.class);
			String screen = d.screenText();
			// Screen text joins the visible strings with bars; the items related to 1001 lead, and
			// the soft buttons close it.
			assertTrue(screen, screen.startsWith("Music Store | $0.99 | Highway Static | Amber Road | $3.99 | Amber Road Essentials"));
			assertTrue(screen, screen.contains("Rust and Chrome (Ringback)") && screen.endsWith("Exit | Search | Options |"));

			// The buy button in row 2 of the list belongs to Rust and Chrome, item 1002 on the
			// server.
			d.click(d.row(R.id.list, 2).findViewById(R.id.buy_button));
			assertTrue(d.screenText(), d.screenText().startsWith("Confirm purchase | Rust and Chrome"));
			d.clickText("Confirm");
			assertEquals("1002", d.server.subscriber(AppDriver.MDN).purchases.get(0).id);
			// The server holds the purchase under the driver's subscriber, along with the referral
			// taken from the offer.
			assertEquals("REF42", d.server.subscriber(AppDriver.MDN).referral);
		} finally {
			d.close();
		}
	}

	@Test
	public void anIdTheServerDoesNotKnowShowsNoContent() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launch(offer("related|99999|REF42"));
			d.click(R.id.next_soft_button);
			d.top(ThirdPartyLaunchActivity.class);
			// The store header and soft buttons still show, with No songs in place of any item.
			assertEquals("Music Store | No songs | Exit | Search | Options |", d.screenText());
		} finally {
			d.close();
		}
	}

	@Test
	public void exitClearsTheReferralAndTheCacheAndEndsTheApp() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launch(offer("related|1001|REF42"));
			d.click(R.id.next_soft_button);
			d.click(R.id.options_soft_button);
			d.clickText("Home");
			d.top(HomeScreenActivity.class);
			// The reference to the private jobs map is kept, so the later isEmpty check proves
			// Exit empties this same map rather than swapping in another.
			Map<?, ?> cached = ReflectionHelpers.getField(Cache.getInstance(), "jobs");
			assertFalse(cached.isEmpty());

			d.click(R.id.exit_soft_button);
			assertTrue(d.exited);
			// No activity is left on top once the exit is trapped.
			assertNull(d.top());
			// The referral file still opens but holds nothing.
			assertEquals("", savedReferral(d));
			assertTrue(cached.isEmpty());
		} finally {
			d.close();
		}
	}

	@Test
	public void myMusicOpensTheDevicesLibraryAndMyRingtonesTheSoundSettings() throws Exception {
		// Set before the driver is made so the app sees this device name, which here leads to the
		// music component checked below; the per-test sandbox keeps it from carrying into other
		// tests.
		ReflectionHelpers.setStaticField(Build.class, "DEVICE", "sholes");
		AppDriver d = new AppDriver();
		try {
			home(d);
			d.click(R.id.options_soft_button);
			d.clickText("My music");
			assertEquals("com.google.android.music/com.android.music.MusicBrowserActivity",
					d.external.get(0).getComponent().flattenToString());
			// The music app is started in a task of its own, outside this app's activities.
			assertTrue((d.external.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// the user is in the music app a while; the screen's tap lock runs out meanwhile
			d.advance(5000);

			d.click(R.id.options_soft_button);
			d.clickText("My ringtones");
			// The second recorded outside intent opens the sound settings, and the app stays on
			// Home.
			assertEquals(Settings.ACTION_SOUND_SETTINGS, d.external.get(1).getAction());
			d.top(HomeScreenActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void anUnknownDeviceWithoutAMusicAppShowsTheLibraryError() throws Exception {
		AppDriver d = new AppDriver();
		try {
			home(d);
			// the phone has no app that views audio, so starting the generic library intent fails
			shadowOf(d.app).checkActivities(true);
			d.click(R.id.options_soft_button);
			d.clickText("My music");
			// The failure shows as the library error dialog instead of an outside intent.
			assertEquals("My music | The item could not be played. | OK |", d.dialogText());
			assertTrue(d.external.isEmpty());
		} finally {
			d.close();
		}
	}

	@Test
	public void helpPagesAndAbout() throws Exception {
		AppDriver d = new AppDriver();
		try {
			home(d);
			d.click(R.id.options_soft_button);
			d.clickText("Help");
			d.top(HelpActivity.class);

			d.clickText("Browse");
			d.top(HelpDetailsActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Help on browse."));
			// back returns to the help list before the next topic.
			d.back();

			d.clickText("Icons");
			d.top(HelpIconsActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Album") && d.screenText().contains("Wishlist"));
			d.back();

			// About opens from its soft button, not from the options menu.
			d.click(R.id.about_soft_button);
			d.top(AboutActivity.class);
			String about = d.screenText();
			// The about screen shows the app name, version and build label.
			assertTrue(about, about.contains("Music Store") && about.contains("Version 3.1") && about.contains("Build local build"));
		} finally {
			d.close();
		}
	}
}
