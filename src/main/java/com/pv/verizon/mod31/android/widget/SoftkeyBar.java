/*
 * Each constant pairs the resource id of a softkey bar container with the resource ids of the
 * buttons it holds, listed left to right as named. For example, BACK_SAVE_CANCEL maps
 * softkeybar_back_save_cancel to back, save and cancel buttons. Callers can look up a bar by
 * constant, then find its buttons by id and wire them without hard-coding the layout in each
 * screen.
 */
package com.pv.verizon.mod31.android.widget;

import com.pv.android.verizon.mod.R;

/**
 * Enumeration containing a list of valid softkey bar id's.
 */
public enum SoftkeyBar {

	BACK(R.id.softkey_bar_back, new int[] { R.id.back_soft_button }),
	BACK_CANCEL(R.id.softkeybar_back_cancel, new int[] { R.id.back_soft_button,R.id.cancel_soft_button }),
	BACK_DONE_CANCEL(R.id.back_done_cancel_bar, new int[] { R.id.back_soft_button, R.id.done_soft_button,R.id.cancel_soft_button }),
	BACK_SAVE_CANCEL(R.id.softkeybar_back_save_cancel, new int[] { R.id.back_soft_button, R.id.save_soft_button, R.id.cancel_soft_button }),
	BACK_HELP_CANCEL(R.id.softkeybar_back_help_cancel, new int[] { R.id.back_soft_button, R.id.help_soft_button, R.id.cancel_soft_button }),
	BACK_HELP(R.id.softkeybar_back_help, new int[] { R.id.back_soft_button, R.id.help_soft_button }),
	BACK_ABOUT(R.id.softkeybar_back_about, new int[] { R.id.back_soft_button, R.id.about_soft_button }),
	BACK_SEND_CANCEL(R.id.back_send_cancel_bar,	new int[] { R.id.back_soft_button, R.id.send_soft_button, R.id.cancel_soft_button }),
	BACK_NOTHANKS(R.id.softkey_bar_back_nothanks, new int[] { R.id.back_soft_button, R.id.no_thanks_soft_button }),
	BACK_OPTIONS(R.id.back_options_bar, new int[] { R.id.back_soft_button, R.id.options_soft_button }),
	BACK_SEARCH_OPTIONS( R.id.back_search_options_bar, new int[] { R.id.back_soft_button, R.id.search_soft_button, R.id.options_soft_button }),
	CANCEL(R.id.softkey_bar_cancel, new int[] { R.id.cancel_soft_button }),
	DONE_CANCEL(R.id.softkey_bar_done_cancel, new int[] { R.id.done_soft_button, R.id.cancel_soft_button }),
	EXIT(R.id.softkey_bar_exit, new int[] { R.id.exit_soft_button }),
	EXIT_SEARCH_OPTIONS(R.id.exit_search_options_bar, new int[] { R.id.exit_soft_button, R.id.search_soft_button, R.id.options_soft_button }),
	HELP(R.id.softkey_bar_help, new int[] { R.id.help_soft_button }),
	HELP_CANCEL(R.id.softkeybar_help_cancel, new int[] { R.id.help_soft_button, R.id.cancel_soft_button }),
	HELP_DONE_CANCEL(R.id.help_done_cancel_bar, new int[] { R.id.help_soft_button, R.id.done_soft_button, R.id.cancel_soft_button }),
	HELP_NEXT(R.id.softkeybar_help_next, new int[] { R.id.help_soft_button, R.id.next_soft_button }),
	NEXT(R.id.softkey_bar_next, new int[] { R.id.next_soft_button }),
	NOTHANKS(R.id.softkey_bar_nothanks, new int[] { R.id.no_thanks_soft_button }), 
	OK(R.id.softkey_bar_ok, new int[] { R.id.ok_soft_button });

    /**
     * Resource id of the container view for this bar.
     */
    private final int barID;
    /**
     * Button ids in display order; each constant has its own array.
     */
    private final int[] buttonIDs;

    /**
     * Enum constructors are implicitly private; the array is stored as given, not copied.
     */
    private SoftkeyBar(int barID, int[] buttonIDs) {
        this.barID = barID;
        this.buttonIDs = buttonIDs;
    }

    public int getBarID() {
        return barID;
    }

    /**
     * Returns the stored array itself, so callers must treat it as read-only; writing to it
     * changes the constant for every later caller.
     */
    public int[] getButtonIDs() {
        return buttonIDs;
    }
}
