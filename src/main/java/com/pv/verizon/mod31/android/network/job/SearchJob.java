/*
 * Runs a content search: the job name is chosen from the content type, and the search text and npp
 * go to a SearchJobWorker. The job is initialized and queued from the constructor, over HTTP with
 * the session cookie flag set.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.SearchJobWorker;

public class SearchJob extends NativeJob {
	
	private SearchJobWorker worker;

	public SearchJob(JobListener listener, ContentType contentType, String searchText, int npp) {
		super(listener, jobNameForContentType(contentType), "http://" + ApplicationSettings.getInstance().getBaseUrl(),true);
		worker = new SearchJobWorker(this, searchText, npp);
		worker.initJob();
		enqueueThis();
	}
	
	/**
	 * Maps the five searchable types to job names, e.g. RINGTONE gives "searchRingtones". Any
	 * other type throws IllegalArgumentException, which aborts the constructor before the worker
	 * is built. A null contentType throws NullPointerException at the switch.
	 */
	public static String jobNameForContentType(ContentType contentType) {
        String result = "";
        switch (contentType) {
            case SONG:
                result = "searchMusic";
                break;
            case RINGTONE:
            	result = "searchRingtones";
                break;
            case RINGBACK_TONE:
                result = "searchRingbacktones";
                break;
            case ALBUM:
                result = "searchAlbum";
                break;
            case BUNDLE:
                result = "searchBundle";
                break;
            default:
                throw new IllegalArgumentException("Content type " + contentType.name() + " not expected for SearchJob");
        }
        return result;
    }

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
