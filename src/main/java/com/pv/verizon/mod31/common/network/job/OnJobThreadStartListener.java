package com.pv.verizon.mod31.common.network.job;

/**
 * Listener interface for knowing when a job thread has started.
 */
public interface OnJobThreadStartListener {

    /**
     * Called when a job thread has started. It takes no arguments and returns nothing.
     */
    public void onJobThreadStart();
}
