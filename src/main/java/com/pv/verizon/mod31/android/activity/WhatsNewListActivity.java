/*
 * Supplies the new-items list screen to BaseWhatsHotWhatsNewActivity, building paged WhatsNewJob
 * requests whose name depends on the content type. An intent extra read in onCreate_Impl can make
 * the screen open on ringback tones instead of INITIAL_CONTENT_TYPE. The same extra changes what
 * the back soft key reports to the caller.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.network.job.WhatsNewJob;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class WhatsNewListActivity extends BaseWhatsHotWhatsNewActivity {

    /**
     * False unless the launching intent carries the launchIntoRbtPage extra as true; drives both
     * getInitialContentType and handleBackSoftKey.
     */
    private boolean launchIntoRbtPage = false;
    
    public WhatsNewListActivity() {
        super(Screen.SCRN_WHATSNEW, PurchaseStateManager.PurchaseState.WHATS_NEW, ServerCommand.WHATS_NEW);
    }

    public static String getTitleText(Context context, Intent intent) {
        String title = ServerCommand.getDisplayName(ServerCommand.WHATS_NEW);
        
        if(title == null)
        {
            title = context.getString(R.string.Title_WhatsNew);
        }
        
        // The server name, or the resource fallback, is passed on to the shared title helper
        // together with INITIAL_CONTENT_TYPE.
        return BaseFilteredMusicItemsActivity.getScreenTitle(context, title, INITIAL_CONTENT_TYPE);
    }
    
    /**
     * Same mapping as the hot list but with the whatsNew request names; for example RINGTONE gives
     * "whatsNewRingtones", and any type other than the three throws IllegalArgumentException.
     */
    private static String jobNameForContentType(ContentType contentType)
    {
        String jobName;
        
        switch(contentType)
        {
        case RINGBACK_TONE:
            jobName = "whatsNewRingbacktones";
            break;
            
        case RINGTONE:
            jobName = "whatsNewRingtones";
            break;
            
        case SONG:
            jobName = "whatsNewMusic";
            break;
            
        default:
            throw new IllegalArgumentException("Content type " + contentType.name() 
                    + " not expected for What's New list");
        }
        
        return jobName;
    }

    @Override
    protected ContentType getInitialContentType()
    {
        return launchIntoRbtPage ? ContentType.RINGBACK_TONE : INITIAL_CONTENT_TYPE;
    }
    
    @Override
    protected PagedJobFactory getJobFactory(ContentType initialContentType)
    {
        return new WhatsNewJobFactory(initialContentType);
    }

    @Override
    protected void handleBackSoftKey()
    {
        if(launchIntoRbtPage)
        {
            // Tell the caller to return to the ringback tone store
            setResult(13);
        }

        // The result is set before the base handling runs, so it is already in place if that
        // handling ends the activity.
        super.handleBackSoftKey();
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState)
    {
        
        Intent intent = getIntent();
        if(intent != null)
        {
            Bundle extras = intent.getExtras();
            
            if(extras != null)
            {
                // Bundle.getBoolean yields false when the key is absent; the flag is set before
                // super.onCreate_Impl so any base setup that asks getInitialContentType already
                // sees it.
                launchIntoRbtPage = extras.getBoolean("com.pv.verizon.mod31.android.launchIntoRbtPage");
            }
        }
        
        super.onCreate_Impl(savedInstanceState);
    }
    
    private class WhatsNewJobFactory implements PagedJobFactory
    {
        private String jobName;
        
        WhatsNewJobFactory(ContentType contentType)
        {
            this.jobName = jobNameForContentType(contentType);
        }
        
        @Override
        public Job getJob(JobListener jobListener, int pageNum)
        {
            return new WhatsNewJob(jobListener, pageNum, jobName);
        }

        @Override
        public String getJobName()
        {
            return jobName;
        }
    }
}
