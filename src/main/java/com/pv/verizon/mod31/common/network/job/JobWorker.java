/*
 * Base for request-specific workers driven by a CommonJob. initJob prepares the request, and
 * readData turns the response stream into a result object. Every other method forwards to the
 * owning job, so workers read fields, cache results and track paging only through it.
 */
package com.pv.verizon.mod31.common.network.job;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public abstract class JobWorker {
    
    protected static final String ACTION_ADD = "Add";
    protected static final String ACTION_DELETE = "Delete";
    protected static final String ACTION_DELETE_ALL = "DeleteAll";
    protected static final String ACTION_UPDATE = "Update";
    
    protected static final boolean DEBUG = false;
    protected static final boolean DEBUG_POST_DATA = false;
    
    protected static final int RESPONSE_JB_SAME_NAME = 20098;
    protected static final int RESPONSE_MAX_JUKEBOX = 262;
    
    private CommonJob job = null;
        
    protected JobWorker(CommonJob job) {
        this.job = job;
    }
    
    /**
     * Values are sent as strings: ints in decimal, booleans as "Y" or "N".
     */
    protected void addPostData(final ByteArrayOutputStream bos, final int value) {
        job.addPostData(bos, Integer.toString(value));
    }
    
    protected void addPostData(final ByteArrayOutputStream bos, final String value) {
        job.addPostData(bos, value);
    }
    
    protected void addPostData(final ByteArrayOutputStream bos, final boolean value) {
        job.addPostData(bos, (value) ? "Y" : "N");
    }
    
    protected void appendToUrlLog(final String log) {
        job.appendUrlLog(log);
    }
	
    protected void calculatePageIndices(final int pageSize, final boolean resetToFirst) {
        job.calculatePageIndices(pageSize, resetToFirst);
    }
	
    protected void debug(final String text) {
        job.debug(text);
    }
    
    protected void debugError(final String text) {
        job.debugError(text);
    }

    /**
     * Logs the job name and the accumulated URL log, then clears the log so the next request
     * starts empty.
     */
    protected void debugPostData() {
        debug("PV API : " + job.name);
        debug("URL : " + job.getUrlLog());
        job.clearUrlLog();
    }
    
    /**
     * Inverse of the boolean addPostData: only a trimmed "Y" is true, and null or anything else is
     * false.
     */
    protected boolean getBoolean(final String value) {
        return (value == null) ? false : (value.trim().equals("Y")) ? true : false;
    }
	
    protected int getEndIndex() {
        return job.getEndIndex();
    }
        
    protected String getFieldValue(final DataInputStream dis) throws IOException {
        return job.getFieldValue(dis);
    }
	
    /**
     * Two-digit uppercase hex, padded with a leading zero: 10 gives "0A" and 255 gives "FF".
     * Larger values are not cut, so 256 gives "100", and negatives give eight digits.
     */
    protected String getHexValue(final int value) {
        String hexString = Integer.toHexString(value);
        hexString = ((hexString.length() < 2) ? "0" + hexString : hexString);
        return hexString.toUpperCase();
    }
	
    /**
     * Null reads as 0; a non-numeric string throws NumberFormatException.
     */
    protected int getInteger(final String value) {
    	return (value == null) ? 0 : Integer.parseInt(value.trim());
    }
    
    protected String getJobName() {
        return job.name;
    }
    
    protected int getResponseCode() {
        return job.responseCode;
    }
    
    protected String getResponseMessage() {
        return job.responseMessage;
    }
    
    protected int getSegmentSize() {
        return job.getSegmentSize();
    }
    
    protected int getStartIndex() {
        return job.getStartIndex();
    }
    
    protected String getUrl() {
        return job.getURL();
    }
    
    protected void handleConnectError(final int responseCode, final String errorMsg) {
        job.handleConnectError(responseCode, errorMsg);
    }
	
    /**
     * GetDetailsJobWorker implements this by building the post body from its current fields.
     */
    public abstract void initJob();
    
    protected boolean jobIsCancelling() {
        return job.isCancelling();
    }
    
    protected byte[] readBytes(final DataInputStream dis) throws IOException {
        return job.readBytes(dis);
    }
	
    /**
     * Must consume the response in the server's field order, since every read is sequential.
     */
    public abstract Object readData(DataInputStream dis) throws IOException;
	
    protected void saveToCache(final Object object) {
        job.saveToCache(object);
    }
    
    protected void setCacheTime(final long cacheTime) {
        job.setCacheTime(cacheTime);
    }
    
    protected void setEndIndex(final int endIndex) {
        job.setEndIndex(endIndex);
    }
    
    protected void setHeaders(final Hashtable headers) {
    	job.setHeaders(headers);
    }
	
    protected void setPostData(final byte[] bytes) {
	job.setPostData(bytes);
    }
	
    protected void setSegmentSize(final int segmentSize) {
	job.setSegmentSize(segmentSize);
    }
	
    protected void setStartIndex(final int startIndex) {
	job.setStartIndex(startIndex);
    }
}
