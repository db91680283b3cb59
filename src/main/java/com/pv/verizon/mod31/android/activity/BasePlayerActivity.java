/*
 * Base screen for previewing one track: it shows title labels, elapsed and total time, a progress
 * bar and a play/pause switcher, all driven by the shared media player that PreviewUtils holds.
 * onCreate_Impl restores any saved duration and labels, binds the views in initUIComponents, then
 * registers a call-state listener. updateProgressBar starts a CountDownTimer that moves the bar
 * every half second until playback would end. A ringing or active call pauses the player and
 * records its position, and onResume restarts playback if it was playing. cleanup releases the
 * shared preview state at most once between resets of cleanedUp, which onCreate_Impl and onResume
 * perform under a lock.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.OptionAction;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public abstract class BasePlayerActivity extends BaseMODActivity {
	protected static final boolean DEBUG = false;

	/**
	 * Divisor that turns the player's millisecond values into whole seconds for the time labels.
	 */
	private static final int MILLISECS = 1000;
	/**
	 * Tick period of the progress timer in milliseconds, so the elapsed label updates twice per
	 * second.
	 */
	private static final int PROGRESS_INTERVAL = 500;

	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate_Impl.
	 */
	private static final String MEDIA_DURATION_KEY = "MEDIA_DURATION";
	private static final String MEDIA_ITEM_NAME = "ITEM_NAME";
	private static final String MEDIA_ITEM_ARTIST_NAME = "ITEM_ARTIST_NAME";
	private static final String MEDIA_ITEM_ALBUM_NAME = "ITEM_ALBUM_NAME";

	private PreviewUtils prevUtils;

	private ViewSwitcher softKeyBarSwitcher;
	private TextView endDuration;
	private TextView startDuration;
	private ProgressBar progressBar;
	private ViewSwitcher buttonSwitcher;
	private ImageView pauseButton;
	private ImageView playButton;

	private View connectingRow;
	private AnimationDrawable connectingAnimation;

	/**
	 * Total track length in milliseconds; 0 means not yet known, which skips the end label in
	 * initUIComponents and suppresses timer ticks.
	 */
	private int duration = 0;
	/**
	 * Playback position in milliseconds, captured on pause or call interruption, so the timer can
	 * restart with duration - currentPosition remaining.
	 */
	private int currentPosition = 0;

	private CountDownTimer progressTimer;

	private String mediaItemName;
	private String mediaItemArtistName;
	private String mediaItemAlbumName;

	/**
	 * Set once label strings are known, from saved state or setLabelContainer, so initUIComponents
	 * refills the labels after the layout is rebuilt.
	 */
	private boolean hasItemData;

	private TelephonyManager tm;
	/**
	 * Set by the call listener so a second call-state change does not pause again and overwrite
	 * the saved position; cleared in onResume.
	 */
	private boolean interrupted = false;
	/**
	 * Playing state after the last toggle; onResume restarts playback after a call only when this
	 * is true.
	 */
	private boolean wasPlaying = true;

	/**
	 * Lock guarding cleanedUp, which cleanup checks and onCreate_Impl and onResume reset.
	 */
	private Object cleanedUpObject = new Object();
	private boolean cleanedUp = false;

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Both ringing and off-hook pause playback; the idle state is ignored here, and
			// resuming is left to onResume.
			if (state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_RINGING) {
				stopProgressTimer();

				MediaPlayer mediaPlayer = PreviewUtils.getInstance().getMediaPlayer();
				if (mediaPlayer != null && !interrupted) {
					mediaPlayer.pause();

					// The player was just paused, so isPlaying is false and the play button is
					// shown.
					showPlayOrPauseButton(mediaPlayer.isPlaying());

					// Kept so that playback resumed later restarts the timer for duration -
					// currentPosition milliseconds.
					currentPosition = mediaPlayer.getCurrentPosition();
					interrupted = true;
				}
			}
		}
	};

	private View.OnClickListener playOrPauseClickListener;

	public BasePlayerActivity(Screen screenID) {
		super(screenID);

		// Opts into onOrientationChanged, which rebuilds the layout in place.
		wantsOnOrientationChangedCall = true;

		prevUtils = PreviewUtils.getInstance();
		// Registers this activity with the shared preview singleton.
		prevUtils.updateActivity(this);

		playOrPauseClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				onPlayOrPauseClick();
			}
		};

	}

	/**
	 * Pads to two digits: 7 gives "07", 42 gives "42"; values of 100 or more are returned
	 * unchanged.
	 */
	private String getProgressString(int progress) {
		String retString;
		String progString = Integer.toString(progress);

		if (progress < 10) {
			retString = "0" + progString;
		} else {
			retString = progString;
		}

		return retString;
	}

	private void registerTelephonyListener() {
		// The telephony manager and the listener are set up on the UI thread, which finish also
		// uses to unregister the listener.
		runOnUiThread(new Runnable() {
			public void run() {
				tm = ((TelephonyManager) BasePlayerActivity.this.getApplicationContext()
						.getSystemService(Context.TELEPHONY_SERVICE));
				tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		});
	}

	/**
	 * Redraws labels and bar for a paused player; with duration 30000 and position 12500 the
	 * labels read "00:30" and "00:12", the bar max is 30000 and its progress 12500.
	 */
	private void resetProgressBar(int currentPosition) {
		endDuration.setText("00:" + Integer.toString(duration / MILLISECS));
		startDuration.setText("00:" + getProgressString(currentPosition / MILLISECS));
		progressBar.setMax(duration);
		progressBar.setProgress(currentPosition);
	}

	/**
	 * When there is no album name, the third label is removed from its container; it stays removed
	 * until the layout is inflated again.
	 */
	private void setLabelContainer() {
		TextView label_1 = (TextView) findViewById(R.id.label_1);
		label_1.setText(mediaItemName);

		TextView label_2 = (TextView) findViewById(R.id.label_2);
		label_2.setText(mediaItemArtistName);

		TextView label_3 = (TextView) findViewById(R.id.label_3);
		if (mediaItemAlbumName != null) {
			label_3.setText(mediaItemAlbumName);
		} else {
			LinearLayout ll = (LinearLayout) findViewById(R.id.label_container);
			ll.removeView(label_3);
		}

	}

	/**
	 * The switcher holds the two buttons and showNext toggles between them, so it flips only when
	 * the wanted button is not already current.
	 */
	private void showPlayOrPauseButton(boolean aIsPlaying) {
		ImageView buttonView = aIsPlaying ? pauseButton : playButton;
		if (buttonSwitcher.getCurrentView() != buttonView) {
			buttonSwitcher.showNext();
		}
	}

	/**
	 * Nulling the field makes later calls do nothing until a new timer is started.
	 */
	private void stopProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
	}

	/**
	 * Cancels pending jobs, releases the shared preview state and stops the timer, but only on the
	 * first call after cleanedUp was last reset.
	 */
	protected void cleanup() {
		synchronized (cleanedUpObject) {
			if (!cleanedUp) {
				cancelPendingJobs();

				PreviewUtils utils = PreviewUtils.getInstance();
				utils.cleanup();

				stopProgressTimer();

				cleanedUp = true;
			}
		}
	}

	/**
	 * Each view is null-checked and cleared, so a second call does nothing; the button click
	 * listeners are removed before the views are destroyed.
	 */
	protected void cleanupUIComponents() {
		if (softKeyBarSwitcher != null) {
			ActivityUtils.destroy(softKeyBarSwitcher);
			softKeyBarSwitcher = null;
		}

		if (endDuration != null) {
			ActivityUtils.destroy(endDuration);
			endDuration = null;
		}

		if (startDuration != null) {
			ActivityUtils.destroy(startDuration);
			startDuration = null;
		}

		if (buttonSwitcher != null) {
			ActivityUtils.destroy(buttonSwitcher);
			buttonSwitcher = null;
		}

		if (connectingRow != null) {
			ActivityUtils.destroy(connectingRow);
			connectingRow = null;
		}

		if (playButton != null) {
			playButton.setOnClickListener(null);
			ActivityUtils.destroy(playButton);
			playButton = null;
		}

		if (pauseButton != null) {
			pauseButton.setOnClickListener(null);
			ActivityUtils.destroy(pauseButton);
			pauseButton = null;
		}

	}

	@Override
	public void finish() {
		// Stops call-state updates on the UI thread, the same thread that registered them.
		runOnUiThread(new Runnable() {
			public void run() {
				if (tm != null) {
					tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				}
			}
		});

		super.finish();
	}

	@Override
	protected void goToMyRingbackTones() {
		// When the launching intent carries the launchedFromMyRbts flag, this player only finishes
		// instead of running the base navigation.
		if (getIntent() != null
				&& getIntent().getBooleanExtra("com.pv.verizon.mod31.android.launchedFromMyRbts", false)) {
			finish();
		} else {
			super.goToMyRingbackTones();
		}
	}

	@Override
	public void handleBackSoftKey() {
		// Releases the preview before navigating away; the same holds for the search key below.
		cleanup();

		super.handleBackSoftKey();
	}

	@Override
	protected void handleSearchSoftKey() {
		cleanup();

		super.handleSearchSoftKey();
	}

	@Override
	public void hideConnectingOverlay() {
		// Removes the row that showConnectingOverlay added, stops its animation and switches the
		// control area back to the play/pause buttons.
		runOnUiThread(new Runnable() {
			public void run() {
				ViewSwitcher controlSwitcher = (ViewSwitcher) findViewById(R.id.control_switcher);

				if (connectingRow != null) {
					controlSwitcher.removeView(connectingRow);
				}

				if (connectingAnimation != null) {
					connectingAnimation.stop();
				}
				connectingAnimation = null;
				connectingRow = null;

				// showNext toggles, so it is called only when the buttons are not already the
				// current view.
				if (controlSwitcher.getCurrentView().getId() != R.id.button_switcher) {
					controlSwitcher.showNext();
				}
			}
		});
	}

	/**
	 * Stores the total length and starts the timer for the full duration; with 30000 the bar
	 * starts at 0 and the timer runs for 30 seconds.
	 */
	public void initProgressBar(int duration) {
		this.duration = duration;
		endDuration.setText("00:" + Integer.toString(this.duration / MILLISECS));
		progressBar.setProgress(0);
		progressBar.setMax(this.duration);
		updateProgressBar(duration);
	}

	/**
	 * Runs after every content view is set, on create and on rotation. When a player already
	 * exists, the button and progress are restored from its state; otherwise the connecting
	 * overlay is shown.
	 */
	protected void initUIComponents() {
		softKeyBarSwitcher = (ViewSwitcher) findViewById(R.id.softkey_bar_switcher);
		endDuration = (TextView) findViewById(R.id.end_duration);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		startDuration = (TextView) findViewById(R.id.start_duration);

		if (duration > 0) {
			endDuration.setText("00:" + Integer.toString(duration / MILLISECS));
		}

		if (hasItemData) {
			setLabelContainer();
		}

		buttonSwitcher = (ViewSwitcher) findViewById(R.id.button_switcher);

		pauseButton = (ImageView) buttonSwitcher.findViewById(R.id.button_pause);
		playButton = (ImageView) buttonSwitcher.findViewById(R.id.button_play);

		playButton.setOnClickListener(playOrPauseClickListener);
		pauseButton.setOnClickListener(playOrPauseClickListener);

		MediaPlayer mediaPlayer = prevUtils.getMediaPlayer();
		if (mediaPlayer != null) {
			boolean isPlaying = mediaPlayer.isPlaying();
			showPlayOrPauseButton(isPlaying);

			if (duration > 0) {
				currentPosition = mediaPlayer.getCurrentPosition();
				if (isPlaying) {
					// Timer runs for the remaining time: with duration 30000 and position 10000 it
					// runs 20000 ms and the bar starts at 10000.
					reinitProgressBar(duration - currentPosition);
				} else {
					resetProgressBar(currentPosition);
				}
			}

		} else {
			showConnectingOverlay();
		}
	}

	@Override
	public void onActivateOptionMenuItem(OptionAction id) {
		// These actions pause a playing preview and keep it; buy-with-option leaves playback as it
		// is; every other action releases the preview through cleanup.
		switch (id) {
		case ACTION_ADD_TO_WISHLIST:
		case ACTION_OPTIONS_SET_ARTIST_ALERT:
		case ACTION_SET_AS_DEFAULT_RBT:
		case ACTION_DELETE_RINGBACK_TONE_QUESTION:
		case ACTION_OPTIONS_GOTO_MYRINGBACK_TONES:
		case ACTION_OPTIONS_GOTO_MYMUSIC:
			if (prevUtils.getMediaPlayer() != null && prevUtils.getMediaPlayer().isPlaying()) {
				onPlayOrPauseClick();
			}
			break;

		case ACTION_OPTIONS_BUY_WITH_OPTION:
			break;

		default:
			cleanup();
			break;
		}
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.player);

		synchronized (cleanedUpObject) {
			cleanedUp = false;
		}

		// Saved state means labels were set earlier, so hasItemData is forced true and the labels
		// are refilled even if a saved string is null.
		if (savedInstanceState != null) {
			duration = savedInstanceState.getInt(MEDIA_DURATION_KEY);
			mediaItemName = savedInstanceState.getString(MEDIA_ITEM_NAME);
			mediaItemArtistName = savedInstanceState.getString(MEDIA_ITEM_ARTIST_NAME);
			mediaItemAlbumName = savedInstanceState.getString(MEDIA_ITEM_ALBUM_NAME);
			hasItemData = true;
		}

		initUIComponents();

		// Registered after the views exist, because the listener switches buttonSwitcher when a
		// call comes in.
		registerTelephonyListener();
	}

	@Override
	protected void onDestroy() {
		// Preview state is released first, then the connecting animation and the views.
		cleanup();

		if (connectingAnimation != null) {
			connectingAnimation.stop();
			connectingAnimation = null;
		}

		cleanupUIComponents();

		tm = null;

		super.onDestroy();
	}

	@Override
	protected void onOrientationChanged() {
		// The old timer is stopped before the views are replaced; initUIComponents starts a new
		// one from the player's current position.
		stopProgressTimer();
		cleanupUIComponents();
		setContentViewForRotation(R.layout.player);
		initUIComponents();
	}

	/**
	 * Toggles playback: pausing records the position and stops the timer, and starting runs the
	 * timer for duration - currentPosition. The state has just flipped, so the button switcher is
	 * toggled without a check. Nothing happens without a player.
	 */
	public void onPlayOrPauseClick() {
		MediaPlayer mediaPlayer = prevUtils.getMediaPlayer();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				stopProgressTimer();
				currentPosition = mediaPlayer.getCurrentPosition();
			} else {
				mediaPlayer.start();
				updateProgressBar(duration - currentPosition);
			}

			wasPlaying = mediaPlayer.isPlaying();
			buttonSwitcher.showNext();
		}
	}

	@Override
	public void onResume() {
		synchronized (cleanedUpObject) {
			cleanedUp = false;
		}

		// Resumes only after a call interrupted playback with a known duration and a position past
		// 0.
		if (duration > 0 && currentPosition > 0 && interrupted) {
			if (wasPlaying) {
				// The call listener paused the player, so this toggle starts it again and restarts
				// the timer.
				onPlayOrPauseClick();
			}

			MediaPlayer mediaPlayer = PreviewUtils.getInstance().getMediaPlayer();
			showPlayOrPauseButton(mediaPlayer.isPlaying());

			interrupted = false;
		} 

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(MEDIA_DURATION_KEY, duration);
		outState.putString(MEDIA_ITEM_NAME, mediaItemName);
		outState.putString(MEDIA_ITEM_ARTIST_NAME, mediaItemArtistName);
		outState.putString(MEDIA_ITEM_ALBUM_NAME, mediaItemAlbumName);

	}

	@Override
	protected void onUserLeaveHint() {
		cleanup();
		finish();
	}

	/**
	 * The argument is the remaining time in milliseconds, while the end label and bar maximum use
	 * the stored total.
	 */
	public void reinitProgressBar(int duration) {
		endDuration.setText("00:" + Integer.toString(this.duration / MILLISECS));
		progressBar.setMax(this.duration);
		updateProgressBar(duration);
	}

	/**
	 * Stores the strings so the labels survive rotation and saved state, then fills them.
	 */
	protected void setLabelContainer(String itemName, String artistName, String albumName) {
		mediaItemName = itemName;
		mediaItemArtistName = artistName;
		mediaItemAlbumName = albumName;

		hasItemData = true;
		setLabelContainer();
	}

	@Override
	public void showConnectingOverlay() {
		runOnUiThread(new Runnable() {
			public void run() {
				ViewSwitcher controlSwitcher = (ViewSwitcher) findViewById(R.id.control_switcher);

				LayoutInflater inflater = getLayoutInflater();
				// Inflated without attaching, then added to the control switcher and shown if it
				// is not already the current view.
				connectingRow = inflater.inflate(R.layout.player_connecting_bar, controlSwitcher, false);
				View connectingRowImageView = connectingRow.findViewById(R.id.connecting_icon);

				connectingRowImageView.setBackgroundResource(R.drawable.connecting_player);
				connectingAnimation = (AnimationDrawable) connectingRowImageView.getBackground();

				controlSwitcher.addView(connectingRow);

				if (controlSwitcher.getCurrentView().getId() != R.id.connecting_bar) {
					controlSwitcher.showNext();
				}

				// Posted so the animation starts after the row is attached; the null check covers
				// the overlay being hidden before the post runs.
				connectingRowImageView.post(new Runnable() {
					@Override
					public void run() {
						if (connectingAnimation != null) {
							connectingAnimation.start();
						}
					}
				});
			}
		});
	}

	/**
	 * The switcher holds two bars: the full bar registers back, search and options keys, any other
	 * id registers only back.
	 */
	protected void showSoftKeyBar(int softKeyBarId) {
		if (softKeyBarSwitcher.getCurrentView().getId() != softKeyBarId) {
			softKeyBarSwitcher.showNext();
		}

		if (softKeyBarId == R.id.softkey_bar) {
			registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		} else {
			registerSoftkeys(SoftkeyBar.BACK);
		}
	}

	/**
	 * Without a player it shows the connecting overlay. Otherwise it flips the control switcher,
	 * reads the duration and position from the player, redraws the labels and bar, and either
	 * starts the timer or flips the button switcher when the player is paused.
	 */
	protected void sizeChange() {
		MediaPlayer mediaPlayer = PreviewUtils.getInstance().getMediaPlayer();

		if (mediaPlayer == null) {
			showConnectingOverlay();
		} else {
			ViewSwitcher controlSwitcher = (ViewSwitcher) findViewById(R.id.control_switcher);
			controlSwitcher.showNext();

			if (mediaPlayer != null) {
				duration = mediaPlayer.getDuration();
				currentPosition = mediaPlayer.getCurrentPosition();

				endDuration.setText("00:" + Integer.toString(duration / MILLISECS));
				startDuration.setText("00:" + getProgressString((int) (currentPosition / MILLISECS)));
				progressBar.setProgress(currentPosition);
				progressBar.setMax(duration);

				if (mediaPlayer.isPlaying()) {
					updateProgressBar(duration - currentPosition);
				} else {
					buttonSwitcher.showNext();
				}
			}
		}
	}

	/**
	 * The argument is the remaining time. The bar starts at total minus remaining, and each tick
	 * sets it to total - millisUntilFinished: with a total of 30000 and 15500 left, progress is
	 * 14500 and the label reads "00:14".
	 */
	protected void updateProgressBar(final int duration) {
		progressBar.setProgress(this.duration - duration);

		progressTimer = new CountDownTimer(duration, PROGRESS_INTERVAL) {
			public void onTick(long millisUntilFinished) {
				// Skips ticks while the duration is unknown or after cleanupUIComponents has
				// cleared the views.
				if (BasePlayerActivity.this.duration > 0 && progressBar != null && startDuration != null) {
					if (millisUntilFinished > 0) {
						int progress = BasePlayerActivity.this.duration - (int) millisUntilFinished;
						progressBar.setProgress(progress);
						startDuration.setText("00:" + getProgressString((int) (progress / MILLISECS)));
					}
				}
			}

			public void onFinish() {
			}
		};

		progressTimer.start();
	}
}
