/*
 * Outcome codes LTESecurity passes to its TokenListener from token queries, deletes and timers.
 */
package com.pv.verizon.mod31.android.network.lte;

public enum LTEResultData {
    SUCCESS,
    SSO_LOGIN_CLIENT_LAUNCH_FAILED, 
    SSO_LOGIN_CLIENT_ERROR,
    SSO_REQUERY_RETRY_EXPIRED,
    SSO_LOGIN_CLIENT_NOT_INSTALLED,
    SSO_REQUERY_TOKEN_EMPTY
}
