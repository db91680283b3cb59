/*
 * Names the catalog commands the server knows, each by a fixed command string, and keeps two
 * static lookup tables filled at runtime. saveCommand records a display name and a category id
 * under a catalog path. The getters read those tables either by path or by a constant's command
 * string. A constant resolves only after saveCommand has been called with a path equal to its
 * string: after saveCommand("Browse", "Browse Music", "12"), getCategoryId(BROWSE) returns "12".
 */
package com.pv.verizon.mod31.common.network;

import java.util.Hashtable;

/**
 * Enumeration of the commands supported by the host server application.
 * 
 */
public class ServerCommand {
	
	/*
	 * The following list of named commands represents the set of commands that 
	 * can be handled by the server application command protocol. Each command 
	 * is represented by a command string used by the server protocol.
	 */

	public static final ServerCommand WHATS_NEW			=  new ServerCommand("New Releases");
	public static final ServerCommand WHATS_HOT			=  new ServerCommand("What's Hot");
	public static final ServerCommand JUKEBOXES_AND_PLAYLISTS =  new ServerCommand("Jukeboxes & Playlists");
	public static final ServerCommand BROWSE			=  new ServerCommand("Browse");
	public static final ServerCommand WISHLIST			=  new ServerCommand("Wishlist");
	public static final ServerCommand MUSIC_INBOX      	=  new ServerCommand("Music Inbox");
	public static final ServerCommand MANAGE_MY_MUSIC	=  new ServerCommand("Manage Ringback Tones");
	public static final ServerCommand SETTINGS			=  new ServerCommand("Settings");
	
	public static final ServerCommand RECENT_PURCHASE	=  new ServerCommand("Recent Purchases");
	public static final ServerCommand MY_RINGBACK_TONES	=  new ServerCommand("My Ringback Tones");
	public static final ServerCommand MY_JUKEBOXES		=  new ServerCommand("My Jukeboxes");
	public static final ServerCommand MY_MUSIC	        =  new ServerCommand("My Music");
	public static final ServerCommand MY_RINGTONES		=  new ServerCommand("My Ringtones");
	public static final ServerCommand MY_CALLER_IDS		=  new ServerCommand("My Caller IDs");
	
	public static final ServerCommand ARTIST_ALERT_SETTINGS  = new ServerCommand("Artist Alert Settings");
	public static final ServerCommand GENRE_PREFERENCES		 = new ServerCommand("Genre Preferences");
	public static final ServerCommand MEMORY_STORAGE		 = new ServerCommand("Memory/Storage");
	
	public static final ServerCommand DOWNLOAD              = new ServerCommand("Download");
	
	public static final ServerCommand ARTIST_ALERTS 			 = new ServerCommand ("Artist Alerts");
	public static final ServerCommand FRIEND_RECOMMENDATIONS	 = new ServerCommand ("Friend Recommendations");
	public static final ServerCommand VERIZON_RECOMMENDS 		 = new ServerCommand ("Verizon Recommends");
	
	/**
	 * Both tables are keyed by catalog path and filled only by saveCommand.
	 */
	private static Hashtable displayNames = new Hashtable();
	private static Hashtable categoryIds = new Hashtable();
	
	/**
	 * The protocol string for this command, also used as its lookup key.
	 */
	public final String commandName;	
	
	/**
	 * A private constructor keeps the set of commands fixed to the constants above.
	 */
	private ServerCommand(String commandName) {
        this.commandName = commandName;
    
	}	
	
	public static String getCategoryId(ServerCommand command) {
		
		return getCategoryId(command.commandName);
	}
	
	/**
	 * Returns null for a path that has not been saved.
	 */
	public static String getCategoryId(String catalogPath) {
		
		String id = (String)categoryIds.get(catalogPath);
		return id;
	}
	
	public static String getDisplayName(ServerCommand command) {
		
		return getDisplayName(command.commandName);
	}
	
	public static String getDisplayName(String catalogPath) {
		
		String name = (String)displayNames.get(catalogPath);
		
		return name;
	}
	
	public static void saveCommand(String catalogPath, String displayName, String categoryId) {

		// Hashtable rejects null keys and values with NullPointerException; saving a path again
		// overwrites both entries.
		displayNames.put(catalogPath, displayName);
		categoryIds.put(catalogPath, categoryId);
	}
}
