/*
 * Drives purchase and download flows through the app against the driver's server, whose subscriber
 * record for AppDriver.MDN the tests seed with wishlist items, pending downloads, purchases and
 * error codes. Helpers navigate to the Wishlist, the Music Inbox's Download screen or Recent
 * Purchases, and the tests then check the files under the external storage's music and ringtones
 * folders, the dialog text, and which item ids are still pending on the server. Network changes
 * are simulated through the shadow ConnectivityManager followed by a connectivity broadcast. For
 * those cases the server is told to stall the next song, and the test waits in real time until the
 * partial file appears.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.AwaitingDownloadActivity;
import com.pv.verizon.mod31.android.activity.PurchaseDownloadActivity;
import com.pv.verizon.mod31.android.activity.RecentPurchasesActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import storeserver.Subscriber;

/** Downloading purchases, the download inbox, recent purchases, network changes. */
@RunWith(ModTestRunner.class)
public class DownloadTest {

	/**
	 * Downloads are expected directly under the external storage root, in folders such as music
	 * and ringtones.
	 */
	private static File folder(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/** The file holds the song the server sent for that title. */
	private static void assertSong(File f, String title) throws Exception {
		assertTrue(f + " written", f.isFile());
		// ISO-8859-1 maps each byte to one char, so any file content decodes without failure and
		// contains() finds the title wherever its bytes appear.
		assertTrue(f + " holds " + title, new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1).contains(title));
	}

	private static List<String> pendingItems(AppDriver d) {
		List<String> ids = new ArrayList<>();
		// Ids come back in the server's list order, and the tests compare against ordered List.of
		// values, so order matters.
		for (Subscriber.Download dl : d.server.subscriber(AppDriver.MDN).pendingDownloads) {
			ids.add(dl.itemId);
		}
		return ids;
	}

	/** Buys a wishlisted item as the user does: Wishlist, Buy, Confirm, then the 3-s wait before the download screen. */
	private static void buyFromWishlist(AppDriver d, String itemId) {
		// The item is added before launchHome so that the Wishlist screen lists it, and row 0 is
		// the one bought.
		d.server.subscriber(AppDriver.MDN).wishlist.add(itemId);
		d.launchHome();
		d.clickText("Wishlist");
		d.click(d.row(R.id.music_item_container, 0).findViewById(R.id.buy_button));
		d.clickText("Confirm");
		d.advance(4000);
	}

	/** Purchases the server made earlier wait in the Music Inbox's Download screen. */
	private static void openDownloads(AppDriver d, String... itemIds) {
		int n = 1;
		for (String id : itemIds) {
			Subscriber.Download dl = new Subscriber.Download();
			// n is post-incremented, so three ids give fulfilment ids 91001, 91002 and 91003; with
			// no ids the loop adds nothing and the inbox shows only what the test already queued.
			dl.fulfilmentId = "9100" + n++;
			dl.itemId = id;
			d.server.subscriber(AppDriver.MDN).pendingDownloads.add(dl);
		}
		d.launchHome();
		d.clickText("Music Inbox");
		d.clickText("Downloads");
		d.top(AwaitingDownloadActivity.class);
	}

	/** Taps the first download while the server sends only half the song, and waits until the bytes arrive. */
	private static File tapDownloadThatStalls(AppDriver d, String title) throws Exception {
		// Set before the tap so that the download the tap starts is the one that stalls.
		d.server.stallNextSong = true;
		d.row(R.id.download_item_container, 0).performClick();
		File f = new File(folder("music"), title + ".mp3");
		// Polls the file every 20 ms in real time and stops once it has any bytes; after 10 s
		// without bytes the test fails with the current screen text.
		for (long end = System.currentTimeMillis() + 10000; f.length() == 0; Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				fail("the download did not start\n" + d.screenText());
			}
		}
		return f;
	}

	/** The phone's mobile link changes; the system tells the app as it does. */
	private static void mobileNetwork(AppDriver d, boolean connected, int subtype, String subtypeName) {
		ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, subtype, connected,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// setSubtype is called reflectively to give the info both the subtype number and its name,
		// which newInstance alone does not take.
		ReflectionHelpers.callInstanceMethod(mobile, "setSubtype",
				ReflectionHelpers.ClassParameter.from(int.class, subtype),
				ReflectionHelpers.ClassParameter.from(String.class, subtypeName));
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		// When disconnected there is no active network at all, while the per-type entry still
		// holds the disconnected info.
		shadowOf(cm).setActiveNetworkInfo(connected ? mobile : null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// The broadcast carries the same info object, and settle lets the app handle it before the
		// caller checks dialogs.
		d.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
		d.settle();
	}

	/** Both songs of a bought album download in turn, a clash gets _01, the server drops them, then thanks. */
	@Test
	public void boughtAlbumDownloadsEachSongThenThanks() throws Exception {
		AppDriver d = new AppDriver();
		try {
			byte[] mine = "the user's own file".getBytes(StandardCharsets.ISO_8859_1);
			folder("music").mkdirs();
			// A file already holding the first song's name forces the download to pick another
			// name; the test expects Velvet Morning_01.mp3 and the user's bytes left unchanged.
			Files.write(new File(folder("music"), "Velvet Morning.mp3").toPath(), mine);
			buyFromWishlist(d, "4005");
			d.top(PurchaseDownloadActivity.class);
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Purchase_Download_Complete)));
			assertSong(new File(folder("music"), "Velvet Morning_01.mp3"), "Velvet Morning");
			assertSong(new File(folder("music"), "Hold Me Slow.mp3"), "Hold Me Slow");
			assertArrayEquals(mine, Files.readAllBytes(new File(folder("music"), "Velvet Morning.mp3").toPath()));
			assertEquals(List.of(), pendingItems(d));
			d.clickText("OK");
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Thank_You_For_Your_Purchase)));
		} finally {
			d.close();
		}
	}

	/** Too little free space on the memory card stops the download before it starts. */
	@Test
	public void tooLittleFreeStorageShowsMemoryError() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// Registers 100000 blocks with only 10 free and 10 available for the storage root, so
			// the free-space check fails before any file is written.
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
			buyFromWishlist(d, "1002");
			d.top(PurchaseDownloadActivity.class);
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Download_Memory_Full)));
			assertFalse(new File(folder("music"), "Rust and Chrome.mp3").exists());
			// The refused download stays pending on the server, so it can be fetched later.
			assertEquals(List.of("1002"), pendingItems(d));
			d.clickText("OK");
			assertFalse(d.top() instanceof PurchaseDownloadActivity);
		} finally {
			d.close();
		}
	}

	/** The inbox lists the pending downloads; a tap fetches one, Download All the rest in turn. */
	@Test
	public void inboxDownloadsOneThenAllTheRest() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openDownloads(d, "1005", "2002", "1012");
			String screen = d.screenText();
			for (String title : new String[] { "Signal Fire", "Midnight Floor (Ringtone)", "Slow Tide" }) {
				assertTrue(title + " in " + screen, screen.contains(title));
			}
			// Row 0 is Signal Fire (item 1005), and only that item leaves the pending list after
			// the tap.
			d.click(d.row(R.id.download_item_container, 0));
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Awaiting_Download_Complete_Song)));
			assertSong(new File(folder("music"), "Signal Fire.mp3"), "Signal Fire");
			assertEquals(List.of("2002", "1012"), pendingItems(d));
			d.clickText("OK");
			// The menu key opens the options menu that holds Download All.
			d.key(KeyEvent.KEYCODE_MENU);
			d.clickText(d.app.getString(R.string.IDS_LabelOptionDownloadAll));
			// A ringtone item lands in the ringtones folder, not in music.
			assertSong(new File(folder("ringtones"), "Midnight Floor (Ringtone).mp3"), "Midnight Floor (Ringtone)");
			assertSong(new File(folder("music"), "Slow Tide.mp3"), "Slow Tide");
			assertEquals(List.of(), pendingItems(d));
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Awaiting_Download_Complete)));
			d.clickText("OK");
			assertFalse(d.top() instanceof AwaitingDownloadActivity);
		} finally {
			d.close();
		}
	}

	/** An item the server can't deliver is confirmed to it, then shown as not available. */
	@Test
	public void unavailableItemShowsTheServersReason() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// This entry carries its own fulfilment id and error fields and is added directly, so
			// openDownloads is called with no ids.
			Subscriber.Download gone = new Subscriber.Download();
			gone.fulfilmentId = "91009";
			gone.itemId = "1012";
			gone.errorCode = "410";
			gone.errorText = "Slow Tide was withdrawn by its label.";
			d.server.subscriber(AppDriver.MDN).pendingDownloads.add(gone);
			openDownloads(d);
			d.click(d.row(R.id.download_item_container, 0));
			assertTrue(d.dialogText(), d.dialogText().contains("Slow Tide was withdrawn by its label."));
			assertFalse(new File(folder("music"), "Slow Tide.mp3").exists());
			assertEquals(List.of(), pendingItems(d));
		} finally {
			d.close();
		}
	}

	/** An item the server refuses once the list is shown ends as a cancelled download; a later tap gets it. */
	@Test
	public void itemRefusedAfterTheListIsShownEndsAsCancelled() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openDownloads(d, "1005");
			Subscriber.Download dl = d.server.subscriber(AppDriver.MDN).pendingDownloads.get(0);
			// The error is set only after the list is on screen, so the row appears normally and
			// the refusal comes with the tap.
			dl.errorCode = "410";
			d.click(d.row(R.id.download_item_container, 0));
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Awaiting_Download_Cancelled)));
			assertFalse(new File(folder("music"), "Signal Fire.mp3").exists());
			d.clickText("OK");
			// With the error cleared, a tap on the same row fetches the song, so the earlier
			// refusal did not remove the item.
			dl.errorCode = null;
			d.click(d.row(R.id.download_item_container, 0));
			assertSong(new File(folder("music"), "Signal Fire.mp3"), "Signal Fire");
		} finally {
			d.close();
		}
	}

	/** Recent Purchases lists what the server holds, the newest purchase first. */
	@Test
	public void recentPurchasesListsTheServersPurchases() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = d.server.subscriber(AppDriver.MDN);
			String[][] bought = { { "1005", "1.29", "2012-05-01T10:00:00" }, { "2002", "1.99", "2012-06-12T18:30:00" } };
			for (String[] b : bought) {
				Subscriber.Purchase p = new Subscriber.Purchase();
				p.id = b[0];
				p.price = b[1];
				p.date = b[2];
				// Inserting each at index 0 leaves the later row of the array first in the
				// server's list, the order the screen must follow.
				s.purchases.add(0, p);
			}
			d.launchHome();
			d.clickText("Recent Purchases");
			d.top(RecentPurchasesActivity.class);
			String screen = d.screenText();
			// Each entry is shown as a dollar price, a month/day/year date and the title,
			// separated by bars.
			assertTrue(screen, screen.contains("$1.99 | 06/12/2012 | Midnight Floor (Ringtone)"));
			assertTrue(screen, screen.contains("$1.29 | 05/01/2012 | Signal Fire"));
			assertTrue(screen, screen.indexOf("Midnight Floor") < screen.indexOf("Signal Fire"));
		} finally {
			d.close();
		}
	}

	/** Losing the mobile link stops the running download; Resume fetches it again. */
	@Test
	public void lostConnectionInterruptsTheDownloadAndResumeFetchesAgain() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openDownloads(d, "1005");
			File f = tapDownloadThatStalls(d, "Signal Fire");
			// Dropping the link mid-stall must delete the partial file and leave the item pending.
			mobileNetwork(d, false, TelephonyManager.NETWORK_TYPE_UNKNOWN, null);
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Download_Interrupted)));
			assertFalse(f.exists());
			assertEquals(List.of("1005"), pendingItems(d));
			// The link is restored on an EvDo rev. A subtype before Resume is tapped, and the
			// retry then writes the whole song to the same file.
			mobileNetwork(d, true, TelephonyManager.NETWORK_TYPE_EVDO_A, "EvDo rev. A");
			d.clickText(d.app.getString(R.string.Label_Resume));
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Awaiting_Download_Complete_Song)));
			assertSong(f, "Signal Fire");
			assertEquals(List.of(), pendingItems(d));
		} finally {
			d.close();
		}
	}

	/** A song download that falls back to a 1x link stops and asks for 3G. */
	@Test
	public void songDownloadOn1xShowsTheNeeds3gDialog() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openDownloads(d, "1005");
			File f = tapDownloadThatStalls(d, "Signal Fire");
			// The link stays connected but drops to a 1xRTT subtype, which is enough to stop the
			// song download, delete the partial file and keep the item pending.
			mobileNetwork(d, true, TelephonyManager.NETWORK_TYPE_1xRTT, "1xRTT");
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Download_No_Evdo)));
			assertFalse(f.exists());
			assertEquals(List.of("1005"), pendingItems(d));
		} finally {
			d.close();
		}
	}
}
