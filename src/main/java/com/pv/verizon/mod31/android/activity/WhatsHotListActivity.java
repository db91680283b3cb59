/*
 * Supplies the hot-items list screen to BaseWhatsHotWhatsNewActivity. The constructor passes its
 * screen, purchase state and server command. getJobFactory returns a factory whose paged
 * WhatsHotJob requests use a job name chosen from the content type.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.network.job.WhatsHotJob;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class WhatsHotListActivity extends BaseWhatsHotWhatsNewActivity
{

    public WhatsHotListActivity() 
    {
        super(Screen.SCRN_WHATSHOT, PurchaseStateManager.PurchaseState.WHATS_HOT, ServerCommand.WHATS_HOT);
    }

    /**
     * Falls back to the Title_WhatsHot string resource only when the server gives no display name;
     * the intent is not read.
     */
    public static String getTitleText(Context context, Intent intent) 
    {
        String title = ServerCommand.getDisplayName(ServerCommand.WHATS_HOT);
        
        if(title == null)
        {
            title = context.getString(R.string.Title_WhatsHot);
        }
        
        return title;
    }
    
    /**
     * Maps each supported content type to its request name, for example SONG gives
     * "whatsHotMusic"; any other type throws IllegalArgumentException, so no factory can be built
     * for it.
     */
    private static String jobNameForContentType(ContentType contentType)
    {
        String jobName;
        
        switch(contentType)
        {
        case RINGBACK_TONE:
            jobName = "whatsHotRingbacktones";
            break;
            
        case RINGTONE:
            jobName = "whatsHotRingtones";
            break;
            
        case SONG:
            jobName = "whatsHotMusic";
            break;
            
        default:
            throw new IllegalArgumentException("Content type " + contentType.name() 
                    + " not expected for What's Hot list");
        }
        
        return jobName;
    }

    @Override
    protected PagedJobFactory getJobFactory(ContentType initialContentType)
    {
        return new WhatsHotJobFactory(initialContentType);
    }
    
    private class WhatsHotJobFactory implements PagedJobFactory
    {
        private String jobName;
        
        /**
         * The job name is fixed here, so each factory serves one content type and an unsupported
         * type fails at construction rather than on the first page request.
         */
        WhatsHotJobFactory(ContentType contentType)
        {
            this.jobName = jobNameForContentType(contentType);
        }
        
        @Override
        public Job getJob(JobListener jobListener, int pageNum)
        {
            return new WhatsHotJob(jobListener, pageNum, jobName);
        }

        @Override
        public String getJobName()
        {
            return jobName;
        }
    }
}
