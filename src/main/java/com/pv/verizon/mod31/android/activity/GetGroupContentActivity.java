/*
 * Builds a menu of server commands for a group-account category, reusing MainMenuActivity's button
 * handling with its own layout. On first creation a GetGroupContentJob is constructed for the
 * category ID from the intent, and its results go through MainMenuContentListener behind an error
 * filter. The resulting command list is kept across configuration changes, so a recreated screen
 * rebuilds its buttons from memory. setMenuButtons turns each displayable command into a button
 * row and adds the rows to the container on the UI thread.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.CountsData;
import com.pv.verizon.mod31.android.network.job.GetGroupContentJob;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.widget.MenuButtonRow;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Use same logic as MainMenu, but override to start a particular subset of screens for
 * Group Accounts.
 */
public abstract class GetGroupContentActivity extends MainMenuActivity {

    public GetGroupContentActivity(Screen screen) {
        super(screen);
    }

    /**
     * The title comes from an intent extra, so it is null when the starting intent did not set
     * one.
     */
    public static String getTitleText(Context context, Intent intent) {
        return getTitleText(intent);
    }
    
    private static String getTitleText(Intent intent) {
        return intent.getStringExtra("com.pv.verizon.mod31.android.title");
    }
    
    @Override
    protected void onCreate_Impl(Bundle savedInstanceState) {
        // Calls the base overload that takes a layout, so the shared menu setup runs against the
        // group_content layout.
        super.onCreate_Impl(savedInstanceState, R.layout.group_content);
        
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        
        Intent intent = getIntent();
        
        setScreenTitle(getTitleText(intent));

        String categoryID = intent.getStringExtra("com.pv.verizon.mod31.android.categoryId");
        
        // A non-null list is the menuCommands returned by onRetainNonConfigurationInstance from
        // the previous instance.
        List<String> commands = (List<String>) getLastNonConfigurationInstance();
        if (commands == null) {
            // Page 1 and the "getGroupContent" job name are fixed. On error, the filtered listener
            // finishes the activity when its error dialog closes.
            new GetGroupContentJob(
                    new ErrorFilteredJobListener(new MainMenuContentListener(), getActivityUtils(),
                        ErrorFilteredJobListener.OnErrorDialogCloseAction.FINISH_ACTIVITY),
                    1, "getGroupContent", categoryID);
        }
        else {
            // Buttons are rebuilt straight from the retained commands without another network job.
            menuCommands = commands;
            setMenuButtons();
        }        
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRetainNonConfigurationInstance()
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return menuCommands;
    }
    
    @Override
    protected void setMenuButtons() {
        LayoutInflater inflater = getLayoutInflater();
        
        final LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.group_menu_button_container);
        final List<MenuButtonRow> menuButtonRowList = new ArrayList<MenuButtonRow>();
        for (String cmd : menuCommands) {           
            String menuName = ServerCommand.getDisplayName(cmd);
            // Commands with no display name are skipped, and so is the memory storage command.
            if (menuName != null && !cmd.equals(ServerCommand.MEMORY_STORAGE.commandName)) {
                
                // Construct MenuButtonRow from layout, and extract its MenuButton widget
                MenuButtonRow mbr = (MenuButtonRow) inflater.inflate(R.layout.menu_button_row,
                    buttonContainer, false); // Note: don't attach yet
                Button menuButton = mbr.getMenuButton();
 
                // Set properties for this MenuButton.  Special-case for Artist Alerts
                // and Friend Recommendations to show counts as well.
                if (cmd.equals("Artist Alerts")) {
                    menuButton.setText(menuName + " " + CountsData.getInstance().getArtistAlertCount());
                }
                else if (cmd.equals("Friend Recommendations")) {
                    menuButton.setText(menuName + " " + CountsData.getInstance().getFriendCount());
                }
                else {
                    menuButton.setText(menuName);
                }
                // The tag carries the raw command string, so the one shared click listener can
                // tell the buttons apart.
                menuButton.setTag(cmd);
                menuButton.setOnClickListener(menuClickListener);
                menuButton.setOnTouchListener(buttonTouchListener);
                menuButton.setDrawingCacheEnabled(true);
                
                // Add to list for later addition to GUI
                menuButtonRowList.add(mbr);
            }
        }
        
        // Posted with runOnUiThread so the container is changed on the UI thread, whichever thread
        // calls setMenuButtons.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                for (MenuButtonRow mbr : menuButtonRowList) {
                    buttonContainer.addView(mbr);                    
                }
            }
        });
    }
}
