/*
 * Requests a list of friends' mdns through a GetFriendsMDNListJobWorker over HTTPS GET, starting
 * at startingIndex, and the static getJobName exposes the job's name without needing an instance.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.recommend.GetFriendsMDNListJobWorker;

public class GetFriendsRcmdsMDNListJob extends NativeJob {
	private GetFriendsMDNListJobWorker worker;

	public GetFriendsRcmdsMDNListJob(JobListener _contentListener, boolean useTemplate, int startingIndex) {
		super(_contentListener, "getFriendsMdnList", "https://"
				+ ApplicationSettings.getInstance().getBaseUrl(), true);

		worker = new GetFriendsMDNListJobWorker(this, startingIndex);

		worker.initJob();
		enqueueThis();
	}

	/**
	 * Must stay equal to the name passed to super in the constructor, because the two places spell
	 * the job name separately.
	 */
	public static String getJobName() {
		return "getFriendsMdnList";
	}

	@Override
	protected JobWorker getJobWorker() {
		return worker;
	}
}
