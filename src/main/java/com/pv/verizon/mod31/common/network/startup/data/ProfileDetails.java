/*
 * Two strings written through setters, with no getters in the class.
 */
package com.pv.verizon.mod31.common.network.startup.data;

/**
 * A profile type and value of the startup reply; fields stay null until set.
 */
public class ProfileDetails {
	private String profileDetailsType = null;
	private String profileDetailsValue = null;

	public void setProfileDetailsType(String profileDetailsType) { this.profileDetailsType = profileDetailsType; }
	public void setProfileDetailsValue(String profileDetailsValue) { this.profileDetailsValue = profileDetailsValue; }
}
