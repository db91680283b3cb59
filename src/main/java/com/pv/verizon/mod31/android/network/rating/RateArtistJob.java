/*
 * Submits an artist rating as a queued native job, sent over plain http to the configured base
 * URL, whose worker carries the artist id, name and rating.
 */
package com.pv.verizon.mod31.android.network.rating;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.RateArtistJobWorker;

public class RateArtistJob extends NativeJob {
	
	 RateArtistJobWorker worker;		
	
	public RateArtistJob(JobListener jl, String artistId, String artistName, int rating) {
		super(jl, "rateArtist", "http://"+ApplicationSettings.getInstance().getBaseUrl(), false);
		
		worker = new RateArtistJobWorker(this, artistId, artistName, rating);
		// The worker is built and initialised before enqueueThis, so getJobWorker returns it
		// rather than null once the job is queued.
		worker.initJob();
		this.enqueueThis();
	}
	
	
	@Override
	protected JobWorker getJobWorker(){
		return worker;
	}

}
