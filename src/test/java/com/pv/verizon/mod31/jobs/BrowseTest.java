/*
 * Drives the app through its catalogue screens under ModTestRunner. Each test starts a driver on
 * the home screen, taps and selects as a user would, checks the screen text with inOrder, and
 * always closes the driver in finally. The helpers keep no state of their own: each acts on
 * whatever screen is on top, so it only works once earlier steps have brought up the screen
 * holding its view id. The expected titles, order and paging come from the store server's
 * catalogue, which noneHot edits by reflection before a screen asks for it.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.AlbumContentActivity;
import com.pv.verizon.mod31.android.activity.ArtistSubGenresActivity;
import com.pv.verizon.mod31.android.activity.ArtistsActivity;
import com.pv.verizon.mod31.android.activity.BundleContentActivity;
import com.pv.verizon.mod31.android.activity.GenresActivity;
import com.pv.verizon.mod31.android.activity.HomeScreenActivity;
import com.pv.verizon.mod31.android.activity.ItemDetailsActivity;
import com.pv.verizon.mod31.android.activity.JukeBoxContentActivity;
import com.pv.verizon.mod31.android.activity.JukeBoxesActivity;
import com.pv.verizon.mod31.android.activity.PlaylistContentActivity;
import com.pv.verizon.mod31.android.activity.PlaylistsActivity;
import com.pv.verizon.mod31.android.activity.StoreArtistDetailActivity;
import com.pv.verizon.mod31.android.activity.SubGenresActivity;
import com.pv.verizon.mod31.android.activity.WhatsHotListActivity;
import com.pv.verizon.mod31.android.activity.WhatsNewListActivity;
import com.pv.verizon.mod31.android.widget.Carousel;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import storeserver.StoreServer;

/** Browsing the catalogue. */
@RunWith(ModTestRunner.class)
public class BrowseTest {

	/**
	 * Each test gets a new driver, so nothing carries over between tests.
	 */
	private static AppDriver home() throws Exception {
		AppDriver d = new AppDriver();
		d.launchHome();
		return d;
	}

	/** Asserts that the screen shows the texts, in this order. */
	private static void inOrder(AppDriver d, String... texts) {
		// The leading "| " lets the first cell match the same "| text |" pattern as the rest.
		// Matching whole cells keeps "Highway Static" from matching inside "Highway Static
		// (Ringtone)".
		String screen = "| " + d.screenText();
		int at = -1;
		for (String t : texts) {
			// Each search starts at the previous match, so the texts must appear in the given
			// order. A text found again at that same index fails next > at, so a repeated title
			// needs another text between its two entries, as in the details check below.
			int next = screen.indexOf("| " + t + " |", at);
			assertTrue("\"" + t + "\" after " + at + " in\n" + screen, next > at);
			at = next;
		}
	}

	/** A tap on a carousel item: 0 is the centred one, 1 the one to its right. */
	private static void tapCarousel(AppDriver d, int fromCentre) {
		Carousel c = (Carousel) d.view(R.id.carousel);
		// getChildAt counts only laid-out children, so the adapter position is turned into a child
		// index: with item 5 centred and item 4 first visible, fromCentre 1 gives child 2.
		View v = c.getChildAt(c.getSelectedItemPosition() + fromCentre - c.getFirstVisiblePosition());
		// The item's bounds are relative to the carousel, which is the frame its
		// dispatchTouchEvent expects, so the tap lands on the item's middle.
		float x = v.getLeft() + v.getWidth() / 2f, y = v.getTop() + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t, and the up comes 50 ms later, so the pair reads as
		// one short tap.
		c.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		c.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A second of driver time lets the carousel finish centring, or the next screen start,
		// before the caller checks the top activity.
		d.advance(1000);
	}

	/** Opens the type or letter selector and taps an option, scrolling the letter grid to it. */
	private static void select(AppDriver d, String option) {
		d.click(R.id.dropdown_button);
		View grid = d.top().findViewById(R.id.item_type_grid);
		if (grid != null) {
			// The grid is scrolled to the letter's place in this list, for example "D" to 3, and
			// settled so that cell exists before clickText looks for its text.
			String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q" };
			((GridView) grid).setSelection(Arrays.asList(letters).indexOf(option));
			d.settle();
		}
		d.clickText(option);
	}

	/** The user scrolls the list down to the row. */
	private static void scrollTo(AppDriver d, int listId, int position) {
		((ListView) d.view(listId)).setSelection(position);
		// Settling lets the list lay out the row and fetch any further page the scroll reaches;
		// the paging tests rely on this.
		d.settle();
	}

	/** Taps the right (front) or left choice of a two-choice picker (Browse, Jukeboxes & Playlists). */
	private static void pick(AppDriver d, boolean right) {
		ViewSwitcher choices = (ViewSwitcher) d.view(R.id.button_switcher);
		if (!right) {
			// the left choice first swaps places with the right one
			d.click(choices.getCurrentView().findViewById(R.id.icon_left));
			// A second of driver time lets the swap finish, so getCurrentView returns the
			// arrangement with the wanted choice on the right.
			d.advance(1000);
		}
		// Either way, the wanted choice is now the right icon: true gives Genres or Jukeboxes, and
		// false gives Artists or Playlists.
		d.click(choices.getCurrentView().findViewById(R.id.icon_right));
	}

	/**
	 * A tap on the centred featured item (the song Signal Fire) opens the song's details; a
	 * tap on the next one (the bundle Dance Floor Pack) only centres it, and a second tap opens it.
	 */
	@Test
	public void theCentredFeaturedItemOpensTheScreenForItsType() throws Exception {
		AppDriver d = home();
		try {
			inOrder(d, "Highway Static", "Signal Fire", "Dance Floor Pack", "Road Trip Tones");
			tapCarousel(d, 0);
			d.top(ItemDetailsActivity.class);
			// Signal Fire appears twice, as the title and as the Song row's value, with Song
			// between them so both matches can advance.
			inOrder(d, "Signal Fire", "Song", "Signal Fire", "Artist", "Brass Lanterns");
			d.back();
			// A tap on the item right of centre only centres it, so home stays on top; the next
			// tap on the centre then opens the bundle.
			tapCarousel(d, 1);
			d.top(HomeScreenActivity.class);
			tapCarousel(d, 0);
			d.top(BundleContentActivity.class);
			inOrder(d, "Dance Floor Pack", "Entire bundle", "Midnight Floor", "Spin Me Around");
		} finally {
			// Closing in finally releases the driver even when an assertion fails.
			d.close();
		}
	}

	/** What's Hot lists the server's hot songs in its order, a page at a time, then its ringtones. */
	@Test
	public void whatsHotListsEachTypeFromTheServerPageByPage() throws Exception {
		AppDriver d = home();
		try {
			d.clickText("What's Hot");
			d.top(WhatsHotListActivity.class);
			inOrder(d, "Highway Static", "Rust and Chrome", "Last Exit Lights", "Paper Planes at Dawn", "Signal Fire",
					"Midnight Floor", "Spin Me Around", "Slow Tide", "Gravel Road Home", "Pine Smoke");
			// Only the first page is loaded, so a title from the next page is absent.
			assertFalse(d.screenText().contains("Tailgate Summer"));
			// Selecting row 13 scrolls past the first ten titles, which loads the next page; Pine
			// Smoke is matched again to show the new rows follow it.
			scrollTo(d, R.id.music_item_container, 13);
			inOrder(d, "Pine Smoke", "Tailgate Summer", "Corner Store Cypher", "Velvet Morning", "Block Party");
			select(d, "Ringtones");
			inOrder(d, "Highway Static (Ringtone)", "Midnight Floor (Ringtone)", "Gravel Road Home (Ringtone)",
					"Velvet Morning (Ringtone)");
			// The cell-delimited check ignores the "(Ringtone)" titles and confirms no plain song
			// row is left after the type switch.
			assertFalse(d.screenText().contains("| Rust and Chrome |"));
		} finally {
			d.close();
		}
	}

	/** New Releases lists the server's new songs in its order, a page at a time, then its RBTs. */
	@Test
	public void newReleasesListsEachTypeFromTheServerPageByPage() throws Exception {
		AppDriver d = home();
		try {
			d.clickText("New Releases");
			d.top(WhatsNewListActivity.class);
			inOrder(d, "Last Exit Lights", "Signal Fire", "Glass House", "Midnight Floor", "Mirror Ball Heart",
					"Slow Tide", "Porch Light", "Mountain Reel", "Tailgate Summer", "Corner Store Cypher");
			assertFalse(d.screenText().contains("Fairground Lights"));
			// As on What's Hot, scrolling to the end fetches the next page, which holds Fairground
			// Lights.
			scrollTo(d, R.id.music_item_container, 12);
			inOrder(d, "Corner Store Cypher", "Velvet Morning", "Fairground Lights", "Block Party");
			select(d, "Ringback tones");
			inOrder(d, "Signal Fire (Ringback)", "Slow Tide (Ringback)", "Porch Light (Ringback)",
					"Hold Me Slow (Ringback)", "Block Party (Ringback)");
		} finally {
			d.close();
		}
	}

	/** Takes every item of a kind off the server's What's Hot list. */
	private static void noneHot(StoreServer server, String kind) throws Exception {
		// The catalogue and its items are private, so each step is reached by reflection: the
		// server's catalog, its byId map, then each item's kind and flags.
		Field catalog = StoreServer.class.getDeclaredField("catalog");
		catalog.setAccessible(true);
		Object c = catalog.get(server);
		Field byId = c.getClass().getDeclaredField("byId");
		byId.setAccessible(true);
		for (Object item : ((Map<?, ?>) byId.get(c)).values()) {
			Field k = item.getClass().getDeclaredField("kind"), flags = item.getClass().getDeclaredField("flags");
			k.setAccessible(true);
			flags.setAccessible(true);
			if (kind.equals(k.get(item))) {
				// Every "hot" in the flags is removed, and only for items of the given kind, so
				// other kinds stay listed.
				flags.set(item, ((String) flags.get(item)).replace("hot", ""));
			}
		}
	}

	/** A type the server has no items of shows the no-content view. */
	@Test
	public void aTypeWithNoItemsShowsTheNoContentView() throws Exception {
		AppDriver d = home();
		try {
			// This runs before What's Hot is opened, so the app fetches a ringtone list with no
			// items.
			noneHot(d.server, "VZWTONE");
			d.clickText("What's Hot");
			select(d, "Ringtones");
			assertTrue(d.screenText(), d.screenText().contains("No ringtones"));
			assertFalse(d.screenText().contains("(Ringtone)"));
		} finally {
			d.close();
		}
	}

	/** Browse, Genres, a genre's subgenres and carousel, a subgenre's artists by letter, an artist's page. */
	@Test
	public void browseByGenreDownToAnArtistsPage() throws Exception {
		AppDriver d = home();
		try {
			d.clickText("Browse");
			pick(d, true);
			d.top(GenresActivity.class);
			inOrder(d, "Country", "Hip-Hop", "Pop", "Rock");
			d.clickText("Rock");
			d.top(SubGenresActivity.class);
			// A genre's screen lists its carousel items before its subgenres.
			inOrder(d, "Highway Static", "Road Trip Tones", "Signal Fire", "Alternative", "Classic Rock");
			d.clickText("Alternative");
			d.top(ArtistSubGenresActivity.class);
			// the letter selector starts at A, and no Alternative artist starts with A
			assertTrue(d.screenText(), d.screenText().contains("No artists"));
			select(d, "B");
			// The selected letter appears after the artist rows in the screen text.
			inOrder(d, "Brass Lanterns", "B");
			assertFalse(d.screenText().contains("No artists"));
			// a rebuilt screen keeps the loaded artists
			d.recreate();
			inOrder(d, "Brass Lanterns", "B");
			d.clickText("Brass Lanterns");
			d.top(StoreArtistDetailActivity.class);
			inOrder(d, "Brass Lanterns", "Paper Planes at Dawn", "Signal Fire");
		} finally {
			d.close();
		}
	}

	/** All artists by letter; a letter with none shows the no-content view. */
	@Test
	public void allArtistsByLetter() throws Exception {
		AppDriver d = home();
		try {
			d.clickText("Browse");
			pick(d, false);
			d.top(ArtistsActivity.class);
			inOrder(d, "Amber Road", "A");
			select(d, "D");
			inOrder(d, "Dana Wilde", "D");
			// A new letter replaces the list instead of adding to it.
			assertFalse(d.screenText().contains("Amber Road"));
			select(d, "Q");
			// Q has no artists, so the no-content view shows and the previous letter's rows are
			// gone.
			assertTrue(d.screenText(), d.screenText().contains("No artists"));
			assertFalse(d.screenText().contains("Dana Wilde"));
			select(d, "A");
			d.clickText("Amber Road");
			d.top(StoreArtistDetailActivity.class);
		} finally {
			d.close();
		}
	}

	/**
	 * The artists list opens at A, so this artist is reachable without selecting a letter.
	 */
	private static void amberRoad(AppDriver d) {
		d.clickText("Browse");
		pick(d, false);
		d.clickText("Amber Road");
		d.top(StoreArtistDetailActivity.class);
	}

	/** An artist's store page lists that artist's songs, ringtones, RBTs, albums and bundles. */
	@Test
	public void anArtistsStorePageListsEachTab() throws Exception {
		AppDriver d = home();
		try {
			amberRoad(d);
			// The Songs tab is open first, and its label follows the rows in the screen text.
			inOrder(d, "Amber Road", "Highway Static", "Rust and Chrome", "Last Exit Lights", "Songs");
			select(d, "Ringtones");
			inOrder(d, "Highway Static (Ringtone)", "Ringtones");
			select(d, "Ringback tones");
			inOrder(d, "Rust and Chrome (Ringback)", "Ringback tones");
			select(d, "Albums");
			// On the Albums tab, the price is matched before the album's title.
			inOrder(d, "$7.99", "Highway Static", "Albums");
			select(d, "Bundles");
			inOrder(d, "Amber Road Essentials", "Bundles");
			// Only this artist's bundles are listed, not the bundle featured on home.
			assertFalse(d.screenText().contains("Dance Floor Pack"));
		} finally {
			d.close();
		}
	}

	/** The store's playlists, then a playlist's songs. */
	@Test
	public void storePlaylistsAndAPlaylistsSongs() throws Exception {
		AppDriver d = home();
		try {
			d.clickText("Jukeboxes & Playlists");
			pick(d, false);
			d.top(PlaylistsActivity.class);
			inOrder(d, "Summer Drive", "Porch and Pines", "After Hours");
			d.clickText("After Hours");
			d.top(PlaylistContentActivity.class);
			inOrder(d, "After Hours", "Midnight Floor", "Mirror Ball Heart", "Corner Store Cypher", "Hold Me Slow",
					"Block Party");
			// a rebuilt screen keeps the loaded songs
			d.recreate();
			inOrder(d, "After Hours", "Midnight Floor", "Block Party");
		} finally {
			d.close();
		}
	}

	/** The store's jukeboxes, then a jukebox's ringback tones. */
	@Test
	public void storeJukeboxesAndAJukeboxsTones() throws Exception {
		AppDriver d = home();
		try {
			d.clickText("Jukeboxes & Playlists");
			pick(d, true);
			d.top(JukeBoxesActivity.class);
			inOrder(d, "Road Trip Tones", "Party Tones", "Easy Listening Tones");
			d.clickText("Party Tones");
			d.top(JukeBoxContentActivity.class);
			inOrder(d, "Party Tones", "Entire jukebox", "Spin Me Around (Ringback)", "Block Party (Ringback)",
					"Hold Me Slow (Ringback)");
		} finally {
			d.close();
		}
	}

	/** An album's header and tracks; a bundle's items. */
	@Test
	public void albumAndBundleContents() throws Exception {
		AppDriver d = home();
		try {
			amberRoad(d);
			select(d, "Albums");
			d.clickText("Highway Static");
			d.top(AlbumContentActivity.class);
			// The header values come before the tracks, and the first track repeats the album's
			// title.
			inOrder(d, "Highway Static", "Amber Road", "Rock", "2010", "Highway Static", "Rust and Chrome",
					"Last Exit Lights");
			d.back();
			select(d, "Bundles");
			d.clickText("Amber Road Essentials");
			d.top(BundleContentActivity.class);
			inOrder(d, "Amber Road Essentials", "Entire bundle", "Highway Static", "Highway Static (Ringtone)",
					"Rust and Chrome (Ringback)");
		} finally {
			d.close();
		}
	}
}
