package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.WhatsNewJobWorker;

/**
 * The concrete Job definition for retrieving the "what's new" content of a group
 *
 */
public class WhatsNewJob extends GetContentByGroupJob {
	/**
	 * The worker that executes the job.
	 */
	private WhatsNewJobWorker worker;

	/**
	 * Constructs a <b>WhatsNewJob</b> instance. A <b>WhatsNewJobWorker</b>
	 * instance is constructed for the newly constructed <b>Job</b>
	 * @param listener The <b>JobListener</b> instance to notify each time any of the relevant Job events occur.
	 * @param groupId The id of the group subscribed to, owned by or added to by subscriber
	 */
	public WhatsNewJob(JobListener listener, int groupId) {
		// "whatsNew" is the job name used when logging. The group id is passed on to the worker.
		this(listener, groupId, "whatsNew");
	}

	/**
	 * Constructs a <b>WhatsNewJob</b> instance with the given job name. A <b>WhatsNewJobWorker</b>
	 * instance is constructed for the <b>Job</b> being constructed.
	 * @param listener The <b>JobListener</b> instance to notify each time any of the relevant Job events occur.
	 * @param groupId The id of the group subscribed to, owned by or added to by subscriber
	 * @param jobName The name given to the job, to be used when logging job activities
	 */
	public WhatsNewJob(JobListener listener, int groupId, String jobName) {
		super(listener, jobName);
		// Assigned before initJob and enqueueThis, since getJobWorker hands out this field and it
		// stays null until this assignment.
		this.worker = new WhatsNewJobWorker(this,groupId);
		// Need to call initJob after worker is set
		worker.initJob();
		// Enqueue this job
		enqueueThis();
	}
	
	/**
	 * Implementation of the abstract method defined in <b>Job</b>. This method is called
	 * to provide the job worker instance residing within the job.
	 * @return The job worker instance
	 * @see <b>Job</b>
	 */
	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
