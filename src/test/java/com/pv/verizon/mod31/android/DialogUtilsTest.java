package com.pv.verizon.mod31.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.AppDriver;
import com.pv.verizon.mod31.ModTestRunner;
import com.pv.verizon.mod31.android.activity.DialogUtils;
import com.pv.verizon.mod31.android.activity.HomeScreenActivity;
import com.pv.verizon.mod31.android.data.DialogData;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The app's dialogs: one shown while another is open takes its place. */
@RunWith(ModTestRunner.class)
public class DialogUtilsTest {

	/** An error shown over a self-closing notice stays open, and a rebuilt screen shows it again. */
	@Test
	public void aDialogShownOverAnotherKeepsItsOwnTimerAndSavedState() throws Exception {
		AppDriver d = new AppDriver();
		try {
			d.launchHome();
			DialogUtils dialogs = d.top(HomeScreenActivity.class).getDialogUtils();
			dialogs.showDialog(DialogData.SEND_FRIEND_RCMDS);
			dialogs.showDialog(DialogData.ERROR_INVALID_SEARCH);
			d.settle();
			String error = d.dialogText();
			assertTrue(error, error.contains(d.app.getString(R.string.Message_Invalid_Search)));
			d.advance(4000);
			assertEquals(error, d.dialogText());
			d.recreate();
			assertEquals(error, d.dialogText());
		} finally {
			d.close();
		}
	}
}
