/*
 * Its methods return this package's DataList and ErrorData as the common types.
 */
package com.pv.verizon.mod31.android.network.data;

import com.pv.verizon.mod31.common.network.data.DataFactory;

public class NativeDataFactory extends DataFactory {

    public static void createInstance() {
		// Registers a new instance through DataFactory.setInstance, so shared code that calls
		// DataFactory.getInstance, as GetMediaJob does for errors, gets these Android objects.
		DataFactory.setInstance(new NativeDataFactory());
	}

    @Override
    public DataList newDataList() {
        return new DataList();
    }

    @Override
    public com.pv.verizon.mod31.common.network.data.ErrorData newErrorData(int code,String string) {
        return new ErrorData(code, string);
    }

    @Override
    public com.pv.verizon.mod31.common.network.data.ErrorData newErrorData(int code,String string,String url) {
        return new ErrorData(code, string, url);
    }

    @Override
    public com.pv.verizon.mod31.common.network.data.ErrorData newErrorData(String text) {
        return new ErrorData(text);
    }

}
