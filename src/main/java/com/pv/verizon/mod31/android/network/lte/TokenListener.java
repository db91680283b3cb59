package com.pv.verizon.mod31.android.network.lte;

/**
 * The interface for notification for 1xEvDo token results.
 *
 */
public interface TokenListener {
    /**
     * Handle result for 1xEvDo token.
     * @param result The result for 1xEvDo token.
     */
    void onTokenResultListener(LTEResultData result);
}
