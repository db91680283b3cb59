package com.pv.verizon.mod31.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Utility class to scale values from property file. Values in the form "Xdip"
 * are converted from dip to pixels and rounded to the nearest integer; any
 * other value is parsed as a plain integer pixel value.
 *
 */
public class DipScaler {
	private float scaleFactor;
	
	public DipScaler(Context context){
		// Read once at construction. Later display changes are not picked up.
		scaleFactor = getDisplayMetrics(context).density;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager windowMngr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowMngr.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics;
	}
	
	/**
	 * With density 1.5, "10dip" gives 15 and "3dip" gives 4.5, rounded to 5. Any other text must
	 * be a plain integer, so "10px" throws NumberFormatException. The value must not be null.
	 */
	public int getPixelValue(String valueToConvertFromProps){
		int pixelValueToUse;
		if (valueToConvertFromProps.endsWith("dip")) {
			float dipValue = Float.parseFloat(valueToConvertFromProps.substring(0,
			valueToConvertFromProps.length() - 3));
			pixelValueToUse = Math.round(dipValue * scaleFactor);
		} else {
			pixelValueToUse = Integer.parseInt(valueToConvertFromProps);
		}
		return pixelValueToUse;
	}
}
