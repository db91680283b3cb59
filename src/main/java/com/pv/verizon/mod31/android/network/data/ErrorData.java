/*
 * Adds Serializable to the common ErrorData, and each constructor passes its arguments unchanged
 * to the matching superclass constructor.
 */
package com.pv.verizon.mod31.android.network.data;

import java.io.Serializable;

public class ErrorData extends com.pv.verizon.mod31.common.network.data.ErrorData
								implements Serializable {

    public ErrorData(int code,String description,String url) {
        super(code, description, url);
    }

    public ErrorData(String text) {
        super(text);
    }

    public ErrorData(int code,String string) {
        super(code, string);
    }

}
