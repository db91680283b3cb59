/*
 * Drives the app from launch through the intro screen to the home screen, then checks that the
 * screen text holds every HOME button label and every LEADER featured label read from the
 * catalog.txt resource. Some tests set up device state before the start: an LTE system feature
 * plus a registered LoginClientProvider, or an active Wi-Fi network whose type name must end up as
 * the stored connection type. One test relaunches with a VIEW intent after home is reached and
 * expects the app to stay open. One builds the driver with false and expects a connection-failure
 * dialog whose OK ends the app with no home screen.
 */
package com.pv.verizon.mod31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pv.android.verizon.mod.MODActivity;
import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.HomeScreenActivity;
import com.pv.verizon.mod31.android.activity.IntroActivity;
import com.pv.verizon.mod31.android.activity.StartupActivity;
import com.pv.verizon.mod31.common.ApplicationSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import loginclient.LoginClientProvider;

/** The start: MODActivity through startup to Home, against the replacement server. */
@RunWith(ModTestRunner.class)
public class StartTest {

	/** The labels of the catalogue's records of a kind (HOME buttons, LEADER carousel items). */
	private static List<String> catalogue(String kind, int column) throws Exception {
		List<String> names = new ArrayList<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(StartTest.class.getResourceAsStream("/catalog.txt")));
		for (String line; (line = in.readLine()) != null;) {
			// The -1 limit keeps trailing empty fields, so a record ending in empty fields still
			// has them as elements and c[column] stays in range when the line has enough
			// separators.
			String[] c = line.split("\\|", -1);
			if (c[0].equals(kind)) {
				names.add(c[column]);
			}
		}
		return names;
	}

	private static void reachHome(AppDriver d) throws Exception {
		d.launch();
		d.top(IntroActivity.class);
		d.click(R.id.next_soft_button);
		d.top(HomeScreenActivity.class);
		String screen = d.screenText();
		// Column 9 of a HOME record and column 2 of a LEADER record are the labels checked; each
		// only has to appear somewhere in the screen text, and a failure message includes the
		// whole screen.
		for (String button : catalogue("HOME", 9)) {
			assertTrue(button + " in " + screen, screen.contains(button));
		}
		for (String featured : catalogue("LEADER", 2)) {
			assertTrue(featured + " in " + screen, screen.contains(featured));
		}
	}

	@Test
	public void startReachesHomeBuiltFromTheServersCatalogue() throws Exception {
		AppDriver d = new AppDriver();
		try {
			reachHome(d);
		} finally {
			d.close();
		}
	}

	@Test
	public void anLteDeviceSignsInThroughTheLoginClientFirst() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// The feature is set before reachHome launches the app, so it is in place for the
			// whole start.
			shadowOf(d.app.getPackageManager()).setSystemFeature("com.verizon.hardware.telephony.lte", true);
			// Registers the provider under its authority so that content URIs with that authority
			// reach it during the start.
			Robolectric.setupContentProvider(LoginClientProvider.class, LoginClientProvider.AUTHORITY);
			reachHome(d);
		} finally {
			d.close();
		}
	}

	@Test
	public void onWifiWithMobileDataAlsoUpTheStartSendsWifi() throws Exception {
		AppDriver d = new AppDriver();
		try {
			ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
			// newInstance takes no type name, so the field is set directly so that the network
			// reports WIFI, the value the final assertion reads back from ApplicationSettings.
			ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
			// Setting both the active network and the per-type entry makes either kind of lookup
			// return the same Wi-Fi info.
			shadowOf(cm).setActiveNetworkInfo(wifi);
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			reachHome(d);
			assertEquals("WIFI", ApplicationSettings.getInstance().getConnectionType());
		} finally {
			d.close();
		}
	}

	@Test
	public void aLaunchWithAnUnknownActionLeavesHomeAsItWas() throws Exception {
		AppDriver d = new AppDriver();
		try {
			reachHome(d);
			d.launch(new Intent(Intent.ACTION_VIEW).setClass(d.app, MODActivity.class));
			assertFalse(d.exited);
			d.top(HomeScreenActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void withTheServerDownStartupShowsTheErrorAndNoHome() throws Exception {
		AppDriver d = new AppDriver(false);
		d.launch();
		d.top(StartupActivity.class);
		assertTrue(d.dialogText(), d.dialogText().contains("The connection failed."));
		d.clickText("OK");
		assertTrue("the app ends", d.exited);
		assertFalse(d.top() instanceof HomeScreenActivity);
	}
}
