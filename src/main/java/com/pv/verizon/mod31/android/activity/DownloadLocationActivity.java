/*
 * Screen that shows how much space a download needs and offers the storage location or cancel.
 * Title, memory label, required bytes and available bytes arrive as intent extras, and sizes are
 * formatted by displayRequiredMemory. The screen closes with result 4 for the location button or 3
 * for cancel.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class DownloadLocationActivity extends BaseMODActivity
{
	private static final boolean DEBUG = false;
    // sizes of data in bytes
	
    private static final long KiloByte = 1024;
    /**
     * 1,048,576 bytes.
     */
    private static final long MegaByte = KiloByte * KiloByte;
    private static final long GibiByte = MegaByte * KiloByte;
	
    private View.OnClickListener memoryLabelButtonClickListener = new View.OnClickListener()
	{
		public void onClick(View v) 
		{
			// Result code 4 tells the launching activity that the location button was chosen.
			setResult(4);
			finish();
		}
	};
	
    private View.OnClickListener cancelButtonClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			setResult(3);
			finish();
		}
	};
	
	/**
	 * Sizes above one megabyte are shown in MB, and anything else in KB, with one decimal digit
	 * that is truncated, not rounded. For example, 1572864 gives "1.5 MB", 1536 gives "1.5 KB",
	 * and exactly 1048576 gives "1024.0 KB". Zero or negative values give "0" with no unit.
	 */
	private String displayRequiredMemory(long size)
    {
		String ret = "";
    	long divider = MegaByte;
        String unit = "MB";
        
        if ( size <= 0 )
        {
        	ret = Long.toString(0);
        }
        else
        {
        	if ((size) > MegaByte)
            {
            	unit = "MB";
                divider = MegaByte;
            }
            else
            {
            	unit = "KB";
                divider = KiloByte;
            }

            // first decimal digit of the fractional part
            String strRemainder = Long.toString( (size%(divider)) * 10 / divider);
            
            if(strRemainder.length() > 1)
            {
            	strRemainder = strRemainder.substring(0,1);
            }
            
            ret = (size / divider) + "." + strRemainder + " " + unit;
        }
        
        return ret;
    }
	
    @Override
	public void onCreate_Impl(Bundle savedInstanceState) 
	{    
		setContentView(R.layout.download_location);
		setScreenTitle(getTitleResourceID());
		registerSoftkeys(SoftkeyBar.HELP);
        

	    String title = getIntent().getStringExtra("com.pv.verizon.mod31.android.title");
		String memoryLabelRequired = getIntent().getStringExtra("com.pv.verizon.mod31.android.memoryLabel");
	    // Missing size extras default to 0, which displays as "0".
	    long  memoryValueRequired = getIntent().getLongExtra("com.pv.verizon.mod31.android.memoryValue",0);
	    long phoneStorageRemaining = getIntent().getLongExtra("com.pv.verizon.mod31.android.availableSpace", 0);
	    
	    TextView downloadLocationText = (TextView)findViewById(R.id.downloadLocation);
		// The message is formatted with the title, the required size and the memory label, in that
		// order.
		downloadLocationText.setText(this.getString(R.string.Download_Location, title, displayRequiredMemory(memoryValueRequired), memoryLabelRequired));
	    
		Button memoryLabelButton = (Button)findViewById(R.id.memory_label_button);
		// The memory label and the free space are separated by a tab on the button.
		memoryLabelButton.setText(memoryLabelRequired + "\t" + displayRequiredMemory(phoneStorageRemaining));
		memoryLabelButton.setOnClickListener(memoryLabelButtonClickListener);

		((Button)findViewById(R.id.cancel_button)).setOnClickListener(cancelButtonClickListener);
	}

    private static int getTitleResourceID()
    {
    	return R.string.Title_Download;
    }

	/**
	 * Static so a caller can get the title without an instance; the intent is not read.
	 */
	public static String getTitleText(Context context, Intent intent)
	{
		return context.getString(getTitleResourceID());
	}

}
