/*
 * Network result codes: zero means success, and each failure has its own negative value.
 */
package com.pv.verizon.mod31.common.network;

public interface NetworkErrorCodes {

    public final static int NO_ERROR = 0;
    public final static int ERR_CONNECT_TIMEOUT = -1;
    public final static int ERR_UNKNOWN = -2;
    public final static int ERR_IO_EXCEPTION = -3;
    public final static int ERR_NO_1XEVDO_COVERAGE = -5;
}
