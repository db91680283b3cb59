/*
 * Drives the app's screens end to end through AppDriver and checks both what the user sees and
 * what the server recorded for the subscriber. Each test builds a driver and sometimes seeds the
 * subscriber on d.server before launchHome. It then walks the screens by clicking text and list
 * rows, and asserts on screen text, dialog text and the subscriber's wishlist, inbox, alerts or
 * genreExclusions. The helpers share the common steps: reaching a song's options menu, seeding
 * inbox recommendations, and reading back the inbox order. Every test closes the driver in a
 * finally block, so a failed assertion still releases it.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.ArtistAlertsActivity;
import com.pv.verizon.mod31.android.activity.BaseMessageActivity;
import com.pv.verizon.mod31.android.activity.FriendRcmdsActivity;
import com.pv.verizon.mod31.android.activity.FriendRcmdsMDNListActivity;
import com.pv.verizon.mod31.android.activity.ItemDetailsActivity;
import com.pv.verizon.mod31.android.activity.RecommendFriendActivity;
import com.pv.verizon.mod31.android.activity.ReplyFriendRecommendationActivity;
import com.pv.verizon.mod31.android.activity.SettingsArtistAlertsActivity;
import com.pv.verizon.mod31.android.activity.SettingsGenrePreferencesActivity;
import com.pv.verizon.mod31.android.activity.SettingsSubGenreActivity;
import com.pv.verizon.mod31.android.activity.SubGenresActivity;
import com.pv.verizon.mod31.android.activity.SuperSizeActivity;
import com.pv.verizon.mod31.android.activity.VerizonRcmdsActivity;
import com.pv.verizon.mod31.android.activity.WishlistActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowSmsManager;

import storeserver.Subscriber;

/** The wishlist, recommendations, artist alerts and genre preferences. */
@RunWith(ModTestRunner.class)
public class WishlistAlertsRcmdsTest {

	/**
	 * The friend's number in the ten-digit form the server keys subscribers by. recommendToFriend
	 * types it as "(555) 987-0002" and still finds the recommendation under this key, so the app
	 * reduces what is typed to digits.
	 */
	private static final String FRIEND = "5559870002";

	/** What's Hot, the first song's Song info screen, and its options menu. */
	private static void songInfoOptions(AppDriver d) {
		// Clicks What's Hot by its text on the home screen, so it must run right after launchHome.
		// Row 0 of that list is the song the callers expect to be Highway Static, item 1001.
		d.clickText("What's Hot");
		d.click(d.row(R.id.music_item_container, 0));
		d.clickText("Song info");
		d.top(ItemDetailsActivity.class);
		// The options menu opened here lists the entries the callers click next by their text:
		// "Add to wishlist", "Recommend to friend" or "Set artist alert".
		d.key(KeyEvent.KEYCODE_MENU);
	}

	/**
	 * Appends to the inbox of the app's own subscriber, so entries keep the order of the calls.
	 * inboxIds and the list positions in friendRecommendations depend on that order. Kind is
	 * always "item" here; a caller that wants another kind changes it afterwards, as
	 * friendRecommendations does for its fourth entry.
	 */
	private static void recommendation(AppDriver d, String from, String itemId, String message) {
		Subscriber.Rcmd r = new Subscriber.Rcmd();
		r.from = from;
		r.kind = "item";
		r.id = itemId;
		r.message = message;
		d.server.subscriber(AppDriver.MDN).inbox.add(r);
	}

	/**
	 * Returns the ids in inbox order, so an assertion on this list checks both which
	 * recommendations were removed and that the rest kept their order.
	 */
	private static List<String> inboxIds(AppDriver d) {
		List<String> ids = new ArrayList<>();
		for (Subscriber.Rcmd r : d.server.subscriber(AppDriver.MDN).inbox) {
			ids.add(r.id);
		}
		return ids;
	}

	@Test
	public void addToWishlist() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			songInfoOptions(d);
			d.clickText("Add to wishlist");
			assertTrue(d.dialogText(), d.dialogText().contains("Song Highway Static was added to your wishlist."));
			// The wishlist equals exactly ["1001"]: it starts empty and the song is added once.
			assertEquals(Arrays.asList("1001"), d.server.subscriber(AppDriver.MDN).wishlist);
		} finally {
			d.close();
		}
	}

	@Test
	public void wishlistBuyAndRemoveAll() throws Exception {
		AppDriver d = new AppDriver();
		// Seeded before the app starts. The wishlist screen lists items in this order, so Signal
		// Fire (1005) is row 0 and Highway Static (1001) is row 1, as the next assertion shows.
		d.server.subscriber(AppDriver.MDN).wishlist.addAll(Arrays.asList("1005", "1001"));
		try {
			d.launchHome();
			d.clickText("Wishlist");
			d.top(WishlistActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Signal Fire | Brass Lanterns | $0.99 | Highway Static"));
			// Buys row 0, Signal Fire, through that row's own buy button rather than by opening
			// the row.
			d.click(d.row(R.id.music_item_container, 0).findViewById(R.id.buy_button));
			// the buy flow first offers the bundle that holds the song
			assertTrue(d.screenText(), d.top(SuperSizeActivity.class) != null && d.screenText().contains("Signal Fire"));
			// Going back from the bundle offer returns to the wishlist, where the menu's "Remove
			// all" is then used.
			d.back();
			d.top(WishlistActivity.class);
			d.key(KeyEvent.KEYCODE_MENU);
			d.clickText("Remove all");
			assertTrue(d.dialogText(), d.dialogText().contains("Remove everything from your wishlist?"));
			d.clickText("Yes");
			// The server's wishlist is already empty once Yes is pressed, before the result dialog
			// is dismissed with OK.
			assertEquals(Collections.emptyList(), d.server.subscriber(AppDriver.MDN).wishlist);
			d.clickText("OK");
			assertTrue(d.screenText(), d.screenText().contains("Your wishlist is empty"));
			assertFalse(d.screenText(), d.screenText().contains("Highway Static"));
		} finally {
			d.close();
		}
	}

	@Test
	public void recommendToFriend() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			songInfoOptions(d);
			d.clickText("Recommend to friend");
			d.top(RecommendFriendActivity.class);
			((TextView) d.view(R.id.phone_number)).setText("(555) 987-0002");
			// Done moves from the number step to the message step, where the message field becomes
			// available.
			d.click(R.id.done_soft_button);
			((TextView) d.view(R.id.message)).setText("Listen to this");
			d.click(R.id.send_soft_button);
			assertTrue(d.dialogText(), d.dialogText().contains("You recommended the song Highway Static to 5559870002."));
			// The recommendation lands in the friend's inbox on the same server. It is the only
			// entry, so get(0) reads it, with the sender set to the app's own number.
			Subscriber.Rcmd r = d.server.subscriber(FRIEND).inbox.get(0);
			assertEquals(AppDriver.MDN, r.from);
			assertEquals("1001", r.id);
			assertEquals("Listen to this", r.message);
		} finally {
			d.close();
		}
	}

	@Test
	public void recommendToShortNumber() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			songInfoOptions(d);
			d.clickText("Recommend to friend");
			((TextView) d.view(R.id.phone_number)).setText("555123");
			d.click(R.id.done_soft_button);
			assertTrue(d.dialogText(), d.dialogText().contains("A phone number has ten digits."));
			d.clickText("OK");
			// still on the number step
			d.view(R.id.phone_number);
		} finally {
			d.close();
		}
	}

	@Test
	public void friendRecommendations() throws Exception {
		AppDriver d = new AppDriver();
		// Four recommendations from two senders. 5559870002 sends items 1004 and 1013, and
		// 5559870003 sends 1008 and 101.
		recommendation(d, FRIEND, "1004", "Great song");
		recommendation(d, FRIEND, "1013", "Try this one");
		recommendation(d, "5559870003", "1008", "Dance!");
		recommendation(d, "5559870003", "101", "See them live");
		// Index 3 is the "101" entry, turned into an artist recommendation. 101 is the artist id
		// that setArtistAlert stores for Amber Road, which is why Amber Road shows at the end.
		d.server.subscriber(AppDriver.MDN).inbox.get(3).kind = "artist";
		try {
			d.launchHome();
			d.clickText("Music Inbox");
			// The menu entry carries the total number of inbox entries, here 4, so the label must
			// match the seeded count.
			d.clickText("Friend Recommendations 4");
			d.top(FriendRcmdsMDNListActivity.class);
			// Senders are listed once each, in the order they first appear in the inbox.
			assertTrue(d.screenText(), d.screenText().contains("From 5559870002 | From 5559870003"));
			d.click(d.row(R.id.list, 0));
			d.top(FriendRcmdsActivity.class);
			// The first sender's list. Paper Planes at Dawn is item 1004, as replyToFriend's
			// dialog also shows.
			assertTrue(d.screenText(), d.screenText().contains("Paper Planes at Dawn | Brass Lanterns | $0.99 | Gravel Road Home"));
			d.click(d.row(R.id.list, 0));
			d.top(BaseMessageActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("5559870002 says: Great song"));
			d.key(KeyEvent.KEYCODE_MENU);
			d.clickText("Delete");
			assertTrue(d.dialogText(), d.dialogText().contains("Delete the recommendation from 5559870002?"));
			d.clickText("Yes");
			assertEquals(Arrays.asList("1013", "1008", "101"), inboxIds(d));
			// After the delete the app is back on the friend's list, which no longer shows the
			// deleted song.
			d.top(FriendRcmdsActivity.class);
			assertFalse(d.screenText(), d.screenText().contains("Paper Planes at Dawn"));
			d.back();
			// The delete button on a sender row removes everything still left from that sender,
			// here 1013. That leaves only 5559870003's two entries.
			d.click(d.row(R.id.list, 0).findViewById(R.id.delete_button));
			d.clickText("Yes");
			assertEquals(Arrays.asList("1008", "101"), inboxIds(d));
			assertFalse(d.screenText(), d.screenText().contains("From 5559870002"));
			// Row 0 is now 5559870003. That sender's list includes the artist recommendation,
			// shown by the artist's name.
			d.click(d.row(R.id.list, 0));
			d.top(FriendRcmdsActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Amber Road"));
		} finally {
			d.close();
		}
	}

	@Test
	public void replyToFriend() throws Exception {
		AppDriver d = new AppDriver();
		recommendation(d, FRIEND, "1004", "Great song");
		try {
			d.launchHome();
			d.clickText("Music Inbox");
			d.clickText("Friend Recommendations 1");
			// The first click opens the only sender and the second opens that sender's only
			// recommendation.
			d.click(d.row(R.id.list, 0));
			d.click(d.row(R.id.list, 0));
			d.key(KeyEvent.KEYCODE_MENU);
			d.clickText("Reply to");
			d.top(ReplyFriendRecommendationActivity.class);
			((TextView) d.view(R.id.message)).setText("   ");
			d.click(R.id.send_soft_button);
			assertTrue(d.dialogText(), d.dialogText().contains("Your reply to 5559870002 about the Song Paper Planes at Dawn was not sent."));
			assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
			d.clickText("OK");
			((TextView) d.view(R.id.message)).setText("Thanks, I like it");
			d.click(R.id.send_soft_button);
			// The reply leaves as an SMS through SmsManager. Robolectric's shadow keeps the last
			// one sent, with its destination, text and sent PendingIntent.
			ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			assertEquals(FRIEND, sms.getDestinationAddress());
			assertEquals("Thanks, I like it", sms.getText());
			// the radio reports the message sent
			d.app.sendOrderedBroadcast(shadowOf(sms.getSentIntent()).getSavedIntent(), null, null, null,
					Activity.RESULT_OK, null, null);
			d.settle();
			assertTrue(d.dialogText(), d.dialogText().contains("You replied to 5559870002: Thanks, I like it"));
			d.clickText("OK");
			d.top(BaseMessageActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void storeRecommendations() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			d.clickText("Music Inbox");
			d.clickText("Store Recommends");
			d.top(VerizonRcmdsActivity.class);
			// The screen text is read once and reused, since both assertions look at the same
			// list.
			String screen = d.screenText();
			assertTrue(screen, screen.contains("Amber Road Essentials"));
			assertTrue(screen, screen.contains("Slow Tide (Ringback)"));
		} finally {
			d.close();
		}
	}

	@Test
	public void setArtistAlert() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			songInfoOptions(d);
			d.clickText("Set artist alert");
			// The song opened by songInfoOptions is by Amber Road, so the alert is offered for
			// that artist.
			assertTrue(d.dialogText(), d.dialogText().contains("Get an alert when Amber Road has something new?"));
			d.clickText("Yes");
			assertTrue(d.dialogText(), d.dialogText().contains("Alert set for Amber Road."));
			// The alert is stored as the artist's id, 101, not the name, and is held as a set of
			// ids.
			assertEquals(Collections.singleton("101"), d.server.subscriber(AppDriver.MDN).alerts);
		} finally {
			d.close();
		}
	}

	@Test
	public void artistAlertInbox() throws Exception {
		AppDriver d = new AppDriver();
		// Seeds an alert for Amber Road (101) before launch. The Music Inbox entry then reads
		// "Artist Alerts 1".
		d.server.subscriber(AppDriver.MDN).alerts.add("101");
		try {
			d.launchHome();
			d.clickText("Music Inbox");
			d.clickText("Artist Alerts 1");
			d.top(ArtistAlertsActivity.class);
			// the new items of Amber Road only
			assertTrue(d.screenText(), d.screenText().contains("Last Exit Lights | Amber Road"));
			// Highway Static is also by Amber Road (see setArtistAlert). Its absence shows that
			// only the artist's new items are listed, not all of them.
			assertFalse(d.screenText(), d.screenText().contains("Highway Static"));
		} finally {
			d.close();
		}
	}

	@Test
	public void artistAlertInboxWithoutAlerts() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			d.clickText("Music Inbox");
			// With no alerts the count reads 0, yet the screen still opens.
			d.clickText("Artist Alerts 0");
			d.top(ArtistAlertsActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("No artist alerts"));
			assertNull(d.dialogText(), d.dialog());
		} finally {
			d.close();
		}
	}

	@Test
	public void artistAlertSettings() throws Exception {
		AppDriver d = new AppDriver();
		// Three alerts, listed in this order by artist name on the settings screen.
		d.server.subscriber(AppDriver.MDN).alerts.addAll(Arrays.asList("101", "104", "106"));
		try {
			d.launchHome();
			d.clickText("Settings");
			d.clickText("Artist Alert Settings");
			d.top(SettingsArtistAlertsActivity.class);
			assertTrue(d.screenText(), d.screenText().contains("Amber Road | Dana Wilde | Fern Mallory"));
			// Row 1 is Dana Wilde (104), the middle entry.
			d.click(d.row(R.id.list, 1).findViewById(R.id.delete_button));
			assertTrue(d.dialogText(), d.dialogText().contains("Cancel the alert for Dana Wilde?"));
			d.clickText("Yes");
			// Set equality ignores order, so this checks only that 104 is gone and 101 and 106
			// remain.
			assertEquals(new LinkedHashSet<>(Arrays.asList("101", "106")), d.server.subscriber(AppDriver.MDN).alerts);
			assertFalse(d.screenText(), d.screenText().contains("Dana Wilde"));
			d.key(KeyEvent.KEYCODE_MENU);
			// "Cancel all" comes from the options menu. After its Yes the set is empty and the
			// list no longer shows the remaining artists.
			d.clickText("Cancel all");
			d.clickText("Yes");
			assertEquals(Collections.emptySet(), d.server.subscriber(AppDriver.MDN).alerts);
			assertFalse(d.screenText(), d.screenText().contains("Amber Road"));
		} finally {
			d.close();
		}
	}

	@Test
	public void genrePreferences() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			d.clickText("Settings");
			d.clickText("Genre Preferences");
			d.top(SettingsGenrePreferencesActivity.class);
			// Row 0 of the top-level genres opens its sub-genre settings.
			d.click(d.row(R.id.list, 0));
			d.top(SettingsSubGenreActivity.class);
			// Ticks the checkbox of sub-genre row 1. After saving, that sub-genre, id "11", is the
			// only exclusion.
			d.click(d.row(R.id.list, 1).findViewById(R.id.checkbox_id));
			d.click(R.id.save_soft_button);
			assertTrue(d.dialogText(), d.dialogText().contains("Your genre preferences were saved."));
			assertEquals(Collections.singleton("11"), d.server.subscriber(AppDriver.MDN).genreExclusions);
			d.clickText("OK");
			// Two backs leave the sub-genre and genre settings screens and return to the home
			// screen, where Browse is clicked by its text.
			d.back();
			d.back();
			// Browse, Genres, Rock: the genre list asks with the GENREPREFERENCE filter
			d.clickText("Browse");
			// The Genres entry is the right-hand icon of whichever view the ViewSwitcher currently
			// shows, so it is looked up through getCurrentView.
			d.click(((ViewSwitcher) d.view(R.id.button_switcher)).getCurrentView().findViewById(R.id.icon_right));
			d.click(d.row(R.id.music_item_container, 3));
			d.top(SubGenresActivity.class);
			// Alternative is still listed while Classic Rock, the sub-genre excluded above, is
			// not. This shows the exclusion is applied when browsing, not only stored.
			assertTrue(d.screenText(), d.screenText().contains("Alternative"));
			assertFalse(d.screenText(), d.screenText().contains("Classic Rock"));
		} finally {
			d.close();
		}
	}
}
