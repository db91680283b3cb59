/*
 * Reports free storage in bytes, either for the app's internal files directory or for mounted
 * external storage, through a lazily created singleton whose two public methods share one
 * StatFs-based helper.
 */
package com.pv.verizon.mod31.android.util;

import android.os.Environment;
import android.os.StatFs;

import com.pv.verizon.mod31.android.activity.BaseMODActivity;

import java.io.File;

public final class DevUtils {

	/**
	* Singleton instance of this class
	*/
	private static DevUtils devUtils = null;
	
	/**
	* Get the singleton instance of this class
	* 
	* @return A single instance of this class
	*/
	public static DevUtils getInstance() {
		if( devUtils == null ) {
			devUtils = new DevUtils();
		}
		return devUtils;
	}
		
	private long getAvailableSpace(File path) {
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Free bytes are available blocks times block size, both long, e.g. 1000 blocks of 4096
		// bytes give 4,096,000.
		return availableBlocks * blockSize;
	}
	
	public long getPhoneMemory(BaseMODActivity ma){
		return getAvailableSpace(ma.getFilesDir());
	}
	
	public long getSDCardMemory() {
		String externalStorageState = Environment.getExternalStorageState();
		// Any state other than fully mounted, read-only included, yields -1 instead of a size.
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState)){
			return getAvailableSpace(Environment.getExternalStorageDirectory());
		} else {
			return -1;
		}
	}
}
