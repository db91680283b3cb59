package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.WhatsHotJobWorker;

/**
 * The concrete Job that retrieves the "what's hot" content of a group. Each instance enqueues
 * itself while it is being constructed.
 */
public class WhatsHotJob extends GetContentByGroupJob {
	/**
	 * The worker that executes the job.
	 */
	
	private WhatsHotJobWorker worker;

	/**
	 * Constructs a <b>WhatsHotJob</b> instance. A <b>WhatsHotJobWorker</b>
	 * instance is constructed for the newly constructed <b>Job</b>
	 * 
	 * @param listener
	 *          The <b>JobListener</b> instance to notify each time any of the
	 *          relevant Job events occur.
	 * @param groupId
	 *          The id of the group subscribed to, owned by or added to by
	 *          subscriber
	 */
	public WhatsHotJob(JobListener listener, int groupId) {
		
		// "whatsHot" is the job name used when logging this job's activities.
		this(listener, groupId, "whatsHot");
	}

	/**
	 * Constructs a <b>WhatsHotJob</b> instance with the given job name. A
	 * <b>WhatsHotJobWorker</b> instance is constructed for the <b>Job</b>
	 * being constructed.
	 * 
	 * @param listener
	 *          The <b>JobListener</b> instance to notify each time any of the
	 *          relevant Job events occur.
	 * @param groupId
	 *          The id of the group subscribed to, owned by or added to by
	 *          subscriber
	 * @param jobName
	 *          The name given to the job, to be used when logging job
	 *          activities
	 */
	public WhatsHotJob(JobListener listener, int groupId, String jobName) {
		super(listener, jobName);
		// The worker must be assigned before initJob and enqueueThis run, because getJobWorker
		// returns this field and it is null until this line.
		this.worker = new WhatsHotJobWorker(this,groupId);
		// Need to call initJob after worker is set
		worker.initJob();
		// Enqueue this job
		enqueueThis();
	}

	/**
	 * Implementation of the abstract method defined in <b>Job</b>. This method is
	 * called to provide the job worker instance residing
	 * within the job.
	 * 
	 * @return The job worker instance
	 * @see <b>Job</b>
	 */
	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
