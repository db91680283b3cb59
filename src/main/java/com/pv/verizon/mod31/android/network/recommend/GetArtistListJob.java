/*
 * Requests the artist list for a category as a queued native job over http, handing the category
 * id, its name and numtries to the worker.
 */
package com.pv.verizon.mod31.android.network.recommend;

import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.GetArtistListJobWorker;

public class GetArtistListJob  extends NativeJob{

	GetArtistListJobWorker worker;

	public GetArtistListJob(JobListener jl,
			String catId, String catName, int numtries)
	{
		// The name comes from the static getJobName, which can be called before super returns. The
		// last argument is true here, whereas the other jobs shown pass false.
		super(jl, getJobName(), "http://"+ApplicationSettings.getInstance().getBaseUrl(), true);

		worker = new GetArtistListJobWorker(this, catId, catName, numtries);
		worker.initJob();
		this.enqueueThis();
	}

	public static String getJobName()
	{
		return "getArtistList";
	}


	@Override
	protected JobWorker getJobWorker() {	
		return worker;
	}

}
