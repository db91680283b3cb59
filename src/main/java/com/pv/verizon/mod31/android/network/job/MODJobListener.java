/*
 * Base listener that leaves update abstract and gives onError and onJobThreadStart empty bodies,
 * so subclasses must implement update and override the other two only when needed.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.OnJobThreadStartListener;

public abstract class MODJobListener implements JobListener, OnJobThreadStartListener {
	@Override
	public abstract void update(String key, Object value);

	public void onError(ErrorData error) {}

    @Override
    public void onJobThreadStart() {

    }

}
