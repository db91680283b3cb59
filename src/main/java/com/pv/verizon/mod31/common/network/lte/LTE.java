package com.pv.verizon.mod31.common.network.lte;

/**
 * LTE.java
 * LTE interface with methods to control tokens
 */

public interface LTE {
	/*
	 * Retrieve the token
	 */
	public boolean getToken();
	/*
	 * Delete the token
	 */
	public void deleteToken();
}
