/*
 * Downloads and plays a short audio preview for a BasePlayerActivity, shared as a single instance
 * from getInstance. The caller sets the activity with updateActivity, then downloadPreviewURL
 * decodes the URL and creates a GetMediaJob. When the job reports "getPreview", BasePlayerListener
 * stores the downloaded file path and preview() plays it through a MediaPlayer. onPrepared sizes
 * the progress bar and starts playback; onCompletion and cleanup release the player and delete the
 * file, and the stopPreview flag lets cleanup drop a preview whose download is still running.
 */
package com.pv.verizon.mod31.android.activity;

import android.media.MediaPlayer;

import com.pv.verizon.mod31.android.network.download.GetMediaJob;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;

public final class PreviewUtils implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private static boolean DEBUG = false;

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static PreviewUtils previewUtils;

	private MediaPlayer mediaPlayer;
	/**
	 * Must be set through updateActivity before downloadPreviewURL, which reads it to build the
	 * listener and the files directory.
	 */
	private BasePlayerActivity activity;

	private String previewFile;
	private FileInputStream input;
	/**
	 * Set by cleanup and checked when the download result arrives, so a preview cancelled
	 * mid-download is never played.
	 */
	private boolean stopPreview;
	private JobListener basePlayerListener;

	public PreviewUtils() {
		this.stopPreview = false;
		if (PreviewUtils.DEBUG) {
			Logger.logInfo("PreviewUtils() Creating singleton instance " + "activity " + activity);
		}
	}

	/**
	 * Closes the playback stream and deletes the downloaded preview file; exceptions are ignored
	 * so cleanup always reaches its end.
	 */
	private void close() {
		try {
			if (input != null) {
				input.close();
				input = null;
			}
			if (previewFile != null) {
				File file = new File(previewFile);
				file.delete();
				previewFile = null;
			}
		}
		catch (Exception e) {
		}
	}

	private String decodePreviewURL(final String url) {
		final String previewURL;
		if (url != null) {
			// A null URL yields null here, which makes downloadPreviewURL finish the activity
			// instead of downloading.
			String tempurl = PlayerUtils.decodeURL(url, false);
			previewURL = PlayerUtils.extractPreviewURL(tempurl);
		}
		else {
			previewURL = null;
			Logger.logError("PreviewUtils:decodePreviewURL(): null preview url");
		}
		return previewURL;
	}

	/**
	 * Get the singleton instance of this class.
	 * 
	 * @return class instance
	 */
	public static PreviewUtils getInstance() {
		if (previewUtils == null) {
			previewUtils = new PreviewUtils();
		}
		return previewUtils;
	}

	public void cleanup() {
		stopPreview = true;
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		close();
	}

	public void downloadPreviewURL(String url, String title, String artist) {
		final String previewURL;
		// Cleared so a new request made after an earlier cleanup is not discarded on arrival.
		stopPreview = false;
		// Errors are filtered so that closing the error dialog finishes the activity.
		basePlayerListener = new ErrorFilteredJobListener(new BasePlayerListener(),activity.getActivityUtils(),ErrorFilteredJobListener.OnErrorDialogCloseAction.FINISH_ACTIVITY);

		previewURL = decodePreviewURL(url);
		if (previewURL != null) {
			// The job is not kept; its result returns through basePlayerListener under the name
			// "getPreview", which BasePlayerListener matches.
			new GetMediaJob(basePlayerListener, "getPreview", previewURL, title, artist, true, activity.getFilesDir().getAbsolutePath());
		}
		else {
			activity.finish();
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		cleanup();

		// exit activity when preview done
		activity.finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The duration is only known once the player is prepared, so the progress bar is sized
		// here.
		activity.initProgressBar(mp.getDuration());
		mp.start();
	}

	protected void preview() {
		try {
			activity.hideConnectingOverlay();

			if (previewFile != null) {
				// The stream is kept in input so close() can close it after playback ends or
				// fails.
				input = new FileInputStream(previewFile);
				if (input != null) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setDataSource(input.getFD());
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.prepare();
				}
			}
		}
		catch (Exception e) {
			// Any failure while opening or preparing is logged and the file is closed and deleted.
			Logger.logError("PreviewUtils.preview error: " + e);
			close();
		}
	}

	public void updateActivity(BasePlayerActivity activity) {
		this.activity = activity;
	}

	protected class BasePlayerListener implements JobListener {

		public BasePlayerListener() {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.pv.verizon.mod31.common.network.job.JobListener#update(java.lang.String, java.lang.Object)
		 */
		@Override
		public void update(String methodName, Object result) {
			if (methodName.equals("getPreview")) {
				if (stopPreview == false) {
					// The job's result is the local path of the downloaded preview.
					previewFile = (String) result;
					preview();
				}
				else {
					// A cancelled preview only hides the overlay and resets the flag, so the next
					// request is not blocked.
					activity.hideConnectingOverlay();
					stopPreview = false;
				}

			}
		}
	}

}
