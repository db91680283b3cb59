/*
 * Drives the app through its purchase screens against the test store server, then checks both what
 * the screen shows and what the server recorded for the subscriber. Each test builds an AppDriver
 * and may seed the subscriber first: its balance, ringback service, credits, wishlist or
 * jukeboxes. It then walks the screens by clicking ids and visible text. The driver is closed in a
 * finally block, so a failed assertion still releases it. Shared helpers go from Home to a list,
 * press a row's buy button, and turn the subscriber's purchases and pending downloads into id
 * lists that assertions can compare.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.BuyWithOptionActivity;
import com.pv.verizon.mod31.android.activity.ChooseValuePacksActivity;
import com.pv.verizon.mod31.android.activity.ConfirmActivity;
import com.pv.verizon.mod31.android.activity.ConfirmValuePakPurchaseActivity;
import com.pv.verizon.mod31.android.activity.CrossSellActivity;
import com.pv.verizon.mod31.android.activity.EnterCodeActivity;
import com.pv.verizon.mod31.android.activity.HomeScreenActivity;
import com.pv.verizon.mod31.android.activity.PurchaseCompleteActivity;
import com.pv.verizon.mod31.android.activity.PurchaseValuePackActivity;
import com.pv.verizon.mod31.android.activity.SetDefaultActivity;
import com.pv.verizon.mod31.android.activity.SubscribeActivity;
import com.pv.verizon.mod31.android.activity.SuperSizeActivity;
import com.pv.verizon.mod31.android.activity.SuperSizeItemActivity;
import com.pv.verizon.mod31.android.activity.UseValuePackActivity;
import com.pv.verizon.mod31.android.activity.WhatsHotListActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import storeserver.Subscriber;

/** Buying items, bundles, the ringback tone service, codes and value packs. */
@RunWith(ModTestRunner.class)
public class PurchaseTest {

	/**
	 * Row indexes in the item-type dropdown, passed to showType. buyWithOption opens the dropdown
	 * only for types other than SONGS, so it relies on the list already showing SONGS.
	 */
	private static final int SONGS = 0, RINGTONES = 1, RINGBACK_TONES = 2;

	/** Home, then a home button. */
	private static void home(AppDriver d, String button) {
		// Launching Home first means the button text is looked up on the home screen, not on
		// whatever screen the previous step left on top.
		d.launchHome();
		d.clickText(button);
	}

	private static void showType(AppDriver d, int type) {
		// The dropdown's rows must be in the order that the type constants assume.
		d.click(R.id.dropdown_button);
		d.click(d.row(R.id.item_type_list, type));
	}

	private static void buy(AppDriver d, int row) {
		// Most lists keep their rows in music_item_container. The three-argument form is for
		// screens such as the jukebox page, whose rows live in content_list.
		buy(d, R.id.music_item_container, row);
	}

	private static void buy(AppDriver d, int list, int row) {
		// The click goes to the buy button inside the row. Clicking the row itself opens the item
		// or its menu instead.
		d.click(d.row(list, row).findViewById(R.id.buy_button));
	}

	/** A store jukebox's page: the entire jukebox is its first row. */
	private static void openJukebox(AppDriver d) {
		home(d, "Jukeboxes & Playlists");
		// The right icon is looked up inside the child the switcher currently shows, so the click
		// reaches the visible button.
		d.click(((ViewSwitcher) d.view(R.id.button_switcher)).getCurrentView().findViewById(R.id.icon_right));
		d.click(d.row(R.id.music_item_container, 0));
	}

	/** Opens the item's info from its row and picks "Buy with option" in the options menu. */
	private static void buyWithOption(AppDriver d, int type, int row, String info) {
		home(d, "What's Hot");
		if (type != SONGS) {
			showType(d, type);
		}
		// Clicking the row body, not its buy button, opens the menu where the entry named by info
		// is chosen.
		d.click(d.row(R.id.music_item_container, row));
		d.clickText(info);
		// "Buy with option" is only in the options menu, so the softkey must be pressed before the
		// text can be found.
		d.click(R.id.options_soft_button);
		d.clickText("Buy with option");
	}

	private static Subscriber sub(AppDriver d) {
		// Tests set fields on this record before the first screen opens, and the app's behaviour
		// shows it sees them. They read it again after a step to see what the server stored.
		return d.server.subscriber(AppDriver.MDN);
	}

	private static List<String> purchases(AppDriver d) {
		List<String> ids = new ArrayList<>();
		// Ids keep the record's own order. In buyASong the later purchase 1003 is listed before
		// 1002, and the assertion depends on that order.
		for (Subscriber.Purchase p : sub(d).purchases) {
			ids.add(p.id);
		}
		return ids;
	}

	private static List<String> pending(AppDriver d) {
		List<String> ids = new ArrayList<>();
		// Downloads are listed by item id. A bundle purchase therefore shows its member items
		// here, not the bundle id: 5001 is bought, while 1001 and 2001 are pending.
		for (Subscriber.Download p : sub(d).pendingDownloads) {
			ids.add(p.itemId);
		}
		return ids;
	}

	private static void assertShows(AppDriver d, String text) {
		// The failure message carries the whole screen text, so a mismatch shows what was actually
		// there.
		assertTrue("\"" + text + "\" not in: " + d.screenText(), d.screenText().contains(text));
	}

	@Test
	public void buyASong() throws Exception {
		AppDriver d = new AppDriver();
		try {
			home(d, "What's Hot");
			buy(d, 1);
			d.top(ConfirmActivity.class);
			// Row 1 of What's Hot is this $0.99 item. The confirm screen must name it before
			// anything is charged.
			assertShows(d, "Rust and Chrome");
			assertShows(d, "$0.99");
			d.click(R.id.menu_button);
			d.top(PurchaseCompleteActivity.class);
			assertEquals(List.of("1002"), purchases(d));
			assertEquals(List.of("1002"), pending(d));
			// The $0.99 comes off the balance: 9.01 + 0.99 means a starting balance of 10.00, and
			// the other tests' figures assume the same start.
			assertEquals(new BigDecimal("9.01"), sub(d).balance);
			// The clock is advanced 4000 ms before the two OK presses that lead back to the list.
			d.advance(4000);
			d.clickText("OK");
			d.clickText("OK");
			d.top(WhatsHotListActivity.class);
			buy(d, 2);
			assertShows(d, "Last Exit Lights");
			d.click(R.id.menu_button);
			// The newest purchase comes first in the list.
			assertEquals(List.of("1003", "1002"), purchases(d));
			d.advance(4000);
			d.clickText("OK");
			d.clickText("OK");
			d.back();
			d.top(HomeScreenActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void priceOverTheBalanceShowsInsufficientFunds() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// Set before Home opens, so the purchase compares $0.50 against the $0.99 song. The
			// dialog must name the shortfall, 0.99 − 0.50 = 0.49.
			sub(d).balance = new BigDecimal("0.50");
			home(d, "What's Hot");
			buy(d, 1);
			String dialog = d.dialogText();
			assertTrue(dialog, dialog.contains("Purchase failed | Your balance of $0.50 does not cover $0.99. "
					+ "This item costs $0.99, but you have $0.50. You need $0.49 more."));
			// A refused purchase leaves no purchase on the record.
			assertEquals(List.of(), purchases(d));
		} finally {
			d.close();
		}
	}

	@Test
	public void superSizeBuysTheBundle() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// With the service already on, the bundle's ringback tone goes straight into ownedRbts
			// instead of leading to the subscribe screen.
			sub(d).rbtService = true;
			home(d, "What's Hot");
			// Buying row 0 opens the SuperSize offer instead of the confirm screen.
			buy(d, 0);
			d.top(SuperSizeActivity.class);
			assertShows(d, "Amber Road Essentials");
			d.click(d.row(R.id.supersize_item_container, 0));
			d.top(SuperSizeItemActivity.class);
			buy(d, 0);
			d.top(ConfirmActivity.class);
			assertShows(d, "$3.99");
			d.click(R.id.menu_button);
			d.top(PurchaseCompleteActivity.class);
			assertEquals(List.of("5001"), purchases(d));
			// Bundle 5001 is a single purchase. Its items 1001 and 2001 are queued for download,
			// and 3001 becomes an owned ringback tone.
			assertEquals(List.of("1001", "2001"), pending(d));
			assertEquals(List.of("3001"), sub(d).ownedRbts);
		} finally {
			d.close();
		}
	}

	@Test
	public void superSizeNoThanksBuysTheSingleItem() throws Exception {
		AppDriver d = new AppDriver();
		try {
			home(d, "What's Hot");
			buy(d, 0);
			d.top(SuperSizeActivity.class);
			// Declining the offer leads to the confirm screen for the single item, and only 1001
			// is bought.
			d.clickText("No thanks");
			d.top(ConfirmActivity.class);
			assertShows(d, "Highway Static");
			d.click(R.id.menu_button);
			d.top(PurchaseCompleteActivity.class);
			assertEquals(List.of("1001"), purchases(d));
		} finally {
			d.close();
		}
	}

	@Test
	public void firstRingbackToneSubscribesToTheService() throws Exception {
		AppDriver d = new AppDriver();
		try {
			home(d, "New Releases");
			showType(d, RINGBACK_TONES);
			// No service is seeded here, so buying a tone goes first to the subscribe screen. Its
			// menu button and OK lead on to the confirm screen.
			buy(d, 1);
			d.top(SubscribeActivity.class);
			d.click(R.id.menu_button);
			d.clickText("OK");
			d.top(ConfirmActivity.class);
			assertShows(d, "Slow Tide (Ringback)");
			// the tone and the service's first month
			assertShows(d, "$2.98");
			d.click(R.id.menu_button);
			d.top(PurchaseCompleteActivity.class);
			assertTrue(sub(d).rbtService);
			assertEquals(List.of("3004"), sub(d).ownedRbts);
			// The tone and the month are charged together: 10.00 − 2.98 = 7.02.
			assertEquals(new BigDecimal("7.02"), sub(d).balance);
		} finally {
			d.close();
		}
	}

	@Test
	public void crossSellListsRelatedItemsAfterAPurchase() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// With the service on, the subscribe screen is skipped. The two steps after buy are
			// the confirm button and the completion OK.
			sub(d).rbtService = true;
			home(d, "New Releases");
			showType(d, RINGBACK_TONES);
			buy(d, 1);
			d.click(R.id.menu_button);
			d.clickText("OK");
			d.top(CrossSellActivity.class);
			assertShows(d, "Spin Me Around (Ringback)");
			// Declining the cross-sell goes on to choosing a default, where the tone just bought
			// is listed.
			d.clickText("No thanks");
			d.top(SetDefaultActivity.class);
			assertShows(d, "Slow Tide (Ringback)");
		} finally {
			d.close();
		}
	}

	@Test
	public void noThanksAfterABundleOfTonesEndsWithTheThanks() throws Exception {
		AppDriver d = new AppDriver();
		try {
			sub(d).rbtService = true;
			// Putting bundle 5006 in the wishlist makes it row 0 of the Wishlist screen.
			sub(d).wishlist.add("5006");
			home(d, "Wishlist");
			buy(d, 0);
			d.clickText("Confirm");
			d.clickText("OK");
			d.top(CrossSellActivity.class);
			d.clickText("No thanks");
			// After this bundle, declining the cross-sell skips the default screen and ends with
			// the thank-you dialog. Its expected text is read from the app's resources, so the
			// check follows the resource wording.
			assertTrue(d.dialogText(), d.dialogText().contains(d.app.getString(R.string.Thank_You_For_Your_Purchase)));
			assertEquals(List.of("5006"), purchases(d));
		} finally {
			d.close();
		}
	}

	@Test
	public void setTheBoughtJukeboxAsDefault() throws Exception {
		AppDriver d = new AppDriver();
		try {
			sub(d).rbtService = true;
			// The subscriber already owns tone 3004 and has it as default, so a change of
			// defaultId to 7001 can only come from the choice made here.
			sub(d).ownedRbts.add("3004");
			sub(d).defaultId = "3004";
			openJukebox(d);
			buy(d, R.id.content_list, 0);
			d.click(R.id.menu_button);
			d.clickText("OK");
			d.top(SetDefaultActivity.class);
			// the jukebox's tones are listed, then the jukebox
			ViewGroup items = (ViewGroup) d.view(R.id.default_items_container);
			// The last child is the jukebox itself, because its tones are listed before it.
			d.click(items.getChildAt(items.getChildCount() - 1));
			d.clickText("Done");
			assertTrue(d.dialogText(), d.dialogText().contains("Road Trip Tones"));
			assertEquals("7001", sub(d).defaultId);
		} finally {
			d.close();
		}
	}

	@Test
	public void jukeboxOverTheLimitShowsTheServersMessage() throws Exception {
		AppDriver d = new AppDriver();
		try {
			sub(d).rbtService = true;
			// Seeds five jukeboxes, ids 9900 to 9904, so buying another is refused with the
			// server's message and the count stays at 5.
			for (int i = 0; i < 5; i++) {
				Subscriber.Jukebox j = new Subscriber.Jukebox();
				j.id = "990" + i;
				j.name = "Mine " + i;
				sub(d).jukeboxes.add(j);
			}
			openJukebox(d);
			buy(d, R.id.content_list, 0);
			d.click(R.id.menu_button);
			assertTrue(d.dialogText(), d.dialogText().contains("You already have 5 jukeboxes, so Road Trip Tones was not added."));
			assertEquals(5, sub(d).jukeboxes.size());
			d.clickText("OK");
			// Even when the jukebox is refused, OK ends on the completion screen.
			d.top(PurchaseCompleteActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void buyWithAPromotionCode() throws Exception {
		AppDriver d = new AppDriver();
		try {
			buyWithOption(d, SONGS, 1, "Song info");
			d.top(BuyWithOptionActivity.class);
			d.click(R.id.use_promotion_code_button);
			d.top(EnterCodeActivity.class);
			((TextView) d.view(R.id.enterCodeText)).setText("SAVE25");
			d.clickText("Done");
			d.top(ConfirmActivity.class);
			// SAVE25 takes $0.25 off the $0.99 song: 0.99 − 0.25 = 0.74. The balance then goes
			// 10.00 − 0.74 = 9.26.
			assertShows(d, "$0.74");
			assertShows(d, "save $0.25");
			d.click(R.id.menu_button);
			d.top(PurchaseCompleteActivity.class);
			assertEquals(List.of("1002"), purchases(d));
			assertEquals(new BigDecimal("9.26"), sub(d).balance);
		} finally {
			d.close();
		}
	}

	@Test
	public void unknownCodeShowsItsError() throws Exception {
		AppDriver d = new AppDriver();
		try {
			buyWithOption(d, SONGS, 1, "Song info");
			// The redemption path uses the same code entry field. An unknown code shows the
			// server's error, and nothing is bought.
			d.click(R.id.use_redemption_code_button);
			((TextView) d.view(R.id.enterCodeText)).setText("NOPE");
			d.clickText("Done");
			assertTrue(d.dialogText(), d.dialogText().contains("The code NOPE is not valid (error 20076)"));
			assertEquals(List.of(), purchases(d));
		} finally {
			d.close();
		}
	}

	@Test
	public void buyAValuePackThenPayWithACredit() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// With no credits on hand, the ringtone at row 3 leads to the value pack purchase
			// screen.
			buyWithOption(d, RINGTONES, 3, "Ringtone info");
			d.top(PurchaseValuePackActivity.class);
			d.click(R.id.purchase_value_pak_button);
			d.top(ChooseValuePacksActivity.class);
			assertShows(d, "10 credits for $8.99");
			d.clickText("5 credits for $4.99");
			d.top(ConfirmValuePakPurchaseActivity.class);
			d.click(R.id.confirmVPPurchase_button);
			// The 5-credit pack adds 5 RINGTONE credits for 4.99: 10.00 − 4.99 = 5.01.
			assertEquals(Integer.valueOf(5), sub(d).credits.get("RINGTONE"));
			assertEquals(new BigDecimal("5.01"), sub(d).balance);
			d.clickText("OK");
			d.top(UseValuePackActivity.class);
			d.click(R.id.use_value_pak_button);
			d.top(PurchaseCompleteActivity.class);
			// Using the pack spends one credit, from 5 to 4. The balance stays at 5.01, so the
			// ringtone itself costs no money.
			assertEquals(Integer.valueOf(4), sub(d).credits.get("RINGTONE"));
			assertEquals(List.of("2006"), purchases(d));
			assertEquals(new BigDecimal("5.01"), sub(d).balance);
		} finally {
			d.close();
		}
	}

	@Test
	public void creditsOnHandPayForARingtone() throws Exception {
		AppDriver d = new AppDriver();
		try {
			// With 2 credits already held, the flow skips buying a pack and goes straight to using
			// one, which leaves 1.
			sub(d).credits.put("RINGTONE", 2);
			buyWithOption(d, RINGTONES, 3, "Ringtone info");
			d.top(UseValuePackActivity.class);
			d.click(R.id.use_value_pak_button);
			d.top(PurchaseCompleteActivity.class);
			assertEquals(Integer.valueOf(1), sub(d).credits.get("RINGTONE"));
			assertEquals(List.of("2006"), purchases(d));
		} finally {
			d.close();
		}
	}
}
