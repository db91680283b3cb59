package com.pv.verizon.mod31.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;


/**
 * This is the base class for the Main menu screen for the application.
 *
 */
public abstract class MainMenuActivity extends BaseMODActivity {
	
	/**
	 * Flag that indicates additional or specific debugging messages should be issued.
	 */
	protected static final boolean DEBUG = false;

	/** List of commands to validate against for this screen.
	 * 
	 * This should always have the same number of commands in it as there are buttons.
	 * Sub-classes must set / maintain this list.
	 */
	protected List<String> menuCommands;
	
	/**
	 * Holds the content data for the buttons on the main menu.
	 */
	protected ContentByGroup mainMenuData;
	
	/**
	 * This listener is set on buttons so touches are seen but never consumed; see onTouch().
	 */
	protected ButtonTouchListener buttonTouchListener;
	
	/**
	 * Listener to know when the user presses one of the menu buttons.
	 */
	protected View.OnClickListener menuClickListener;
	
	/**
	 * Holds a copy of the active button's graphic, to be shown over the inactive button when the
	 * user presses the center key.
	 */
	protected Bitmap activeButtonBitmap;
	
	/**
	 * Container for animations.
	 */
	protected FrameLayout animationFrame;


	public MainMenuActivity( Screen screen ) {
		super( screen );
	}
	

	/**
	 * Called when  a button on the menu is pressed.
	 * @param clickedButton the button that was clicked or pressed.
	 */
	protected abstract void onButtonClick( View clickedButton );

	
	/**
	 * Override onCreate_Impl(), but make sure you call this super method to handle the
	 * common elements to a main menu.  This doesn't perform all functionality, such
	 * as exit animations on menu buttons, so you must still do all that yourself, but
	 * is does make it easier.
	 * @param savedInstanceState the saved instance state passed into onCreate()
	 * @param layoutId the layout ID of the screen being initialized.
	 */
	protected void onCreate_Impl( Bundle savedInstanceState, int layoutId ) {
		
		// The layout must be in place before getMainFrame() can find the frame.
		setContentView( layoutId );
		
		animationFrame = getMainFrame();
		
		//all the buttons have the same click listener
		menuClickListener = new MenuClickListener();
		
		buttonTouchListener = new ButtonTouchListener();
	}//end onCreate_Impl()


	/**
	 * Replace the standard onDestroy() method - calls super.onDestroy() after it makes its
	 * own clean up calls.
	 */
	@Override
	protected void onDestroy() {
		
		// Recycling frees the bitmap's pixels. The field is cleared so nothing draws a recycled
		// bitmap.
		if( activeButtonBitmap != null ) {
			activeButtonBitmap.recycle();
			activeButtonBitmap = null;
		}
		mainMenuData = null;
		menuClickListener = null;
		buttonTouchListener = null;
		
		animationFrame = null;
		
		// This class's own references are released before super.onDestroy(), as described above.
		super.onDestroy();
	}


	/**
	 * Set the text and images for the buttons on the screen.
	 */
	protected abstract void setMenuButtons();


	/**
	 * Update the screen when the categories have been retrieved from the server.
	 */
	protected class MainMenuContentListener extends MODJobListener {

		@Override
		public void update(String s, Object value) {
			// This check only runs with assertions enabled. Otherwise a wrong type fails at the
			// cast below.
			assert value instanceof ContentByGroup;
			
			hideConnectingOverlay();
			
			// Order matters here. saveMenuCommands() reads mainMenuData, and setMenuButtons() runs
			// after menuCommands has been rebuilt from it.
			mainMenuData = (ContentByGroup) value;
			
			saveMenuCommands();

			setMenuButtons(); 
		}


		@Override
		public void onJobThreadStart() {
			showConnectingOverlay();
		}
	}


	
	/**
	 * Store in the ServerCommand list the submenu commands for the buttons.
	 *  
	 * Separated this so it is only called when a new data comes from the server, so we don't
	 * duplicate commands on uiReset().  Calling this also saves the current setting of menuCommands.
	 */
	private void saveMenuCommands() {

		//order of the commands MUST match order of listed buttons in layout
		//TODO: improve this so the order no longer needs to match (00 button matches 00 command name)
		if( menuCommands == null ) {
			// The list is cleared rather than appended to, so a second server response replaces
			// the commands instead of doubling them.
			menuCommands = new ArrayList<String>();
		}
		else {
			menuCommands.clear();
		}
		
		Vector<NodeDisplay> nodes = mainMenuData.getNodes( "CATEGORY" );
		// One command is added per category node, in server order. The Nth entry belongs to the
		// Nth button in the layout.
		for( NodeDisplay currNode : nodes ) {
			//since categories are determined by the server response, always use the node name and
			//id, not the display name, which may be network specific.
			String groupDisplayName = currNode.getDisplayName();
			String groupCommandName = currNode.getCategoryName();
			String groupIDstring = currNode.getCategoryID();
			
			menuCommands.add( groupCommandName );
			// Records the display name and category ID against the command name in ServerCommand.
			ServerCommand.saveCommand( groupCommandName, groupDisplayName, groupIDstring );
		}
	}

	/**
	 * This click listener is used on the main menu buttons to determine which menu to send
	 * command and id values to for the sub-menu's screen.  It is the same click listener
	 * for all the buttons.
	 *	
	 */
	protected class MenuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onButtonClick( v );
		}
		
	}

	
	/**
	 * Overriding onTouch(), only to consume event.
	 *	
	 */
	protected class ButtonTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if( (event.getAction() == MotionEvent.ACTION_DOWN)  ) {
				
				//TODO: eat click for quick center key
				//also if screen closes (such as pressing HOME), drag on button
				
			}
			// Returning false lets the click listener still receive the press.
			return false;
		}
		
	}

}
