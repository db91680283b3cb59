/*
 * Drives the ringback tone management screens against the store server's subscriber record. Each
 * test seeds tones, jukeboxes and caller IDs on that record, opens a screen from Home's Manage
 * Ringback Tones, acts through the driver, and then checks both the screen text and the record
 * itself. owner must run before open, because it switches on the ringback service that the screens
 * require. The other helpers append to the subscriber's lists, so list order on the server is
 * creation order. Tones are named by catalogue ids, while each test makes up its own jukebox and
 * caller ids, and these can stand where a tone id is expected.
 */
package com.pv.verizon.mod31.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.AssignCallerIdActivity;
import com.pv.verizon.mod31.android.activity.CallerIdActivity;
import com.pv.verizon.mod31.android.activity.CreateJukeboxActivity;
import com.pv.verizon.mod31.android.activity.JukeboxRBTsActivity;
import com.pv.verizon.mod31.android.activity.MyCallerIdsActivity;
import com.pv.verizon.mod31.android.activity.MyJukeboxesActivity;
import com.pv.verizon.mod31.android.activity.MyJukeboxesToAddRBTActivity;
import com.pv.verizon.mod31.android.activity.MyRBTsActivity;
import com.pv.verizon.mod31.android.activity.PlayerRBTActivity;
import com.pv.verizon.mod31.android.activity.PreviewUtils;
import com.pv.verizon.mod31.android.activity.RBTsForJukeboxActivity;
import com.pv.verizon.mod31.android.activity.RenameJukeboxActivity;
import com.pv.verizon.mod31.android.activity.SelectRingbackToneActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;

import storeserver.Subscriber;

/** My ringback tones, jukeboxes and caller IDs, under Home "Manage Ringback Tones". */
@RunWith(ModTestRunner.class)
public class MyRingbackTonesTest {

	/** The subscriber, with the ringback tone service and the tones given (catalogue ids). */
	private static Subscriber owner(AppDriver d, String... rbts) {
		// Turns on the ringback service and adds the tones in the given order, which is the row
		// order of My Ringback Tones.
		Subscriber s = d.server.subscriber(AppDriver.MDN);
		s.rbtService = true;
		s.ownedRbts.addAll(Arrays.asList(rbts));
		return s;
	}

	private static Subscriber.Jukebox jukebox(Subscriber s, String id, String name, String... rbts) {
		// The jukebox is appended after any earlier ones, and its tones keep the given order,
		// which its screen shows.
		Subscriber.Jukebox j = new Subscriber.Jukebox();
		j.id = id;
		j.name = name;
		j.rbts.addAll(Arrays.asList(rbts));
		s.jukeboxes.add(j);
		return j;
	}

	private static Subscriber.Caller caller(Subscriber s, String id, String name, String mdn, String tone) {
		// A null tone leaves the caller with no tone assigned, as the assign test uses.
		Subscriber.Caller c = new Subscriber.Caller();
		c.id = id;
		c.name = name;
		c.mdn = mdn;
		c.tone = tone;
		s.callers.add(c);
		return c;
	}

	/** From the start, Home "Manage Ringback Tones" and then the entry given. */
	private static void open(AppDriver d, String entry) {
		// launchHome comes first, so open starts from Home whatever screen was on top.
		d.launchHome();
		d.clickText("Manage Ringback Tones");
		d.clickText(entry);
	}

	/**
	 * Sets the field's text at once, without key events, before a save reads it.
	 */
	private static void type(AppDriver d, int id, String text) {
		((EditText) d.view(id)).setText(text);
	}

	/**
	 * The failure message carries the whole text, to show what was there instead.
	 */
	private static void assertShows(String text, String screen) {
		assertTrue("\"" + text + "\" in\n" + screen, screen.contains(text));
	}

	/**
	 * Rows follow ownership order. Row 1 is 3002, so its preview and delete leave 3001 and 3003.
	 * Row 0 then becomes the default, and the new row 1, 3003, is deleted from its menu.
	 */
	@Test
	public void myRingbackTonesPreviewSetDefaultAndDelete() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3002", "3003");
			// Every media source reports 30 s, so the preview player can prepare and play.
			ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
			open(d, "My Ringback Tones");
			d.top(MyRBTsActivity.class);
			assertShows("Rust and Chrome (Ringback) | Amber Road | Signal Fire (Ringback) | Brass Lanterns | Spin Me Around (Ringback)",
					d.screenText());

			d.click(d.row(R.id.jukebox_container, 1).findViewById(R.id.play_button));
			d.top(PlayerRBTActivity.class);
			assertShows("Signal Fire (Ringback) | Brass Lanterns", d.screenText());
			assertTrue(PreviewUtils.getInstance().getMediaPlayer().isPlaying());
			d.click(R.id.options_soft_button);
			d.clickText("Delete");
			d.clickText("Yes");
			d.top(MyRBTsActivity.class);
			// Deleting from the player removes the tone on the server and returns to the list.
			assertEquals(Arrays.asList("3001", "3003"), s.ownedRbts);
			assertShows("Rust and Chrome (Ringback) | Amber Road | Spin Me Around (Ringback)", d.screenText());

			d.click(d.row(R.id.jukebox_container, 0));
			d.clickText("Set as default");
			assertShows("Rust and Chrome (Ringback) is now your default ringback tone.", d.dialogText());
			assertEquals("3001", s.defaultId);
			d.clickText("OK");
			ImageView art = (ImageView) d.row(R.id.jukebox_container, 0).findViewById(R.id.art);
			// The default tone's row switches to the default icon.
			assertEquals(R.drawable.icon_list_ringback_tone_triple_default, shadowOf(art.getDrawable()).getCreatedFromResId());

			d.click(d.row(R.id.jukebox_container, 1));
			d.clickText("Delete");
			assertShows("Delete ringback tone Spin Me Around (Ringback)?", d.dialogText());
			d.clickText("Yes");
			assertEquals(Arrays.asList("3001"), s.ownedRbts);
			assertFalse(d.screenText().contains("Spin Me Around"));
		} finally {
			d.close();
		}
	}

	/**
	 * owner is not called, so the ringback service is never switched on, and the screen offers the
	 * shop instead of the tones.
	 */
	@Test
	public void withoutTheServiceMyRingbackTonesShowsNoRbtService() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.server.subscriber(AppDriver.MDN).ownedRbts.add("3001");
			open(d, "My Ringback Tones");
			assertShows("You have no ringback tone service.", d.dialogText());
			assertShows("Shop", d.dialogText());
		} finally {
			d.close();
		}
	}

	/**
	 * Four jukeboxes already exist, so the one created here reaches the limit that the last step
	 * checks.
	 */
	@Test
	public void createJukeboxFromTickedTones() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3002", "3003", "3004");
			for (int i = 1; i <= 4; i++) {
				jukebox(s, "80" + i, "Box " + i, "3001", "3002");
			}
			open(d, "My Jukeboxes");
			d.click(R.id.button_new_jukebox);
			d.top(CreateJukeboxActivity.class);
			// A name of only spaces is refused just like an empty one.
			type(d, R.id.jukeboxNameText, "   ");
			d.click(R.id.done_soft_button);
			assertShows("Enter a name for the jukebox.", d.dialogText());
			d.clickText("OK");

			type(d, R.id.jukeboxNameText, "Morning");
			d.click(R.id.done_soft_button);
			d.top(RBTsForJukeboxActivity.class);
			// Row 0 of the tone list is Select all, so tones start at row 1.
			assertShows("Morning | Select all | Rust and Chrome (Ringback) | Signal Fire (Ringback)", d.screenText());
			// One ticked tone is not enough: nothing is created and the server still has four
			// jukeboxes.
			d.click(d.row(R.id.rbts_container, 1).findViewById(R.id.checkbox_id));
			d.click(R.id.done_soft_button);
			assertShows("Select more ringback tones.", d.dialogText());
			d.clickText("OK");
			assertEquals(4, s.jukeboxes.size());

			// Ticking row 3 as well gives 3001 and 3003, which the new jukebox keeps in that
			// order.
			d.click(d.row(R.id.rbts_container, 3).findViewById(R.id.checkbox_id));
			d.click(R.id.done_soft_button);
			assertShows("Jukebox Morning was created.", d.dialogText());
			d.clickText("OK");
			d.top(MyJukeboxesActivity.class);
			assertShows("Box 4 | Morning", d.screenText());
			// The new jukebox is appended as the fifth.
			Subscriber.Jukebox made = s.jukeboxes.get(4);
			assertEquals("Morning", made.name);
			assertEquals(Arrays.asList("3001", "3003"), made.rbts);

			d.click(R.id.button_new_jukebox);
			d.top(MyJukeboxesActivity.class);
			// With five jukeboxes, New stays on the list and shows the limit notice.
			assertShows("You have as many jukeboxes as you can have.", d.dialogText());
		} finally {
			d.close();
		}
	}

	@Test
	public void addToJukeboxListsTheJukeboxesAndAddsTheTone() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3002", "3003");
			Subscriber.Jukebox morning = jukebox(s, "801", "Morning", "3001", "3002");
			jukebox(s, "802", "Evening", "3002", "3001");
			open(d, "My Ringback Tones");
			// Row 2 is 3003, and adding it to Morning appends it after the tones already there.
			d.click(d.row(R.id.jukebox_container, 2));
			d.clickText("Add to jukebox");
			d.top(MyJukeboxesToAddRBTActivity.class);
			assertShows("Spin Me Around (Ringback) | Morning | Evening", d.screenText());
			d.click(d.row(R.id.jukebox_container, 0));
			assertShows("Add Spin Me Around (Ringback) to jukebox Morning?", d.dialogText());
			d.clickText("Yes");
			assertShows("Spin Me Around (Ringback) was added to jukebox Morning.", d.dialogText());
			assertEquals(Arrays.asList("3001", "3002", "3003"), morning.rbts);
			// the system rebuilds the screen (a configuration change): the notice is shown again
			d.recreate();
			assertShows("Added to jukebox | Spin Me Around (Ringback) was added to jukebox Morning.", d.dialogText());
			d.clickText("OK");
			// Cancel on the jukebox picker returns to the tone list.
			d.clickText("Cancel");
			d.top(MyRBTsActivity.class);
		} finally {
			d.close();
		}
	}

	/**
	 * The jukebox lists its tones in its own order, 3003, 3004, 3001, each with its artist.
	 * Removing row 0 takes out 3003 and keeps the rest in order.
	 */
	@Test
	public void jukeboxTonesListedAndOneRemoved() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3003", "3004");
			jukebox(s, "801", "Morning", "3001", "3004");
			Subscriber.Jukebox evening = jukebox(s, "802", "Evening", "3003", "3004", "3001");
			open(d, "My Jukeboxes");
			d.click(d.row(R.id.jukebox_container, 1).findViewById(R.id.more_button));
			d.top(JukeboxRBTsActivity.class);
			assertShows("Evening | Spin Me Around (Ringback) | Dana Wilde | Slow Tide (Ringback) | Echo Harbor | Rust and Chrome (Ringback)",
					d.screenText());
			d.click(d.row(R.id.jukebox_container, 0));
			d.clickText("Remove from jukebox");
			assertShows("Remove Spin Me Around (Ringback) from jukebox Evening?", d.dialogText());
			d.clickText("Yes");
			assertEquals(Arrays.asList("3004", "3001"), evening.rbts);
			assertFalse(d.screenText().contains("Spin Me Around"));
		} finally {
			d.close();
		}
	}

	/**
	 * Rows follow creation order, so row 0 is Morning, row 1 Evening and row 2 Night.
	 */
	@Test
	public void renameSetDefaultAndDeleteJukeboxes() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3002", "3003");
			Subscriber.Jukebox morning = jukebox(s, "801", "Morning", "3001", "3002");
			jukebox(s, "802", "Evening", "3003", "3001");
			Subscriber.Jukebox night = jukebox(s, "803", "Night", "3002", "3003");
			open(d, "My Jukeboxes");

			d.click(d.row(R.id.jukebox_container, 0));
			d.clickText("Rename jukebox");
			d.top(RenameJukeboxActivity.class);
			type(d, R.id.jukeboxNameText, "Dawn");
			d.click(R.id.done_soft_button);
			assertShows("Jukebox Morning was renamed to Dawn.", d.dialogText());
			d.clickText("OK");
			d.top(MyJukeboxesActivity.class);
			assertShows("Dawn | Evening | Night", d.screenText());
			assertEquals("Dawn", morning.name);

			d.click(d.row(R.id.jukebox_container, 2));
			d.clickText("Set as default jukebox");
			// A default jukebox stores its id in the same defaultId field that a default tone
			// uses.
			assertEquals("803", s.defaultId);
			ImageView art = (ImageView) d.row(R.id.jukebox_container, 2).findViewById(R.id.art);
			assertEquals(R.drawable.icon_list_jukebox_triple_default, shadowOf(art.getDrawable()).getCreatedFromResId());

			d.click(d.row(R.id.jukebox_container, 1));
			d.clickText("Delete jukebox");
			assertShows("Delete jukebox Evening?", d.dialogText());
			d.clickText("Yes");
			assertShows("Evening was removed.", d.dialogText());
			d.clickText("OK");
			// The remaining list holds the same jukebox objects, with only Evening's entry
			// removed.
			assertEquals(Arrays.asList(morning, night), s.jukeboxes);
			assertFalse(d.screenText().contains("Evening"));
		} finally {
			d.close();
		}
	}

	/**
	 * A nine-digit number is refused. Ten digits pass that check, but a tone or jukebox must still
	 * be chosen before the save succeeds.
	 */
	@Test
	public void callerIdsCreatedEditedAndDeleted() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3002");
			jukebox(s, "801", "Morning", "3001", "3002");
			Subscriber.Caller mom = caller(s, "901", "Mom", "5551112222", "3002");
			open(d, "My Caller IDs");
			d.top(MyCallerIdsActivity.class);
			assertShows("Mom", d.screenText());

			d.click(R.id.button_new_caller_id);
			d.top(CallerIdActivity.class);
			type(d, R.id.name_input, "Dad");
			type(d, R.id.phone_num_input, "555333444");
			d.click(R.id.save_soft_button);
			assertShows("Invalid caller phone number", d.dialogText());
			d.clickText("OK");
			type(d, R.id.phone_num_input, "5553334444");
			d.advance(5000);
			d.click(R.id.save_soft_button);
			assertShows("Invalid caller default ringback tone", d.dialogText());
			d.clickText("OK");

			d.click(R.id.button_property);
			d.top(SelectRingbackToneActivity.class);
			// The picker lists jukeboxes before tones, so row 0 is Morning and the caller's tone
			// becomes its id, 801.
			assertShows("Morning | Rust and Chrome (Ringback) | Amber Road | Signal Fire (Ringback)", d.screenText());
			d.click(d.row(R.id.select_content_list, 0));
			d.click(R.id.done_soft_button);
			d.top(CallerIdActivity.class);
			assertShows("5553334444 | Morning", d.screenText());
			d.advance(5000);
			d.click(R.id.save_soft_button);
			assertShows("Caller ID Dad was saved.", d.dialogText());
			d.clickText("OK");
			d.top(MyCallerIdsActivity.class);
			assertShows("Mom | Dad", d.screenText());
			// The new caller is appended after the existing one.
			Subscriber.Caller dad = s.callers.get(1);
			assertEquals(Arrays.asList("Dad", "5553334444", "801"), Arrays.asList(dad.name, dad.mdn, dad.tone));

			d.click(d.row(R.id.caller_id_container, 0));
			// Opening an existing caller shows its number and tone. Only the name is edited here,
			// so the number and tone stay as they were.
			assertShows("Mom | Phone number | 5551112222 | Signal Fire (Ringback)", d.screenText());
			type(d, R.id.name_input, "Mother");
			d.click(R.id.save_soft_button);
			d.clickText("OK");
			assertShows("Mother | Dad", d.screenText());
			assertEquals(Arrays.asList("Mother", "5551112222", "3002"), Arrays.asList(mom.name, mom.mdn, mom.tone));

			// Each caller row has its own delete button, which asks before deleting.
			d.click(d.row(R.id.caller_id_container, 1).findViewById(R.id.delete_button));
			assertShows("Delete caller ID Dad?", d.dialogText());
			d.clickText("Yes");
			assertEquals(Arrays.asList(mom), s.callers);
			assertFalse(d.screenText().contains("Dad"));
		} finally {
			d.close();
		}
	}

	/**
	 * Row 1 of My Ringback Tones is 3002. Only the ticked caller, Dad in row 1, gets it; Mom is
	 * not ticked and keeps 3001.
	 */
	@Test
	public void assignToneToTickedCallers() throws Exception {
		AppDriver d = new AppDriver();
		try {
			Subscriber s = owner(d, "3001", "3002");
			Subscriber.Caller mom = caller(s, "901", "Mom", "5551112222", "3001");
			Subscriber.Caller dad = caller(s, "902", "Dad", "5553334444", null);
			open(d, "My Ringback Tones");
			d.click(d.row(R.id.jukebox_container, 1));
			d.clickText("Assign to caller ID");
			d.top(AssignCallerIdActivity.class);
			assertShows("Mom | Dad", d.screenText());
			// Saving with no caller ticked is refused.
			d.click(R.id.save_soft_button);
			assertShows("No caller IDs selected", d.dialogText());
			d.clickText("OK");

			d.click(d.row(R.id.assign_caller_id_container, 1).findViewById(R.id.checkbox_id));
			d.advance(5000);
			d.click(R.id.save_soft_button);
			assertShows("was assigned to the selected caller IDs.", d.dialogText());
			assertEquals("3002", dad.tone);
			assertEquals("3001", mom.tone);
		} finally {
			d.close();
		}
	}
}
