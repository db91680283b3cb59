/*
 * Drives the search, item details, find-similar, get-related, preview player and rating screens
 * against the test server. It checks visible text, view state, files the app writes and the
 * subscriber record. Helpers open Search from Home, submit a query, and reach a song's context
 * menu through the first result on the Songs tab. The preview test tells Robolectric's media
 * player shadow which file the app opened and how long it plays, so advancing the clock drives
 * playback progress and completion.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.FindSimilarActivity;
import com.pv.verizon.mod31.android.activity.GetRelatedActivity;
import com.pv.verizon.mod31.android.activity.ItemDetailsActivity;
import com.pv.verizon.mod31.android.activity.PlayerActivity;
import com.pv.verizon.mod31.android.activity.PreviewUtils;
import com.pv.verizon.mod31.android.activity.RatingActivity;
import com.pv.verizon.mod31.android.activity.SearchActivity;
import com.pv.verizon.mod31.android.activity.SearchResultsActivity;
import com.pv.verizon.mod31.android.activity.StoreArtistDetailActivity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Search, item info, find similar, get related, preview, rating. */
@RunWith(ModTestRunner.class)
public class SearchAndItemTest {

	/** Home, then the Search softkey. */
	private static void openSearch(AppDriver d) {
		d.launchHome();
		d.click(R.id.search_soft_button);
		d.top(SearchActivity.class);
	}

	/** Types the text and taps Go. */
	private static void go(AppDriver d, String text) {
		((TextView) d.view(R.id.search_text_field)).setText(text);
		// Setting the text and pressing Go submits the query. An empty string is used to check the
		// refusal dialog.
		d.click(R.id.go_button);
	}

	/** Searches the songs for the text and opens the option of the first result's context menu. */
	private static void songOption(AppDriver d, String text, String option) {
		openSearch(d);
		// Search opens on the Artists tab, and one step right selects Songs, as the first test
		// checks. Results are therefore songs.
		d.click(R.id.carousel_right_button);
		go(d, text);
		// The first result's row opens its context menu, where option is picked by its text.
		d.click(d.row(R.id.search_results_container, 0));
		d.clickText(option);
	}

	/** The suggestions the text box offers, in alphabetical order. */
	private static List<String> suggestions(AppDriver d) {
		// The adapter can be null, and the loop guard then yields an empty list instead of
		// failing.
		ListAdapter a = ((AutoCompleteTextView) d.view(R.id.search_text_field)).getAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			l.add(String.valueOf(a.getItem(i)));
		}
		// Sorting makes the comparison independent of the adapter's order. The stored file, read
		// separately, keeps the server's order.
		Collections.sort(l);
		return l;
	}

	private static String file(AppDriver d, String name) throws IOException {
		// Reads a file from the app's private files directory as UTF-8. It throws if the app has
		// not written that file.
		return new String(Files.readAllBytes(new File(d.app.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void searchFindsTheServersMatchesPerTabAndRemembersTheText() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openSearch(d);
			// the server's list is newer than none: fetched, stored and offered
			assertEquals(Arrays.asList("highway", "midnight", "porch light", "signal fire"), suggestions(d));
			// The file keeps the order the server sent, while the helper above sorts the
			// suggestions.
			assertEquals("highway\nsignal fire\nmidnight\nporch light\n", file(d, "ServerPredictiveSearchTerms.txt"));
			assertTrue(d.screenText().contains("Artists"));
			d.click(R.id.carousel_right_button);
			assertTrue(d.screenText().contains("Songs"));
			go(d, "Static");

			d.top(SearchResultsActivity.class);
			assertTrue(d.screenText(), d.screenText().startsWith("1 Results for Static | $0.99 | Highway Static | Amber Road"));
			d.click(R.id.dropdown_button);
			d.clickText("Ringtones");
			assertTrue(d.screenText(), d.screenText().startsWith("1 Results for Static | $1.99 | Highway Static (Ringtone)"));
			// Only the submitted text goes to the user's terms file, one per line.
			assertEquals("Static\n", file(d, "UserPredictiveSearchTerms.txt"));
			// a rebuilt screen keeps the loaded results
			d.recreate();
			assertTrue(d.screenText(), d.screenText().startsWith("1 Results for Static | $1.99 | Highway Static (Ringtone)"));

			// a new search screen offers the user's own searches with the server's list
			d.back();
			// Two back presses lead to a screen with the Search softkey, so the next press builds
			// a new search screen. "Static" sorts before the lowercase server terms because
			// uppercase letters come first in String order.
			d.back();
			d.click(R.id.search_soft_button);
			assertEquals(Arrays.asList("Static", "highway", "midnight", "porch light", "signal fire"), suggestions(d));
		} finally {
			d.close();
		}
	}

	@Test
	public void emptySearchTextShowsInvalidSearch() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openSearch(d);
			go(d, "");
			// An empty query is refused with a dialog, and the search screen stays on top.
			assertEquals("Search | Enter something to search for. | OK |", d.dialogText());
			d.top(SearchActivity.class);
		} finally {
			d.close();
		}
	}

	@Test
	public void songInfoShowsArtworkFieldsBuyAndPlay() throws Exception {
		AppDriver d = new AppDriver();
		try {
			songOption(d, "highway", "Song info");
			d.top(ItemDetailsActivity.class);
			String s = d.screenText();
			assertTrue(s, s.contains("Artist | Amber Road | Album | Highway Static | Genres | Rock, Classic Rock"));
			assertTrue(s, s.contains("Format | MP3"));
			// The artwork view must have an image set, not just exist.
			assertTrue(((ImageView) d.view(R.id.art)).getDrawable() != null);
			assertEquals(View.VISIBLE, d.view(R.id.item_details_buttons_price_id).getVisibility());
			assertTrue(d.view(R.id.buy_button).isShown());
			assertTrue(d.view(R.id.play_button).isShown());
			// a rebuilt screen shows the details it already had
			d.recreate();
			assertTrue(d.screenText(), d.screenText().contains("Artist | Amber Road | Album | Highway Static"));
			assertTrue(d.view(R.id.buy_button).isShown());
		} finally {
			d.close();
		}
	}

	@Test
	public void findSimilarArtistsOpensTheChosenArtistsPage() throws Exception {
		AppDriver d = new AppDriver();
		try {
			openSearch(d);
			// Search stays on the Artists tab here, so the first result is an artist, and its row
			// opens the artist page.
			go(d, "amber");
			d.click(d.row(R.id.search_results_container, 0));
			d.top(StoreArtistDetailActivity.class);
			d.click(R.id.options_soft_button);
			d.clickText("Find similar");

			d.top(FindSimilarActivity.class);
			assertTrue(d.screenText(), d.screenText().startsWith("Similar artists | Brass Lanterns | Cinder Valley |"));
			// Choosing the first similar artist opens that artist's own page.
			d.click(d.row(R.id.music_item_container, 0));
			d.top(StoreArtistDetailActivity.class);
			assertTrue(d.screenText(), d.screenText().startsWith("Brass Lanterns | $0.99 | Paper Planes at Dawn"));
		} finally {
			d.close();
		}
	}

	@Test
	public void getRelatedListsTheItemsSongsAndBundles() throws Exception {
		AppDriver d = new AppDriver();
		try {
			songOption(d, "highway", "Get related");
			d.top(GetRelatedActivity.class);
			assertTrue(d.screenText(), d.screenText().startsWith(
					"Related to Highway Static | $0.99 | Rust and Chrome | Amber Road | $1.29 | Last Exit Lights | Amber Road | Songs"));
			// Related items are split by type. Songs show first, and Bundles appear after the
			// dropdown switch.
			d.click(R.id.dropdown_button);
			d.clickText("Bundles");
			assertTrue(d.screenText(), d.screenText().startsWith(
					"Related to Highway Static | $3.99 | Amber Road Essentials | Amber Road | Bundles"));
		} finally {
			d.close();
		}
	}

	/**
	 * The host describes the preview to the media player: it tells which file a descriptor is
	 * open on (the one whose bytes it reads) and how long that file plays.
	 */
	private static void describePreview(File preview, int millis) {
		// Robolectric's DataSource names a descriptor-based source by the string this transform
		// returns. A descriptor whose bytes match the preview is mapped to the preview's path, so
		// it finds the media info registered below. Any other descriptor, or a read failure, gets
		// a key built from the descriptor and offset, which has no info.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				FileChannel open = new FileInputStream(fd).getChannel();
				// The buffer is sized from the channel's size cast to int and filled from position
				// 0. The whole open file is then compared byte for byte with the preview on disk.
				ByteBuffer bytes = ByteBuffer.allocate((int) open.size());
				open.read(bytes, 0);
				return Arrays.equals(bytes.array(), Files.readAllBytes(preview.toPath())) ? preview.getPath() : fd + "" + offset;
			} catch (IOException e) {
				return fd + "" + offset;
			}
		});
		// Registers the given length in milliseconds, with zero preparation delay, under the
		// preview's path, so the shadow player reports that duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	@Test
	public void previewPlaysTheFetchedFileTogglesAndCleansUpWhenDone() throws Exception {
		AppDriver d = new AppDriver();
		try {
			songOption(d, "highway", "Song info");
			File preview = new File(d.app.getFilesDir(), "music/preview.mp3");
			// This must be installed before Play, because the player gets its source during the
			// click. The preview's bytes are only read inside the transform, after the app has
			// fetched the file.
			describePreview(preview, 4000);
			d.click(R.id.play_button);

			d.top(PlayerActivity.class);
			assertTrue(d.screenText(), d.screenText().startsWith("Highway Static | Amber Road | Highway Static | 00:00"));
			assertTrue(preview.length() > 0);
			assertTrue(PreviewUtils.getInstance().getMediaPlayer().isPlaying());
			d.advance(1200);
			ProgressBar progress = (ProgressBar) d.view(R.id.progressbar);
			// After 1200 ms the check accepts any progress of 1000 or more rather than one exact
			// value.
			assertTrue(String.valueOf(progress.getProgress()), progress.getProgress() >= 1000);

			ViewSwitcher buttons = (ViewSwitcher) d.view(R.id.button_switcher);
			// While playing, the switcher shows pause. Pausing stops the player and flips it to
			// play, and play resumes playback.
			assertEquals(R.id.button_pause, buttons.getCurrentView().getId());
			d.click(R.id.button_pause);
			assertFalse(PreviewUtils.getInstance().getMediaPlayer().isPlaying());
			assertEquals(R.id.button_play, buttons.getCurrentView().getId());
			d.click(R.id.button_play);
			assertTrue(PreviewUtils.getInstance().getMediaPlayer().isPlaying());

			// 4000 more ms runs past the 4000 ms length registered above, so playback completes.
			// The details screen returns, the player is released to null and the fetched preview
			// is deleted.
			d.advance(4000);
			d.top(ItemDetailsActivity.class);
			assertNull(PreviewUtils.getInstance().getMediaPlayer());
			assertFalse(preview.exists());
		} finally {
			d.close();
		}
	}

	@Test
	public void ratingIsRecordedAndItsDialogClosesTheScreen() throws Exception {
		AppDriver d = new AppDriver();
		try {
			songOption(d, "highway", "Rate");
			d.top(RatingActivity.class);
			d.click(R.id.button_star4);
			d.click(R.id.done_soft_button);
			assertEquals("Rated | You rated song: Highway Static. | OK |", d.dialogText());
			// The fourth star stores 4 on the server under item 1001 before the confirmation
			// dialog shows.
			assertEquals(Integer.valueOf(4), d.server.subscriber(AppDriver.MDN).ratings.get("1001"));
			d.clickText("OK");
			// OK closes the rating screen and returns to the search results it was opened from.
			d.top(SearchResultsActivity.class);
		} finally {
			d.close();
		}
	}
}
