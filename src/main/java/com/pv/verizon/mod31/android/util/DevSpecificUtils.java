/*
 * Picks a media-related behaviour from the device id held by the application settings singleton.
 * Both public methods read that id on every call and compare it against the fixed codes in the
 * nested enum. The first branch that matches decides the result. shouldInsertMediaIntoDatabase
 * answers yes for two codes. getMediaLibraryIntent builds an intent that opens a music library,
 * falling back to a generic audio view for any unlisted id.
 */
package com.pv.verizon.mod31.android.util;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.pv.verizon.mod31.common.ApplicationSettings;

public class DevSpecificUtils {

	// Device codes that need a device specific media library intent
    enum DeviceIds {
    	HITACHI_C771("C771"), 
    	HTC_ERIS("desirec"),
    	HTC_INCREDIBLE("inc"),
    	HTC_INCREDIBLE2("vivow"),
    	HTC_LEXIKON("lexikon"),
    	HTC_MOCHA("mecha"),
    	LG_ALLY("aloha"), 
    	LG_THUNDER("thunderc"), 
    	LG_ENVYTOUCH2("envt2"), 
    	LG_BRYCE("bryce"), 
    	MOTOROLA_CALGARY("calgary"), 
    	MOTOROLA_DROID("sholes"), 
    	MOTOROLA_DROIDX("cdma_shadow"),
    	MOTOROLA_DROID2("cdma_droid2"), 
    	MOTOROLA_DROID3("cdma_solana"), 
    	MOTOROLA_DROID2WE("cdma_droid2we"),
    	MOTOROLA_CIENA("cdma_ciena"), 
    	MOTOROLA_VENUS2("cdma_venus2"), 
    	MOTOROLA_ETNA("etna"), 
    	MOTOROLA_DAYTONA("daytona"), 
    	SAMSUNG_MAX("SCH-I100"), 
    	SAMSUNG_ATLAS("SCH-I500"),
    	SAMSUNG_GARNET("SCH-I400"),
    	SAMSUNG_TABLET("SCH-I800"), 
    	SAMSUNG_STEALTH("SCH-I510"), 
    	SONY_ZEUS("R800x");
    	
    	/**
    	 * Private, but the enclosing class reads it directly, which Java permits for a nested
    	 * type.
    	 */
    	private final String deviceId;
    	
    	DeviceIds(String deviceId){
    		this.deviceId = deviceId;
    	}
    }
    
    public static boolean shouldInsertMediaIntoDatabase(){
    	// The id must be non-null, since matches is invoked on it directly.
    	String deviceId = ApplicationSettings.getInstance().getDeviceId();
    	// String.matches treats each code as a regular expression that must cover the whole id, so
    	// "cdma_droid2" does not match "cdma_droid2we". No code here contains regex
    	// metacharacters, so each test acts as exact, case-sensitive equality.
    	if(deviceId.matches(DeviceIds.MOTOROLA_DROID2.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_DROIDX.deviceId)){
    		return true;
    	} else {
    		return  false;
    	}
    }
    
    /**
     * Branches are tested top to bottom and the first match wins; an id listed in no branch
     * reaches the generic audio view at the end.
     */
    public static Intent getMediaLibraryIntent(){
    	Intent mediaIntent;
    	String deviceId = ApplicationSettings.getInstance().getDeviceId();
    	if(deviceId.matches(DeviceIds.HTC_INCREDIBLE.deviceId)
    			|| deviceId.matches(DeviceIds.HTC_INCREDIBLE2.deviceId)
    			|| deviceId.matches(DeviceIds.HTC_MOCHA.deviceId)){
    		// Pick intent on an empty URI with an album directory type, leaving the system to
    		// resolve which activity lists albums.
    		mediaIntent =  new Intent(Intent.ACTION_PICK);
    		mediaIntent.setDataAndType(Uri.EMPTY, "vnd.android.cursor.dir/album");
    	} else if(deviceId.matches(DeviceIds.HTC_LEXIKON.deviceId)
    			|| deviceId.matches(DeviceIds.HTC_ERIS.deviceId)){
    		// Launcher intent with an explicit component: only that package and class can receive
    		// it, so starting it where the component is absent throws ActivityNotFoundException
    		// instead of offering a chooser.
    		mediaIntent = new Intent(Intent.ACTION_MAIN);
    		mediaIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        	mediaIntent.setComponent(new ComponentName("com.htc.music", "com.htc.music.HtcMusic"));
    	} else if(deviceId.matches(DeviceIds.SAMSUNG_ATLAS.deviceId) 
    			|| deviceId.matches(DeviceIds.SAMSUNG_GARNET.deviceId)){
    		mediaIntent = new Intent(Intent.ACTION_MAIN);
    		mediaIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        	mediaIntent.setComponent(new ComponentName("com.sec.android.app.music", "com.sec.android.app.music.list.activity.MpMainTabActivity"));
    	} else if(deviceId.matches(DeviceIds.SAMSUNG_TABLET.deviceId)) {
    		mediaIntent = new Intent(Intent.ACTION_MAIN);
    		mediaIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        	mediaIntent.setComponent(new ComponentName("com.android.music", "com.android.music.list.activity.MpMainTabActivity"));
    	} else if(deviceId.matches(DeviceIds.HITACHI_C771.deviceId)
    			|| deviceId.matches(DeviceIds.LG_ALLY.deviceId)
    			|| deviceId.matches(DeviceIds.LG_THUNDER.deviceId)
    			|| deviceId.matches(DeviceIds.LG_ENVYTOUCH2.deviceId)
    			|| deviceId.matches(DeviceIds.LG_BRYCE.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_CALGARY.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_DROID2.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_DROID3.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_DROIDX.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_DROID2WE.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_VENUS2.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_CIENA.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_ETNA.deviceId)
    			|| deviceId.matches(DeviceIds.MOTOROLA_DAYTONA.deviceId)
    			|| deviceId.matches(DeviceIds.SAMSUNG_MAX.deviceId)
    			|| deviceId.matches(DeviceIds.SAMSUNG_STEALTH.deviceId)
    			|| deviceId.matches(DeviceIds.SONY_ZEUS.deviceId)) {
    		// Includes both codes for which shouldInsertMediaIntoDatabase returns true, so those
    		// devices also get this browser component.
    		mediaIntent = new Intent(Intent.ACTION_MAIN);
    		mediaIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            	mediaIntent.setComponent(new ComponentName("com.android.music",
             	           "com.android.music.MusicBrowserActivity"));
    	} else if(deviceId.matches(DeviceIds.MOTOROLA_DROID.deviceId)) {
    		mediaIntent = new Intent(Intent.ACTION_MAIN);
    		mediaIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        	// From API level 8 on, a different package hosting the same browser class is targeted.
        	if (Build.VERSION.SDK_INT >= 8) {
            	mediaIntent.setComponent(new ComponentName("com.google.android.music",
            	          "com.android.music.MusicBrowserActivity"));
        	} else {
                mediaIntent.setComponent(new ComponentName("com.android.music",
                         "com.android.music.MusicBrowserActivity"));	
        	}
    	} else {
    		// Fallback for every unlisted id: a view intent over the external audio content URI
    		// with an audio wildcard type, handled by whichever installed app resolves it.
    		mediaIntent = new Intent(Intent.ACTION_VIEW);
    		mediaIntent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*");
    	}
		return mediaIntent;	
    }
}
