/*
 * Single-method callback through which a producer reports each received segment by its index.
 */
package com.pv.verizon.mod31.android.network.job;

/**
 * Notified when a segment of data has been received.
 */
public interface OnSegmentReceivedListener {
	public void onSegmentReceived(int index);
}
