/*
 * Holds one service's details in a single process-wide instance. set copies the id, name, term id
 * and price list out of a details response and marks the service as unsubscribed, and
 * setSubscribed changes that flag afterwards.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;

public final class ServiceData {
	
	private static ServiceData serviceData = null;
	
	public static ServiceData getInstance() {
		if (serviceData == null) {
			serviceData = new ServiceData();
		}
		return serviceData;
	}
	
	private String serviceID = null;
	private String serviceName = null;
	private String serviceTermID = null;
	private DataList servicePriceList = null;
	/**
	 * Starts true, so the instance reports a subscription until set is first called.
	 */
	private boolean isSubscribed = true;
	
	
	public String getServiceID() { return serviceID; }
	public String getServiceName() { return serviceName; }
	public DataList getServicePriceList() { return servicePriceList; }
	public String getServiceTermID() { return serviceTermID; }
	public boolean isSubscribed() { return isSubscribed; }
	
	public void set(GetDetailsData data) {
		serviceID = data.getServiceID();
		serviceName = data.getServiceName();
		serviceTermID = data.getServiceTermID();
		// The price list is cast, so it must be a DataList for set to complete.
		servicePriceList = (DataList)data.getServicePriceList();
		isSubscribed = false;
	}
	
	public void setSubscribed(boolean subscribed) {
		isSubscribed = subscribed;
	}
	
}
