/*
 * Runs jobs one at a time, in arrival order, on whatever thread calls run. addJob appends under
 * the queue's lock and wakes the worker. run takes the head of the queue under that lock, then
 * executes it outside the lock, so callers adding or cancelling jobs are not blocked while a job
 * runs. The running job sits in a static field that the cancel methods read without the lock.
 */
package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

public class JobQueue implements Runnable {
	
    private static final boolean DEBUG = false;
    private static JobQueue instance = null;
    /**
     * Set by run while a job executes; cleared when it finishes or by cancelAllJobs.
     */
    private static Job currentJob = null;
    private Vector queue = new Vector();
    private boolean stop;

    private JobQueue() {}

    private void debug(final String text) {
        Logger.logInfo("JobQueue " + text);
    }

    /**
     * Wakes any thread waiting in run and drops the singleton, so the next getInstance builds a
     * new, empty queue.
     */
    public static void destroyInstance() {
        synchronized (instance.queue) {
            instance.queue.notifyAll();
        }
        instance = null;
    }

    public static JobQueue getInstance() {
        if (instance == null) {
            instance = new JobQueue();
        }
        return instance;
    }

    public void addJob(final Job job) {
        synchronized (queue) {
            queue.addElement(job);
            queue.notifyAll();
        }
        Thread.yield();
    }

    /**
     * Warns the running job with aboutToKill before clearing the queue, then kills it. Cancelled
     * queued jobs are removed so run cannot pick them up. currentJob is read again before kill
     * because run may have finished the job in the meantime.
     */
    public void cancelAllJobs() {
        Job running = currentJob;
        if (running != null) {
            running.aboutToKill();
        }
        synchronized (queue) {
            for (int i = 0; i < queue.size(); i++) {
                ((Job) queue.elementAt(i)).cancel();
            }
            queue.removeAllElements();
        }
        running = currentJob;
        if (running != null) {
            running.kill();
            currentJob = null;
        }
    }

    /**
     * Compares names after trimming both sides. If the running job matches, only it is cancelled
     * and the queue is left alone; otherwise only the first queued job with that name is cancelled
     * and removed.
     */
    public void cancelJob(final String jobName) {
        final Job running = currentJob;
        if (running != null && running.name.trim().equals(jobName.trim())) {
            running.cancel();
        } else {
            synchronized (queue) {
                for (int i = 0; i < queue.size(); i++) {
                    if (((Job) queue.elementAt(i)).name.trim().equals(jobName.trim())) {
                        ((Job) queue.elementAt(i)).cancel();
                        queue.removeElementAt(i);
                        break;
                    }
                }
            }
        }
    }

    protected void debugError(final String text) {
        Logger.logError("JobQueue " + text);
    }

    public Job getCurrentJob() {
        return currentJob;
    }

    public void run() {
        try {
            while (!stop) {
                synchronized (queue) {
                    // Loops until a job is taken or stop is set; the continue re-checks the
                    // condition, which now fails because currentJob is set.
                    while (currentJob == null && !stop) {
                        if (queue.size() > 0) {
                            currentJob = (Job) queue.elementAt(0);
                            queue.removeElementAt(0);
                            continue;
                        } else {
                            try {
                                queue.wait();
                            } catch (InterruptedException e) {
                                // ignore
                            }
                        }
                    }
                }
			
                // A job's exception is logged so that one failing job does not end the loop;
                // currentJob is then cleared so the next pass takes a new job.
                if (currentJob != null) {
                    try {
                        currentJob.executeJob();
                    } catch (Exception e) {
                        debugError("Exception while executing the job " + e);
                    }
                    currentJob = null;
                }
            }
        } catch (Exception e1) {
            System.out.println("JObQueue Exception " + e1);
        }
    }

    /**
     * Only sets the flag; run sees it after the current job ends or once woken from wait.
     */
    public void stop() {
        stop = true;
    }
	
}
