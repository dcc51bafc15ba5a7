/*
 * Inline player row for one audio item, with a play/pause button, a seek bar, current and total
 * time, and a spinner while the file is fetched. Playback itself lives in the static
 * VoicePlayManager shared by all rows, so the view decides whether it owns the current sound by
 * comparing URL or audio id. While playing, a VoicePlayThread polls the position every 200 ms and
 * posts it to VoicePlayHandler, which updates the UI on the main thread; negative message codes
 * are commands. setVoice must be called before a tap or any player callback, since most paths read
 * audioInfo.
 */
package com.drarotix.qun.view.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.cache.CacheAudio;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.widget.weibo.MediaPlayStatus;

import java.io.File;
import java.lang.ref.WeakReference;

public final class VoiceView extends LinearLayout implements
		SeekBar.OnSeekBarChangeListener, VoicePlayManager.IPlayListener {

	private static final String TAG = "VoiceView";

	private static final String URL_SOUND_OGG_BASIC = "http://cdn.media.example/down/type:ogg/f:";

	private static final int MEDIA_TYPE_VOICE = 1;

	// 进度条滑块状态
	private static final int MEDIA_PLAY_STATUS_STOP = 0;
	private static final int MEDIA_PLAY_STATUS_PLAY = 1;
	private static final int MEDIA_PLAY_STATUS_PAUSE = 2;

	private LinearLayout layout;
	private ImageView controlButton;
	private SeekBar seekBar;
	private TextView currentTimeText;
	private TextView totalTimeText;
	private ProgressBar downloadProgress;
	/**
	 * Polling thread for the active playback; it is null while paused or stopped.
	 */
	private VoicePlayThread playThread;
	private AudioInfo audioInfo;
	/**
	 * Set by stopVoice and cleared on a tap. Late onPrepared or refresh callbacks check it, so a
	 * stopped row only resets instead of starting to play.
	 */
	private boolean stopped;
	private long weiboId;
	private final Context context;
	private boolean autoStop = true;

	/**
	 * Holds only a weak reference to this view, so queued messages do not keep the view alive.
	 */
	private final VoicePlayHandler playHandler = new VoicePlayHandler(this);

	public VoiceView(Context context) {
		this(context, null);
	}

	public VoiceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	public VoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setGravity(Gravity.CENTER_VERTICAL);
		initViews();
	}

	private void initViews() {
		// inflate with this as the root returns this view, so the empty listener makes the whole
		// row clickable and consumes taps that would otherwise reach the parent.
		View divider = inflate(getContext(), R.layout.voice_view, this);
		divider.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		layout = findViewById(R.id.voiceView_layout);

		controlButton = findViewById(R.id.iv_voice_control);
		controlButton.setOnClickListener(clickListener);

		seekBar = findViewById(R.id.sb_voice_seekbar);
		seekBar.setProgress(0);
		seekBar.setOnSeekBarChangeListener(this);
		currentTimeText = findViewById(R.id.tv_current_time);
		totalTimeText = findViewById(R.id.tv_voice_time);

		downloadProgress = findViewById(R.id.pb_voice_download);
	}

	/**
	 * A zero or negative duration shows a placeholder instead of a formatted time.
	 */
	private void setDurationText(long duration) {
		String text;
		if (duration > 0) {
			text = DurationUtils.formatDuration(duration);
		} else {
			text = "--:--:--";
		}
		totalTimeText.setText(text);
	}

	/**
	 * True for any filetype other than g71, including a null filetype; those items play from the
	 * URL built by getOggUrl.
	 */
	private boolean isOggFile() {
		return audioInfo != null && !"g71".equals(audioInfo.filetype);
	}

	/**
	 * Needs audioInfo to be set. Compares this item's source with what VoicePlayManager last
	 * loaded: ogg items match only by URL, others by URL first and then by audio id. Both sides
	 * must be non-empty to match.
	 */
	private boolean isCurrentPlaying() {
		String fileLocalPath = isOggFile() ? getOggUrl() : audioInfo.url;
		String playingFilePath = VoicePlayManager.getFileLocal();
		boolean checkByUrl = ValueUtil.isNotEmpty(fileLocalPath)
				&& ValueUtil.isNotEmpty(playingFilePath)
				&& TextUtils.equals(fileLocalPath, playingFilePath);
		if (checkByUrl || isOggFile()) {
			return checkByUrl;
		}
		String fileId = audioInfo.audioId;
		String playingFileId = VoicePlayManager.getFileId();
		return ValueUtil.isNotEmpty(fileId) && ValueUtil.isNotEmpty(playingFileId)
				&& TextUtils.equals(fileId, playingFileId);
	}

	/**
	 * Picks one of four cases from two flags: whether this item is current, and whether the shared
	 * player is playing. If another item is playing, or nothing is playing, the shared playback is
	 * completed and this item starts. A current item that is stopped but not paused starts again
	 * through startPlayCurrent.
	 */
	private void togglePlay() {
		boolean isCurrent = isCurrentPlaying();
		boolean isPlaying = VoicePlayManager.isPlaying();

		// 当前文件正在播放, 暂停
		boolean isPause1 = isPlaying && isCurrent;

		// 当前文件但处于暂停状态，恢复播放
		boolean isPause2 = !isPlaying && isCurrent;

		// 这是另外一首，先停止播放这首歌，再播放自己
		boolean isPause3 = isPlaying && !isCurrent;

		// 都没播放
		boolean isPause4 = !isPlaying && !isCurrent;

		// 当前音频正在播放，暂停
		if (isPause1) {
			VoicePlayManager.pausePlayback();
			controlButton.setImageResource(R.drawable.voice_play1);
			updateThumb(MEDIA_PLAY_STATUS_PAUSE);
			// Stops the thread so no more position messages arrive while paused; stopThread still
			// posts one final progress update.
			if (this.playThread != null) {
				this.playThread.stopThread();
				this.playThread = null;
			}
			return;
		}

		// 当前音频处于暂停转态，从暂停位置恢复播放
		if (isPause2 && VoicePlayManager.isPaused()) {
			VoicePlayManager.resumePlayback();
			controlButton.setImageResource(R.drawable.voice_pause1);
			updateThumb(MEDIA_PLAY_STATUS_PLAY);
			// The old thread exited when playback paused, so resuming needs a new one.
			playThread = new VoicePlayThread();
			playThread.start();
			return;
		}

		// 当前音频未处于暂停转态,需要重新开始播放
		if (isPause2) {
			startPlayCurrent();
			return;
		}

		// 切换到另外一首
		if (isPause3) {
			VoicePlayManager.completePlayback();
			startPlayCurrent();
			return;
		}

		// 首次播放当前音频
		if (isPause4) {
			VoicePlayManager.completePlayback();
			startPlayCurrent();
		}
	}

	/**
	 * Runs on the main thread after watchFile sees the downloaded file. If the user stopped the
	 * row in the meantime, it only resets the display.
	 */
	private void refresh() {
		showControl();
		if (stopped) {
			updateProgress(true);
		} else {
			togglePlay();
		}
	}

	/**
	 * With completion, the row is reset to zero with the play icon. Otherwise the percentage is
	 * rounded to the nearest value: position 1500 of duration 4000 gives (150000 + 2000) / 4000 =
	 * 38.
	 */
	private void updateProgress(boolean completion) {
		double duration = audioInfo.getDuration();
		String timeText;
		int progress;
		if (!completion) {
			double f = (VoicePlayManager.getCurrentPosition() * 100 + duration / 2)
					/ duration;
			timeText = DurationUtils.formatDuration(VoicePlayManager.getCurrentPosition());
			progress = (int) f;
		} else {
			timeText = "00:00:00";
			progress = 0;
		}
		currentTimeText.setText(timeText);
		seekBar.setProgress(progress);
		if (completion) {
			controlButton.setImageResource(R.drawable.voice_play1);
			updateThumb(MEDIA_PLAY_STATUS_STOP);
		}
	}

	/**
	 * 显示正在下载的进度指示框
	 */
	private void showDownloading() {
		downloadProgress.setVisibility(View.VISIBLE);
		controlButton.setVisibility(View.GONE);
	}

	private void showControl() {
		controlButton.setVisibility(View.VISIBLE);
		downloadProgress.setVisibility(View.GONE);
	}

	private String getOggUrl() {
		return URL_SOUND_OGG_BASIC + audioInfo.audioId + "/ct:1/m."
				+ audioInfo.filetype;
	}

	private void startPlayCurrent() {
		// Reports a voice playback to MediaPlayStatus before starting.
		MediaPlayStatus.getInstance().notifyStatus(
				MEDIA_TYPE_VOICE);
		if (isOggFile()) {
			startOggPlay(getOggUrl());
		} else {
			startPlay(audioInfo.url, audioInfo.audioId);
		}
	}

	/**
	 * Non-ogg items start the UI and polling at once, while ogg items wait for onPrepared.
	 */
	private void startPlay(String url, String md5) {
		VoicePlayManager.setHandler(null);
		VoicePlayManager.setPlayListener(this);
		VoicePlayManager.playVoice(getContext(), url, md5);
		controlButton.setImageResource(R.drawable.voice_pause1);
		updateThumb(MEDIA_PLAY_STATUS_PLAY);
		playThread = new VoicePlayThread();
		playThread.start();
	}

	/**
	 * Only shows the spinner here; onPrepared swaps it for the button and starts polling.
	 */
	private void startOggPlay(String url) {
		showDownloading();
		VoicePlayManager.setHandler(null);
		VoicePlayManager.setPlayListener(this);
		VoicePlayManager.playLocalFile(getContext(), url);
	}

	public void stopVoice() {
		Log.i(TAG, "stopVoice");
		// Sets stopped first so pending callbacks reset the row instead of resuming. The isPlaying
		// check reads the shared player's state and is not tied to this item.
		stopped = true;
		if (VoicePlayManager.isPlaying()) {
			VoicePlayManager.stop2();
		}
		controlButton.setImageResource(R.drawable.voice_play1);
		if (this.playThread != null) {
			this.playThread.stopThread();
			this.playThread = null;
		}
		seekBar.setProgress(0);
		updateThumb(MEDIA_PLAY_STATUS_STOP);
	}

	@Override
	public void onPrepared() {
		// VoicePlayManager calls this once a source is ready. Only ogg items start their play UI
		// here, because startPlay already did it for the others.
		showControl();
		if (stopped) {
			updateProgress(true);
		} else {
			if (isOggFile()) {
				controlButton.setImageResource(R.drawable.voice_pause1);
				updateThumb(MEDIA_PLAY_STATUS_PLAY);
				playThread = new VoicePlayThread();
				playThread.start();
			}
		}
	}

	@Override
	public void onCompletion() {
		updateProgress(true);
	}

	@Override
	public void onError(final String message) {
		// Shows a non-empty error message as a toast, then resets the row.
		showControl();
		if (ValueUtil.isNotEmpty(message)) {
			AppUtils.showToast(getContext(), message, false);
		}
		updateProgress(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is fixed at 45 dp whatever the parent offers; width takes the spec size.
		int height = DensityUtil.dip2px(context, 45.0F);
		setMeasuredDimension(width, height);
	}

	private void updateThumb(int playStatus) {
		// The pause image serves both the stopped and the paused state; only playing uses the
		// other image.
		Drawable defthumb = ContextCompat.getDrawable(getContext(), R.drawable.img_thumb_pause);
		if (playStatus == MEDIA_PLAY_STATUS_PLAY) {
			defthumb = ContextCompat.getDrawable(getContext(), R.drawable.img_thumb_ing);
		}
		seekBar.setThumb(defthumb);
	}

	private static class VoicePlayHandler extends Handler {
		WeakReference viewRef;

		VoicePlayHandler(VoiceView view) {
			viewRef = new WeakReference(view);
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.what is either a command code (-3 refresh after download, -2 progress from the
			// player, -1 reset the bar) or a non-negative playback position sent by
			// VoicePlayThread.
			VoiceView view = (VoiceView) viewRef.get();
			if (view != null) {
				if (msg.what == -3) {
					view.refresh();
					return;
				} else if (msg.what == -2) {
					view.updateProgress(false);
					return;
				} else if (msg.what == -1) {
					view.seekBar.setProgress(0);
					return;
				}
				boolean isCurrentPlaying = view.isCurrentPlaying();
				long state_duration = view.audioInfo.getDuration();
				// For the current file, the player's reported duration replaces the stored one
				// whenever they differ, and the total time text is updated.
				if (isCurrentPlaying && (int) state_duration != VoicePlayManager.getDuration()) {
					state_duration = VoicePlayManager.getDuration();
					view.audioInfo.setDuration(state_duration);
					view.setDurationText(state_duration);
				}
				// Here the percentage uses integer arithmetic with a third of the duration added:
				// position 1500 of 4000 gives (150000 + 1333) / 4000 = 37. Positions beyond the
				// duration are dropped.
				if (isCurrentPlaying && state_duration > 0
						&& msg.what <= state_duration) {
					double per = (msg.what * 100 + state_duration / 3)
							/ state_duration;
					view.currentTimeText.setText(DurationUtils.formatDuration(msg.what));
					view.seekBar.setProgress((int) per);
				}
			}
		}
	}

	private final class VoicePlayThread extends Thread {
		/**
		 * Volatile because stopThread runs on the main thread while run reads the flag on this
		 * worker.
		 */
		private volatile boolean isRunning = true;

		public void stopThread() {
			// Posts one last progress update so the bar shows where playback stopped.
			playHandler.sendEmptyMessage(-2);
			this.isRunning = false;
		}

		@Override
		public void run() {
			while (isRunning) {
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Completion posts a final update and ends the loop. Any other state that is not
				// playing, such as a pause, also ends it, so a resume needs a new thread.
				if (VoicePlayManager.isCompleted()) {
					playHandler.sendEmptyMessage(-2);
					return;
				} else if (VoicePlayManager.isPlaying() && isRunning) {
					int position = VoicePlayManager.getCurrentPosition();
					Message progressMsg = playHandler.obtainMessage();
					progressMsg.what = position;
					playHandler.sendMessage(progressMsg);
				} else {
					return;
				}
			}
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Maps the 0–100 bar back to a position: 38 of duration 4000 seeks to 1520. Dragging the
		// bar of a row that is not current does nothing.
		int progress = seekBar.getProgress();
		if (audioInfo != null && isCurrentPlaying()) {
			VoicePlayManager.seekTo(progress * audioInfo.getDuration() / 100);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps are ignored while audio is being recorded.
			if (AudioUtil.isRecording()) {
				return;
			}
			stopped = false;
			if (audioInfo == null) {
				ToastUtil.show(R.string.err_param_is_null);
				return;
			}

			// g71 audio plays from a cached file named by audioId when one is set. If that file is
			// absent, it is downloaded and watchFile resumes the flow when it appears. Only the
			// other branch records a footprint.
			if (audioInfo.isG71()) {
				String audioId = audioInfo.audioId;
				String url = audioInfo.url;
				if (ValueUtil.isNotEmpty(audioId)) {
					url = CacheAudio.getAudioPathByName(audioId);
				}
				boolean isDownloaded = new File(url).exists();
				if (!isDownloaded) {
					showDownloading();
					AppUtils.downloadFile(url, audioId);
					watchFile(url);
				} else {
					togglePlay();
				}
			} else {
				togglePlay();
				addFootprint();
			}
		}
	};

	private void addFootprint() {
		Log.i(TAG, "add_weibo_footprint");
		// Posts without a positive id record no footprint.
		if (weiboId <= 0) {
			return;
		}
		addWeiboFootprint.addFootprint(getContext(), weiboId, 0L);
	}

	private void watchFile(final String path) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Checks every 300 ms for up to 100 tries, about 30 seconds, then returns without
				// posting anything.
				for (int i = 0; i < 100; i++) {
					try {
						Thread.sleep(300L);
						File file = new File(path);
						if (file.exists()) {
							playHandler.sendEmptyMessage(-3);
							return;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// With autoStop set, a window that becomes GONE stops playback unless the background-play
		// setting for the current uid is on.
		if (autoStop) {
			if (visibility == View.GONE) {
				boolean isBackgroundVoicePlay = SettingHelper.isBackgroundVoicePlay(getContext(), AppUtils.getCurrentUid());
				if (!isBackgroundVoicePlay) {
					stopVoice();
				}
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * Binds an item and resets the row to its idle look. It makes no call to VoicePlayManager.
	 */
	public void setVoice(long weiboId, AudioInfo audioInfo) {
		this.audioInfo = audioInfo;
		double duration = audioInfo.getDuration();
		this.weiboId = weiboId;
		setDurationText((long) duration);
		showControl();
		updateProgress(true);
	}

	public void setAutoStop(boolean autoStop) {
		this.autoStop = autoStop;
	}

	/**
	 * Colours the inner layout rather than this view; a call made while layout is still null is
	 * ignored.
	 */
	@Override
	public void setBackgroundColor(@ColorInt int color) {
		if (layout != null) {
			layout.setBackgroundColor(color);
		}
	}
}
