/*
 * Runs a cancelled job's executeJob on the test thread; the timeout fails the test if a cancelled
 * job still waits.
 */
package com.pv.verizon.mod31.common.network.job;

import org.junit.Test;

/** How a queued job runs: the queue waits in executeJob until the job is done. */
public class JobRunTest {

	@Test(timeout = 10000)
	public void aJobCancelledBeforeItRunsEndsAtOnce() {
		CommonJob job = new FieldEncodingTest.WireJob() {
			@Override
			public String getURL() {
				return "http://localhost/";
			}
		};
		job.cancel();
		job.executeJob();
	}
}
