/*
 * Callback that receives a job's name with its result object, plus two shared status strings.
 */
package com.pv.verizon.mod31.common.network.job;

public interface JobListener {
    
    public static final String ERROR = "error";
    public static final String INVALID_SCRIPT_PARAMETERS = "invalidScriptParameters";
	
    public void update(String job, Object object);
	
}
