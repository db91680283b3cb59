/*
 * Requests a leaderboard of the given type through a LeaderBoardJobWorker, always passing it the
 * fixed value 1 as its last argument, then initializes the worker and enqueues the job over the
 * default HTTP GET.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.LeaderBoardJobWorker;

public class LeaderBoardItemJob extends GetContentByGroupJob {
    private LeaderBoardJobWorker worker;
    public LeaderBoardItemJob(JobListener _contentListener, String type) {
        super(_contentListener, "leaderBoard");
        worker = new LeaderBoardJobWorker(this, type, 1);
        worker.initJob();
        enqueueThis();
    }

    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }
}
