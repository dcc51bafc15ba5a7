/*
 * Drives a dialog for recording a voice clip, replaying it, and then sending or discarding it,
 * mirroring each step in recordState on chatData.recordData. Button clicks call AudioUtil to
 * record, pause, resume or play, set recordState, then switch on it to update the views. Two
 * worker threads post ticks to handlers: every 500 ms for elapsed time and level icon, every 100
 * ms for the playback ring; those handlers also keep the duration that send checks. Proximity
 * events move playback between speaker and earpiece. show2 must run before startRecording, since
 * only createDialog assigns the dialog and views.
 */
package com.drarotix.qun.activity.chat.chatui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatFragment;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.model.BaseChatEntityData;
import com.drarotix.qun.activity.chat.model.ChatRecordData;
import com.drarotix.qun.dialog.DisableWriteMgr;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.HeadPhoneUtils;
import com.drarotix.qun.utils.SharedAccountHelper;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.CircleProgressBar;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.lang.ref.WeakReference;

public final class LongRecordMgr implements View.OnClickListener, SensorEventListener {

	/**
	 * Indexed by msg.what from AudioVolumeThread, which cycles 0, 1, 2, so each tick shows the
	 * next of the three icons.
	 */
	private static final int[] volumeIcons = { R.drawable.audio_volume01, R.drawable.audio_volume02, R.drawable.audio_volume03 };

	/**
	 * Receives playback-complete messages once onClick registers it with VoicePlayManager.
	 */
	private final Handler playHandler = new PlayHandler(this);
	/**
	 * Built with Handler's no-argument constructor, so it runs on the Looper of the thread that
	 * constructs this manager.
	 */
	private final Handler volumeHandler = new VolumeHandler(this);
	/**
	 * Bound to the main Looper so AudioplayprogressThread can post from its background thread
	 * while the view updates run on the UI thread.
	 */
	private final Handler progressHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// change the progress bar
			long played = AudioUtil.getVoicePlayPosition();
			// A position of zero or less means playback has not advanced, so the ring and duration
			// are left alone.
			if (played > 0) {
				long total = AudioUtil.getVoicePlayDuration();
				// The ratio times 100 gives a percent, e.g. 1500 of 6000 ms sets 25. The result is
				// stored as duration so a later send or cancel shows the clip's length.
				getProgressBar().setProgress((int) (((float) played) / total * 100));
				duration = total;
			}
			super.handleMessage(msg);
		}

	};

	private Dialog dialog;
	private TextView timeText;
	private TextView stateText;
	private Button playButton;
	private Button sendButton;
	private LinearLayout audioLayout;
	private CircleProgressBar progressBar;
	private AudioVolumeThread volumeThread;
	private AudioplayprogressThread progressThread;
	/**
	 * Clip length in milliseconds, written by VolumeHandler while recording and by progressHandler
	 * while playing; send rejects values under 1000 and then resets it to 0.
	 */
	private long duration;
	/**
	 * Set when the play button is pressed and cleared on dismiss; when true, moving near the
	 * earpiece stops playback and calls playVoice again on the call stream.
	 */
	private boolean playStarted;

	/**
	 * True only while onSensorChanged has hidden audioLayout, so the layout is shown again once
	 * the phone moves away or playback stops.
	 */
	private boolean hiddenByProximity;

	private final ChatFragment chatFragment;
	private final BaseChatEntityData chatData;
	private ChatSendMgr chatSendMgr;
	private OnDissmissListener dismissListener;
	private OnLongDialogCloseListener closeListener;
	private OnSensorChangedListener sensorListener;

	public LongRecordMgr(ChatFragment chatFragment, BaseChatEntityData chatData, ChatSendMgr chatSendMgr) {
		this.chatFragment = chatFragment;
		this.chatData = chatData;
		this.chatSendMgr = chatSendMgr;
	}

	/**
	 * Restores the idle playback look: start icons, an empty enabled ring and the paused-record
	 * label; visibility of play and send is left unchanged.
	 */
	private void resetPlayUi() {
		playButton.setBackgroundResource(R.drawable.audio_play_start);
		progressBar.setBackgroundResource(R.drawable.audio_record_start);
		progressBar.setProgress(0);
		progressBar.setEnabled(true);
		stateText.setText(R.string.msg_pause_record);
		timeText.setBackgroundResource(0);
	}

	/**
	 * Builds the dialog once and caches every view in fields; all other methods touching these
	 * fields assume this has run.
	 */
	private void createDialog() {
		// customize the audio record dialog
		dialog = new Dialog(chatFragment.getContext(), R.style.dialog_alpha);
		dialog.setContentView(R.layout.msg_audio_dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Every dismissal, including those from send and discard, passes through here so playback
		// or recording is wound down and the external listener is told.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				applyAudioState();

				playStarted = false;
				if (dismissListener != null) {
					dismissListener.onDismissed(dialog);
				}
			}
		});
		Button closeButton = dialog.findViewById(R.id.btn_dialog_close);
		closeButton.setOnClickListener(this);

		timeText = dialog.findViewById(R.id.tv_audio_time);
		timeText.setBackgroundResource(0);
		stateText = dialog.findViewById(R.id.tv_audio_state);

		playButton = dialog.findViewById(R.id.btn_audio_play);
		playButton.setOnClickListener(this);
		// Play and send stay hidden until a recording has been paused, since there is nothing to
		// replay or send yet.
		playButton.setVisibility(View.INVISIBLE);

		audioLayout = dialog.findViewById(R.id.ll_audio_dialog);

		progressBar = dialog.findViewById(R.id.cpb_audio_record_play);
		progressBar.setOnClickListener(this);

		sendButton = dialog.findViewById(R.id.btn_send_audio);
		sendButton.setOnClickListener(this);
		sendButton.setVisibility(View.INVISIBLE);

	}

	private boolean isDialogCreated() {
		return dialog != null;
	}

	/**
	 * Playback and recording are checked separately, so both branches may run on one dismissal.
	 */
	private void applyAudioState() {

		if (AudioUtil.isVoicePlaying()) {
			AudioUtil.stopAllPlayback();
			stopThreads();

			chatData.recordData.recordState = 8;
			resetPlayUi();

			timeText.setText(R.string.msg_time_zero);

		}
		// if recording
		if (AudioUtil.isRecording()) {
			AudioUtil.setSpeechPaused(false);

			chatData.recordData.recordState = 0;
			stopThreads();

			playButton.setBackgroundResource(R.drawable.audio_play_start);
			playButton.setVisibility(View.INVISIBLE);
			sendButton.setVisibility(View.INVISIBLE);

			progressBar.setBackgroundResource(R.drawable.audio_record_start);
			progressBar.setProgress(0);
			progressBar.setEnabled(true);
			timeText.setText(R.string.audio_time_zero);
			timeText.setBackgroundResource(0);
			stateText.setText(R.string.audio_state_start);

			dialog.dismiss();
		}

	}

	/**
	 * Creates the dialog on first use and shows it; later calls reuse the same dialog and views.
	 */
	public void show2() {
		if (!isDialogCreated()) {
			createDialog();
		}
		dialog.show();
	}

	/**
	 * Requires show2 to have run first, because dialog, progressBar and stateText are used without
	 * a null check.
	 */
	public void startRecording() {
		chatData.recordData.recordUi.initSpeechManager();
		ChatRecordData recordData = chatData.recordData;
		if (recordData.recordUi.speechManager != null) {
			// volumeLevel 5 is set when a speech manager exists; -1, for none or a cancelled
			// attempt, makes the fragment refresh its record state.
			recordData.volumeLevel = 5;
		} else {
			recordData.volumeLevel = -1;
		}

		if (recordData.isCancelled) {
			recordData.isCancelled = false;
			recordData.volumeLevel = -1;
		}
		// UI update
		if (recordData.volumeLevel == -1) {
			chatFragment.handleRecordState();
		}
		AudioUtil.bindSpeechManager(chatFragment.getActivity(), chatData.recordData.recordUi.speechManager);
		dialog.show();
		chatData.recordData.recordState = 1;

		progressBar.setBackgroundResource(R.drawable.audio_record_pause);
		stateText.setText(R.string.msg_recording);
		// A thread left from an earlier call is reused instead of replaced.
		if (volumeThread == null) {
			volumeThread = new AudioVolumeThread(1);
		}

		volumeThread.start();
	}

	/**
	 * Stops playback and pauses recording as needed, then stops both ticker threads; send calls
	 * this before its duration check.
	 */
	public void pauseAudio() {
		if (AudioUtil.isVoicePlaying()) {
			AudioUtil.stopAllPlayback();
			chatData.recordData.recordState = 8;
		}
		// if recording
		if (AudioUtil.isRecording() || AudioUtil.isSpeechActive()) {
			AudioUtil.setSpeechPaused(true);

			chatData.recordData.recordState = 4;
		}

		stopThreads();
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before createDialog has run are ignored, since every branch uses the
		// cached views.
		if (isDialogCreated()) {
			switch (v.getId()) {
				case R.id.btn_audio_play:
					playStarted = true;
					// Three outcomes: pressing while playing stops it (state 6), pressing after
					// such a stop releases playback (state 7), otherwise recordPath starts playing
					// (state 5), creating a path first if none is set.
					if (AudioUtil.isVoicePlaying()) {
						AudioUtil.stopVoicePlayback();
						chatData.recordData.recordState = 6;
					} else {
						if (chatData.recordData.recordState == 6) {
							AudioUtil.releaseVoicePlayback();
							chatData.recordData.recordState = 7;
						} else {
							if (!T.isNotEmpty(chatData.recordData.recordPath)) {
								chatData.recordData.recordPath = chatFragment.createRecordPath();
							}
							AudioUtil.playVoice(chatFragment.getContext(), chatData.recordData.recordPath);
							chatData.recordData.recordState = 5;
						}
					}
					// Registered on every press so completion messages reach PlayHandler, which
					// resets the play UI.
					VoicePlayManager.setHandler(playHandler);
					switch (chatData.recordData.recordState) {
						// No break: state 5 clears the time label and then falls into the state 7
						// UI shared by both playing states.
						case 5:
							timeText.setText(R.string.msg_time_zero);
						case 7:
							playButton.setBackgroundResource(R.drawable.audio_play_pause);
							progressBar.setBackgroundResource(R.drawable.audio_playing_normal);
							progressBar.setEnabled(false);
							stateText.setText(R.string.msg_record_replay);

							playButton.setVisibility(View.VISIBLE);

							// Mode 2 makes VolumeHandler show the playback position instead of the
							// recording time.
							if (volumeThread == null) {
								volumeThread = new AudioVolumeThread(2);
								volumeThread.start();
							}
							if (progressThread == null) {
								progressThread = new AudioplayprogressThread();
								progressThread.start();

							}

							break;
						case 6:
							stopThreads();

							playButton.setBackgroundResource(R.drawable.audio_play_start);
							progressBar.setBackgroundResource(R.drawable.audio_record_start);
							progressBar.setEnabled(true);
							stateText.setText(R.string.msg_pause_replay);
							timeText.setBackgroundResource(0);
							break;

						default:
							break;
					}
					break;
				case R.id.btn_dialog_close:
					// The confirm dialog is built once and reused; its positive button discards
					// the clip, its negative button restores the paused view with play, send and
					// the current duration.
					if (closeDialog == null) {
						MyAlertDialog.Builder builder = new MyAlertDialog.Builder(chatFragment.getContext());
						builder.setMessage(T.getString(R.string.XNW_AddQuickLogActivity_50));
						builder.setCancelable(false);
						builder.setPositiveButton(T.getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								discardRecording(dialog);
							}
						});
						builder.setNegativeButton(T.getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								playButton.setBackgroundResource(R.drawable.audio_play_start);
								progressBar.setEnabled(true);
								progressBar.setBackgroundResource(R.drawable.audio_record_start);
								progressBar.setProgress(0);
								playButton.setVisibility(View.VISIBLE);
								sendButton.setVisibility(View.VISIBLE);
								stateText.setText(R.string.msg_pause_record);
								timeText.setText(DurationUtils.formatDuration(duration));
								timeText.setBackgroundResource(0);
							}
						});
						closeDialog = builder.create();
					}

					// State 0, set by resetDialog and discardRecording, closes at once without
					// asking; states 1 and 3 call resumeSpeech and move to 2, states 5 and 7 stop
					// playback and move to 6, and every other state just asks.
					switch (chatData.recordData.recordState) {
						case 0:
							dialog.cancel();
							break;
						case 1:
						case 3:
							AudioUtil.resumeSpeech();
							chatData.recordData.recordState = 2;
							closeDialog.show();
							break;
						case 5:
						case 7:
							AudioUtil.stopVoicePlayback();
							chatData.recordData.recordState = 6;
							closeDialog.show();
							break;
						default:
							closeDialog.show();
							break;
					}
					// Runs for every state so no ticker keeps updating views behind the
					// confirmation or after cancel.
					stopThreads();

					break;
				case R.id.cpb_audio_record_play:
					// Toggles an active recording between states 3 and 2 through pauseSpeech and
					// resumeSpeech; with no recording it starts one for chatData's mode and
					// chatId, keeps the returned path and sets state 1.
					if (AudioUtil.isRecording()) {
						// check if the audio needs to pause or resume the record
						if (AudioUtil.isSpeechActive()) {
							AudioUtil.pauseSpeech();
							chatData.recordData.recordState = 3;
						} else {
							AudioUtil.resumeSpeech();
							chatData.recordData.recordState = 2;

						}
					} else {
						// chatId must parse as a long here; Long.parseLong throws
						// NumberFormatException otherwise.
						chatData.recordData.recordPath = AudioUtil.startRecording(chatFragment.getActivity(), null, chatData.mode, Long.parseLong(chatData.chatId));
						chatData.recordData.recordState = 1;
					}
					switch (chatData.recordData.recordState) {
						// State 2 shows play and send and ends the time ticker, so the time label
						// keeps its last value.
						case 2:

							progressBar.setBackgroundResource(R.drawable.audio_record_start);
							stateText.setText(R.string.msg_pause_record);
							timeText.setBackgroundResource(0);

							playButton.setVisibility(View.VISIBLE);
							sendButton.setVisibility(View.VISIBLE);

							// stop the record thread
							volumeThread.stopLoop();
							volumeThread = null;
							break;
						case 1:
							playButton.setVisibility(View.INVISIBLE);
							sendButton.setVisibility(View.INVISIBLE);

							progressBar.setBackgroundResource(R.drawable.audio_record_pause);
							stateText.setText(R.string.msg_recording);
							if (volumeThread == null) {
								volumeThread = new AudioVolumeThread(1);
							}
							// Starting only when not alive avoids calling start on a running
							// thread, which would throw IllegalThreadStateException.
							if (!volumeThread.isAlive()) {
								volumeThread.start();
							}
							break;
						case 3:
							progressBar.setBackgroundResource(R.drawable.audio_record_pause);
							progressBar.setProgress(0);
							stateText.setText(R.string.msg_recording);

							playButton.setVisibility(View.INVISIBLE);
							sendButton.setVisibility(View.INVISIBLE);

							if (volumeThread == null) {
								volumeThread = new AudioVolumeThread(1);
							}
							if (!volumeThread.isAlive()) {
								volumeThread.start();
							}
							break;
						default:
							break;
					}
					break;
				case R.id.btn_send_audio:
					// getChatId returns 0 for any mode other than 2, so the disabled-write check
					// is keyed on the parsed id only in mode 2.
					if (DisableWriteMgr.isWriteDisabled(getChatId())) {
						DisableWriteMgr.showDisableWriteDialog(chatFragment.getContext());
						return;
					}
					// Pause time recording
					pauseAudio();
					// Reset the label
					resetDialog();
					// The dismiss listener runs applyAudioState after recordState and views have
					// been reset above.
					dialog.dismiss();
					// Recordings shorter than one second are not sent
					if (duration < 1 * 1000L) {
						Toast.makeText(chatFragment.getContext(), T.getString(R.string.XNW_AddQuickLogActivity_49), Toast.LENGTH_LONG).show();
					} else {
						// send audio
						ChatMgr.sendWithText(chatSendMgr, AppUtils.getLoginUid(), chatData.mode, Long.parseLong(chatData.chatId), chatData.recordData.recordPath, duration);
					}

					// release the variate
					duration = 0;
					// Cleared so a later play press, which creates a path when recordPath is
					// empty, does not replay the sent clip.
					chatData.recordData.recordPath = null;
					chatData.recordData.volumeLevel = -1;

					// onClosed runs before any remaining playback is stopped, and onSent after it.
					if (closeListener != null) {
						closeListener.onClosed();
					}

					if (AudioUtil.isVoicePlaying()) {
						AudioUtil.stopAllPlayback();
					}

					if (closeListener != null) {

						closeListener.onSent();
					}
					break;
			}
		}
	}

	/**
	 * Holds the manager through a WeakReference so a queued message does not keep it reachable;
	 * messages arriving after it is collected are dropped.
	 */
	private static class VolumeHandler extends Handler {

		private final WeakReference mgrRef;

		public VolumeHandler(LongRecordMgr mgr) {
			mgrRef = new WeakReference(mgr);
		}

		@Override
		public void handleMessage(Message msg) {
			LongRecordMgr mgr = (LongRecordMgr) mgrRef.get();
			if (mgr == null) {
				return;
			}
			// arg1 is the thread mode: 1 reads the recording length and stores it in duration, 2
			// reads the playback position for display only.
			if (msg.arg1 == 1) {

				long duration = AudioUtil.getSpeechDuration();
				// Values outside 1 ms up to under 24 h (86,400,000 ms) leave the label unchanged;
				// in mode 1 duration is still stored, even when zero or negative.
				if (duration > 0 && duration < 24 * 60 * 60 * 1000L) {
					mgr.getTimeText().setBackgroundResource(volumeIcons[msg.what]);
					mgr.getTimeText().setText(DurationUtils.formatDuration(duration));
				}
				mgr.duration = duration;

			} else if (msg.arg1 == 2) {
				long duration = AudioUtil.getVoicePlayPosition();
				if (duration > 0 && duration < 24 * 60 * 60 * 1000L) {
					mgr.getTimeText().setBackgroundResource(volumeIcons[msg.what]);
					mgr.getTimeText().setText(DurationUtils.formatDuration(duration));
				}
			}
			super.handleMessage(msg);
		}
	}

	private static class PlayHandler extends Handler {

		final WeakReference mgrRef;
		private boolean complete;

		public PlayHandler(LongRecordMgr mgr) {
			super();
			this.mgrRef = new WeakReference(mgr);
		}

		@Override
		public void handleMessage(Message msg) {
			LongRecordMgr mgr = (LongRecordMgr) mgrRef.get();
			if (mgr == null) {
				return;
			}
			// get the audio play complete message.
			complete = msg.getData().getBoolean("Complete", false);
			// Only a Bundle flag named Complete set to true resets the view; any other message is
			// ignored.
			if (complete) {
				mgr.stopThreads();
				mgr.getTimeText().setBackgroundResource(0);
				mgr.getPlayButton().setBackgroundResource(R.drawable.audio_play_start);
				mgr.getProgressBar().setBackgroundResource(R.drawable.audio_record_start);
				mgr.getProgressBar().setEnabled(true);
				mgr.getProgressBar().setProgress(0);
				mgr.getStateText().setText(R.string.msg_pause_record);
			}
		}
	}

	/**
	 * Ticks every 500 ms until stopLoop; mode is copied into arg1 so VolumeHandler knows which
	 * time to show.
	 */
	private final class AudioVolumeThread extends Thread {
		private final int mode;
		private boolean running;

		public AudioVolumeThread(int mode) {
			running = true;
			this.mode = mode;
		}

		private void stopLoop() {
			this.running = false;
		}

		@Override
		public void run() {
			while (running) {
				Message msg = Message.obtain(getVolumeHandler());
				msg.arg1 = mode;
				msg.what = getChatData().recordData.maxLevel;
				msg.sendToTarget();
				// Cycles maxLevel through 0, 1, 2: for example 2 becomes 3, which exceeds 2 and
				// wraps to 0.
				getChatData().recordData.maxLevel += 1;
				getChatData().recordData.maxLevel = getChatData().recordData.maxLevel > 2 ? 0 : getChatData().recordData.maxLevel;
				SystemClock.sleep(500);
			}
		}
	}

	/**
	 * Posts an empty message to progressHandler every 100 ms until stopLoop, so the ring advances
	 * about ten times a second.
	 */
	private final class AudioplayprogressThread extends Thread {

		private boolean running;

		public AudioplayprogressThread() {
			super();
			running = true;
		}

		/**
		 * A tick already under way may still post after this returns; the loop exits at its next
		 * check.
		 */
		private void stopLoop() {
			running = false;
		}

		@Override
		public void run() {
			while (running) {
				progressHandler.sendEmptyMessage(0);
				SystemClock.sleep(100);
			}
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Near means a reading below the sensor's maximum range; for example 0 on a sensor whose
		// maximum is 5 is near, while 5 is far.
		float distance = event.values[0];
		try {
			boolean earPieceMode = distance < chatData.recordData.proximitySensor.getMaximumRange();

			// All routing changes are skipped while a headset is connected.
			if (!HeadPhoneUtils.isHeadsetConnected(chatData.recordData.audioManager)) {

				if (sensorListener != null) {
					sensorListener.onRouteChanged(earPieceMode && VoicePlayManager.isPlaying());
				}
				// 首先判断当前是否在播放，然后判断当前传感器状态
				if (!VoicePlayManager.isPlaying()) {
					chatData.recordData.audioManager.setMode(AudioManager.MODE_NORMAL);
					chatFragment.getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

					// 重复切换耳机/扬声器时，避免audioLayout长期处于不显示状态
					if (hiddenByProximity && dialog.isShowing()) {
						audioLayout.setVisibility(View.VISIBLE);
						hiddenByProximity = false;
					}
					return;
				}
				// 如果处于通话中，则取消切换到听筒
				if (SharedAccountHelper.isInCallMode(chatFragment.getContext(), chatData.timestamp)) {
					return;
				}
				// Far from the ear: restore the layout and route to the speakerphone.
				if (!earPieceMode) {
					// 重复切换耳机/扬声器时，避免audioLayout长期处于不显示状态
					if (hiddenByProximity && dialog.isShowing()) {
						audioLayout.setVisibility(View.VISIBLE);
						hiddenByProximity = false;
					}
					if (sensorListener != null) {
						sensorListener.onEarpieceFar();
					}
					chatData.recordData.audioManager.setSpeakerphoneOn(true);
					return;
				}
				// Near the ear during playback: switch to in-call mode and the voice call stream.
				chatData.recordData.audioManager.setMode(AudioManager.MODE_IN_CALL);
				chatFragment.getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

				// If replay was started in this dialog, playback is stopped and playVoice is
				// called again with recordPath on the new route; otherwise the listener is told.
				if (playStarted) {
					if (AudioUtil.isVoicePlaying()) {
						AudioUtil.stopAllPlayback();
					}
					AudioUtil.playVoice(chatFragment.getContext(), chatData.recordData.recordPath);
				} else if (sensorListener != null) {
					sensorListener.onEarpieceNear();
				}

				// 贴近听筒时隐藏audioLayout
				if (dialog.isShowing()) {
					audioLayout.setVisibility(View.INVISIBLE);
					hiddenByProximity = true;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Clears both fields so the next start creates new threads; the threads themselves exit on
	 * their next loop check.
	 */
	public void stopThreads() {
		if (volumeThread != null) {
			volumeThread.stopLoop();
			volumeThread = null;
		}

		if (progressThread != null) {
			progressThread.stopLoop();
			progressThread = null;
		}
	}

	/**
	 * The parameter is the confirmation dialog, so the main dialog is reached through this.dialog;
	 * dismissing it also runs applyAudioState through the dismiss listener.
	 */
	public void discardRecording(DialogInterface dialog) {
		// Cancel the audio record
		dialog.dismiss();
		this.dialog.dismiss();
		stopThreads();

		if (AudioUtil.isRecording()) {
			AudioUtil.setSpeechPaused(false);
		}

		// States 5, 6 and 7 are the play-button states, so playback is stopped even if
		// isVoicePlaying reports false.
		if (AudioUtil.isVoicePlaying() || chatData.recordData.recordState == 5 || chatData.recordData.recordState == 6 || chatData.recordData.recordState == 7) {
			AudioUtil.stopAllPlayback();
		}
		chatData.recordData.recordState = 0;
		resetDialog();
		duration = 0;
		chatData.recordData.recordPath = null;
		chatData.recordData.volumeLevel = -1;

		if (closeListener != null) {
			closeListener.onClosed();
		}
	}

	private MyAlertDialog closeDialog;

	/**
	 * Returns the parsed chatId only in mode 2; any other mode, a null id or a non-numeric id
	 * gives 0.
	 */
	long getChatId() {
		if (chatData.mode != 2) {
			return 0;
		}

		try {
			return Long.parseLong(chatData.chatId);
		} catch (NullPointerException | NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Sets recordState to 0 and the views back to the start-recording look; does nothing before
	 * createDialog.
	 */
	public void resetDialog() {
		if (!isDialogCreated()) {
			return;
		}
		chatData.recordData.recordState = 0;
		playButton.setBackgroundResource(R.drawable.audio_play_start);
		playButton.setVisibility(View.INVISIBLE);
		sendButton.setVisibility(View.INVISIBLE);
		progressBar.setBackgroundResource(R.drawable.audio_record_start);
		progressBar.setProgress(0);
		progressBar.setEnabled(true);
		timeText.setText(R.string.audio_time_zero);
		timeText.setBackgroundResource(0);
		stateText.setText(R.string.audio_state_start);
	}

	/**
	 * Acts only when a recording exists but speech is not active: it resumes speech, moves to
	 * state 2 and shows play and send, like the progress ring's state 2 branch.
	 */
	public void pausePlayback() {
		if (AudioUtil.isRecording() && !AudioUtil.isSpeechActive()) {
			AudioUtil.resumeSpeech();
			chatData.recordData.recordState = 2;

			resetPlayUi();

			playButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);

			volumeThread.stopLoop();
			volumeThread = null;
		}

	}

	public void setDismissListener(OnDissmissListener listener) {
		this.dismissListener = listener;
	}

	public void setCloseListener(OnLongDialogCloseListener listener) {
		this.closeListener = listener;
	}

	public void setSensorListener(OnSensorChangedListener sensorListener) {
		this.sensorListener = sensorListener;
	}

	public interface OnSensorChangedListener {
		void onRouteChanged(boolean inEarpieceMode);

		void onEarpieceNear();

		void onEarpieceFar();
	}

	public interface OnDissmissListener {
		void onDismissed(DialogInterface dialog);
	}

	/**
	 * onClosed runs after both send and discard; onSent only after send.
	 */
	public interface OnLongDialogCloseListener {
		void onClosed();

		void onSent();
	}

	/**
	 * These accessors let the static handlers and inner threads reach the manager's fields.
	 */
	private Handler getVolumeHandler() {
		return volumeHandler;
	}

	private Button getPlayButton() {
		return playButton;
	}

	private CircleProgressBar getProgressBar() {
		return progressBar;
	}

	private BaseChatEntityData getChatData() {
		return chatData;
	}

	private TextView getStateText() {
		return stateText;
	}

	private TextView getTimeText() {
		return timeText;
	}
}
