/*
 * Builds the post body in initJob from two strings given at construction. readData answers with
 * the fixed string "OK" without reading anything from the stream.
 */
package com.pv.verizon.mod31.common.network.startup;

import com.pv.verizon.mod31.common.network.data.APIData;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Tells the server the subscriber's answer to the new Terms and Conditions.
 */
public class AcceptTsAndCsJobWorker extends JobWorker {

	/**
	 * The id of the Terms and Conditions that were shown.
	 */
	private String tsAndCsId = null;

	/**
	 * The subscriber's answer, "Y" to accept.
	 */
	private String accept = null;

	/**
	 * Both strings go into the body exactly as given; nothing here checks the answer's value.
	 */
	public AcceptTsAndCsJobWorker(CommonJob job, String tsAndCsId, String accept) {
		super(job);
		this.tsAndCsId = tsAndCsId;
		this.accept = accept;
	}

	/**
	 * Body order: header bytes, Ts&Cs id, answer.
	 */
	@Override
	public void initJob() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The API code comes first, then the bytes 1 and 0, the same three-byte start that
		// ManageWishlistJobWorker writes.
		baos.write(APIData.ACCEPT_TS_AND_CS);
		baos.write(1);
		baos.write(0);
		addPostData(baos, tsAndCsId);
		addPostData(baos, accept);
		setPostData(baos.toByteArray());
	}

	/**
	 * The envelope has already been checked, so reaching here means the server took the answer.
	 */
	@Override
	public Object readData(DataInputStream dis) throws IOException {
		return "OK";
	}
}
