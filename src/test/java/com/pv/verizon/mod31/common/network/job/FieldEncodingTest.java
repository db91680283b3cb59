/*
 * Exercises the field codec shared by CommonJob and JobWorker directly, with a job and worker that
 * never connect. Request fields are written as a length byte followed by the low byte of each
 * char; reply fields are read with the same length byte, where 255 means a four-byte length
 * follows.
 */
package com.pv.verizon.mod31.common.network.job;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import org.junit.Test;

/** The field rules of the wire: what CommonJob and JobWorker write and read. */
public class FieldEncodingTest {

	/**
	 * Every network hook returns null, so only the inherited encoding methods are usable.
	 */
	static class WireJob extends CommonJob {
		WireJob() {
			super(null, "test", "http://localhost/", (byte[]) null);
		}

		@Override
		protected BaseConnectionWatcher getConnectionWatcher(MODHttpConnection c, ConnectionListener l) {
			return null;
		}

		@Override
		protected MODHttpConnection getHttpConnection(String url, Hashtable headers, byte[] post) {
			return null;
		}

		@Override
		protected int getHttpOkStatus() {
			return 200;
		}

		@Override
		protected JobWorker getJobWorker() {
			return null;
		}
	}

	private final WireJob job = new WireJob();

	private final JobWorker worker = new JobWorker(job) {
		@Override
		public void initJob() {
		}

		@Override
		public Object readData(DataInputStream dis) {
			return null;
		}
	};

	/**
	 * Takes ints so values such as 0xe9 and 255 can be written directly; each is cut to its low
	 * byte.
	 */
	private DataInputStream in(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			b[i] = (byte) bytes[i];
		}
		return new DataInputStream(new ByteArrayInputStream(b));
	}

	@Test
	public void aRequestFieldIsALengthByteAndOneBytePerChar() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		job.addPostData(out, "Ab\u00e9");
		job.addPostData(out, null);
		job.addPostData(out, "");
		worker.addPostData(out, 42);
		worker.addPostData(out, true);
		// Traced: the three-char string is length 3 then A, b, 0xe9; null and the empty string
		// each write a lone 0; 42 becomes the text 42 with length 2; true becomes length 1 and Y.
		assertArrayEquals(new byte[] { 3, 'A', 'b', (byte) 0xe9, 0, 0, 2, '4', '2', 1, 'Y' }, out.toByteArray());
	}

	@Test
	public void aReplyFieldOf255IsFollowedByAFourByteLength() throws IOException {
		// 255, then the big-endian length 0,0,0,2, reads OK; 1 then 0xe9 reads the one char 0xe9;
		// a zero length reads as null.
		DataInputStream dis = in(255, 0, 0, 0, 2, 'O', 'K', 1, 0xe9, 0);
		assertEquals("OK", job.getFieldValue(dis));
		assertEquals("\u00e9", job.getFieldValue(dis));
		assertNull(job.getFieldValue(dis));
	}

	@Test(expected = EOFException.class)
	public void aReplyThatEndsInsideAFieldIsAnEndOfStream() throws IOException {
		// The length byte promises 5 bytes but only one follows, so reading runs off the end.
		job.getFieldValue(in(5, 'a'));
	}
}
