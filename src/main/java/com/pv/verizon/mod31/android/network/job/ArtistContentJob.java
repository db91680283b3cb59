package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.ArtistContentJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

public class ArtistContentJob extends GetContentByGroupJob {

	/**
	 * The worker instance responsible for all functionality contained in this
	 * job.
	 */
	
	private ArtistContentJobWorker worker;

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public ArtistContentJob(JobListener _contentListener, String artistId,
			int startingIndex, String jobName) {
		// This shorthand always sets useTemplate to true; call the five-argument form to turn it
		// off.
		this(_contentListener, artistId, startingIndex, jobName, true);
		
	}

	/**
	 * Constructor - creates the job, its job worker and enqueues the job when completed.
	 * 
	 * @param _contentListener
	 *            The content listener.
	 */
	
	public ArtistContentJob(JobListener _contentListener, String artistId,
			int startingIndex, String jobName, boolean useTemplate) {
		super(_contentListener, jobName);
		// The worker is created with this job before the constructor ends, so the worker field is
		// still null while the worker's own constructor runs.
		worker = new ArtistContentJobWorker(this, artistId, useTemplate, startingIndex);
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
