/*
 * Lists the user's jukeboxes, using the layout and list handling of BaseMyJukeboxesActivity, and
 * adds the title, softkeys and a button that starts jukebox creation through JukeboxUtils. After a
 * deletion, onCompleteDeletion shows a confirmation whose button reloads the list through
 * fetchData. The jukebox name is kept in saved state so restoreDialog can show the same dialog
 * again after recreation.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;

public class MyJukeboxesActivity extends BaseMyJukeboxesActivity {

    private static final String JUKEBOX_NAME = "jukeboxName";

    /**
     * Name of the last deleted jukebox. It is shown in the confirmation dialog and saved so it
     * survives recreation.
     */
    private String jukeboxName;

    public MyJukeboxesActivity() {
        super(Screen.SCRN_MY_JUKEBOXES, R.layout.my_jukeboxes);
    }

    private static String getTitleText() {
        return ServerCommand.getDisplayName(ServerCommand.MY_JUKEBOXES);
    }

    /**
     * Retrieves the string to use for the activity title, depending on which
     * settings are available in the current installation
     *
     */
    public static String getTitleText(final Context context, final Intent intent) {
        final String title = getTitleText();
        return  title == null
                ? context.getString(R.string.Title_My_Jukeboxes)
                : title;
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 13 from a launched screen closes this one too.
        if (resultCode == 13) {
            finish();
        }
    }

    /**
     * Stores the name first so onSaveInstanceState can keep it while this dialog is up.
     */
    public void onCompleteDeletion(String jukeboxName) {
        this.jukeboxName = jukeboxName;
        getDialogUtils().showDialog(DialogData.REMOVE_MY_JUKEBOX_ACTION_TAKEN,
                new View.OnClickListener() {
                    public void onClick(View v) {
                        fetchData();
                    }
                },
                jukeboxName);
    }

    @Override
    public void onCreate_Impl(final Bundle savedInstanceState) {
        super.onCreate_Impl(savedInstanceState);

        setScreenTitle(getTitleText(this, getIntent()));
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        final Button btn = (Button) findViewById(R.id.button_new_jukebox);
        btn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                JukeboxUtils.createNewJukeBox(MyJukeboxesActivity.this);
            }});

        if (savedInstanceState != null) {
            jukeboxName = savedInstanceState.getString(JUKEBOX_NAME);
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only once a deletion has been reported. Otherwise the key stays absent and
        // getString returns null on restore.
        if (jukeboxName != null) {
            outState.putString(JUKEBOX_NAME, jukeboxName);
        }
    }


    @Override
    protected void restoreDialog(SaveDialogData saveddata) {
        if (saveddata != null) {
            // This dialog is rebuilt from the saved name; every other dialog goes to the base
            // class.
            if (saveddata.getData() == DialogData.REMOVE_MY_JUKEBOX_ACTION_TAKEN) {
                onCompleteDeletion(jukeboxName);
            } else {
                super.restoreDialog(saveddata);
            }
        }
    }
}
