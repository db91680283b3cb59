package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.GenreJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class GenresJob extends GetContentByGroupJob {
	private GenreJobWorker worker;

	/**
	 * Constructor.  
	 * 
	 * @param _contentListener
	 *            The content listener that will receive the onSuccess or onFailure callbacks depending on the outcome 
	 * @param contentType 
	 * 				The type of content to be retrieved for the genres.
	 */
	
	public GenresJob(JobListener _contentListener, int contentType, String mdn) {
		// Uses "getGenres" as the logged name; call the four-argument form to log under another
		// name.
		this(_contentListener, contentType, "getGenres", mdn);
	}

	/**
	 * Constructor.  
	 * 
	 * @param _contentListener
	 *            The content listener that will receive the onSuccess or onFailure callbacks depending on the outcome 
	 * @param contentType 
	 * 				The type of content to be retrieved for the genres.
	 * @param jobName	
	 * 				The name of the job
	 */
	
	public GenresJob(JobListener _contentListener, int contentType, String jobName, String mdn) {
		super(_contentListener, jobName);
		// The worker takes mdn before contentType, the reverse of this constructor's order, so
		// keep the order straight when adding arguments.
		worker = new GenreJobWorker(this, mdn, contentType);
		worker.initJob();
		enqueueThis();
	}

	/**
	 * {@inheritDoc}
	 */
	
	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
