package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.CatalogHomeJobWorker;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

/**
 * This job is responsible for getting the catalog home information.
 */

public class CatalogHomeJob extends GetContentByGroupJob {

	private CatalogHomeJobWorker worker;

	/**
	 * Constructor -- Creates a new job worker and begins its execution
	 * 
	 * @param _contentListener
	 */
	
	public CatalogHomeJob(JobListener _contentListener) {
		// Takes no request arguments; the job name "catalogHome" and the default http GET
		// transport are fixed.
		super(_contentListener, "catalogHome");
		worker = new CatalogHomeJobWorker(this);
		worker.initJob();
		// Runs after initJob because getJobWorker returns this field.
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
