/*
 * Lets the user record a series of voice clips, play back the clip in progress, and collect the
 * kept clips into a list that is returned to the caller as the "audioList" extra. The numeric
 * state field tracks the recording and playback phases. toggleRecording, togglePlayback,
 * onRecordFinish and the handler callbacks each set it and then redraw the progress circle,
 * buttons and labels to match. AudioHandler brings volume levels, playback ticks and a
 * self-rearming 500 ms duration tick onto the UI thread. MyHandler is registered with
 * VoicePlayManager and receives its completion messages. Type 10000 is the editable mode with
 * recording controls and a returned result; other types only list the given clips.
 */
package com.drarotix.qun.activity.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.room.interact.util.MicUtils;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.CircleProgressBar;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

public final class RecordingActivity extends BaseActivity implements View.OnClickListener {
    private static final String tag = RecordingActivity.class.getSimpleName();
    /**
     * Three animation frames, cycled by the worker thread and also chosen by recorded volume
     * level; the wrap in run depends on this length.
     */
    private final static int[] volumeIcons = {R.drawable.audio_volume01, R.drawable.audio_volume02, R.drawable.audio_volume03};
    private RecyclerView recyclerView;
    private TextView totalText;
    /**
     * Holds AudioInfo items and is shared by reference with the adapter, so changes made here
     * appear after notifyDataSetChanged.
     */
    private ArrayList audioList = new ArrayList<>();
    private RecordingAdapter adapter;
    /**
     * Row index of the last long press, read later by the delete dialog's confirm button.
     */
    private int clickedPosition;
    private TextView timeText, stateText;
    private CircleProgressBar progressBar;
    private ImageView playButton, finishButton;
    private int recordingType = 0;
    /**
     * Checked before each new recording; onCreate replaces it with the "voiceMax" extra, which
     * defaults to 10.
     */
    private int maxAudioCount = 10;
    private long qunId;
    /**
     * Path returned by AudioUtil.startRecording; it is used for playback and deletion, and is set
     * back to null once the clip is kept or discarded.
     */
    private String filePath;
    // recording/playback state code: 1 started, 2 paused, 3 resumed, 4 stopped,
    // 5 playing, 6 playback paused, 7 playback resumed, 8 playback stopped
    private int state = 0;
    /**
     * Index into volumeIcons, advanced by the worker thread and carried as arg1 of each tick.
     */
    private int volumeIndex;
    /**
     * Last playback position seen; the time label is rewritten only when the position moves
     * forward.
     */
    private long playPosition;
    /**
     * Length of the current recording in milliseconds, refreshed by updateDuration and
     * pauseRecording; onRecordFinish discards any clip under 1000.
     */
    private long duration;
    /**
     * True when no recording is open; it gates the confirm dialog, progress updates and the branch
     * taken in onRecordComplete.
     */
    private boolean finished = true;
    private TextView completeView;
    private AudioVolumeThread volumeThread;
    /**
     * Registered with VoicePlayManager in togglePlayback; its messages end in onRecordComplete.
     */
    private final Handler messageHandler = new MyHandler(this);
    /**
     * Passed to AudioUtil.startRecording and posted to by the worker thread and by
     * scheduleVolumeUpdate.
     */
    private final Handler audioHandler = new AudioHandler(this);

    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordingType {
    }

    /**
     * Switches the controls to the paused-recording layout with play and finish visible, and ends
     * the volume animation.
     */
    private void resetPlayingState() {
        progressBar.setBackgroundResource(R.drawable.audio_playing_normal);
        stateText.setText(getString(R.string.XNW_AddQuickLogActivity_45));
        timeText.setBackgroundResource(0);
        playButton.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.VISIBLE);
        if (volumeThread != null) {
            volumeThread.release();
            volumeThread = null;
        }
    }

    private void stopVolumeMonitor() {
        if (volumeThread != null) {
            volumeThread.release();
            volumeThread = null;
        }
    }

    /**
     * Starts at most one animation thread; if one is already running, it is left alone.
     */
    private void startVolumeThread() {
        if (volumeThread == null) {
            volumeThread = new AudioVolumeThread();
            volumeThread.start();
        }
    }

    /**
     * Posts a what 2 tick to audioHandler every 350 ms until released, so the handler can refresh
     * the playback time, icon and progress.
     */
    private final class AudioVolumeThread extends Thread {
        /**
         * This flag is read by the worker thread and written from the UI thread, so it is volatile.
         * Interrupt is what ends a sleep early.
         */
        private volatile boolean running = true;

        /**
         * Clears the flag, then interrupts the thread held in the outer field and clears that
         * field; the interrupt breaks the sleep, so the loop ends without waiting out 350 ms.
         */
        private void release() {
            running = false;
            Thread thread = volumeThread;
            volumeThread = null;
            if (thread != null) {
                thread.interrupt();
            }
        }

        @Override
        public void run() {
            // cycles through the volume icons while audio is playing
            while (running) {
                Message msg = Message.obtain(audioHandler);
                msg.arg1 = volumeIndex;
                msg.what = 2;
                msg.sendToTarget();
                volumeIndex++;
                // After index 2 the index goes back to 0, so arg1 always stays within volumeIcons.
                volumeIndex = volumeIndex > volumeIcons.length - 1 ? 0 : volumeIndex;
                try {
                    Thread.sleep(350);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Must run after onCreate has read audioList from the intent, because the adapter keeps a
     * reference to that list.
     */
    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_title);
        View goBack = findViewById(R.id.go_back);
        goBack.setOnClickListener(this);
        completeView = findViewById(R.id.tv_complete);
        completeView.setOnClickListener(this);
        totalText = findViewById(R.id.tvTotal);
        totalText.setText(String.format(getString(R.string.audio_total), audioList.size()));

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        // The adapter gets the editable flag, so long-press deletion only works in type 10000.
        adapter = new RecordingAdapter(this, audioList, recordingType == 10000);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new RecordingAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                clickedPosition = position;
                showDeleteDialog();
            }
        });

        if (recordingType == 10000) {
            completeView.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_audio_recording_bottom).setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.text_record));
        } else {
            goBack.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.audio));
            completeView.setVisibility(View.GONE);
            findViewById(R.id.ll_audio_recording_bottom).setVisibility(View.GONE);
        }
        timeText = (TextView) findViewById(R.id.tv_weibo_audio_time);
        stateText = (TextView) findViewById(R.id.tv_audio_state);
        progressBar = findViewById(R.id.cpb_audio_record_play);
        playButton = (ImageView) findViewById(R.id.btn_audio_play);
        finishButton = (ImageView) findViewById(R.id.btn_audio_record_finish);
        progressBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Chooses from the player's status: if it is playing, it pauses (state 6); if it was paused
     * before, it resumes (state 7); otherwise it starts filePath from the beginning (state 5). The
     * handler is registered first so that the completion message reaches onRecordComplete.
     */
    private void togglePlayback() {
        VoicePlayManager.setHandler(messageHandler);
        final boolean isPlaying = AudioUtil.isVoicePlaying();

        if (isPlaying) {
            AudioUtil.stopVoicePlayback();
            state = 6;
        } else if (state == 6) {
            AudioUtil.releaseVoicePlayback();
            state = 7;
        } else {
            AudioUtil.playVoice(this, filePath);
            state = 5;
        }
        switch (state) {
            // Case 5 has no break: a fresh start zeroes the time label and then takes the same UI
            // path as a resume.
            case 5:
                timeText.setText(R.string.audio_time_zero);
            case 7:
                startVolumeThread();
                playButton.setImageResource(R.drawable.audio_play_pause_large);
                progressBar.setBackgroundResource(R.drawable.audio_playing_normal);
                progressBar.setEnabled(false);
                stateText.setText(getString(R.string.XNW_AddQuickLogActivity_48));
                playButton.setVisibility(View.VISIBLE);
                break;
            case 6:
                stopVolumeMonitor();
                playButton.setImageResource(R.drawable.audio_play_start_large);
                progressBar.setBackgroundResource(R.drawable.audio_record_start);
                progressBar.setEnabled(true);
                stateText.setText(getString(R.string.XNW_AddQuickLogActivity_47));
                timeText.setBackgroundResource(0);
                break;
        }
    }

    /**
     * Stops any playback, refuses when the list is full, then either toggles pause on the open
     * recording or starts a new one after checking the microphone.
     */
    private void toggleRecording() {
        if (AudioUtil.isVoicePlaying()) {
            AudioUtil.stopAllPlayback();
        }

        // This check runs before the pause toggle as well: with a limit of 10 and 10 clips, the
        // toast shows and the method returns.
        if (audioList.size() >= maxAudioCount) {
            ToastUtil.show(String.format(getString(R.string.ten_audio_recording_atmost), maxAudioCount), 0);
            return;
        }

        if (AudioUtil.isRecording()) {
            // AudioUtil's names are the other way round: pauseSpeech() resumes, resumeSpeech() pauses
            if (AudioUtil.isSpeechActive()) {
                AudioUtil.pauseSpeech();
                state = 3;
            } else {
                AudioUtil.resumeSpeech();
                state = 2;
            }
        } else {
            if (!MicUtils.isMicAvailable()) {
                ToastUtil.showById(R.string.mic_used);
                return;
            }
            // Finishing stays disabled while a clip is unsaved; onRecordFinish enables it again.
            completeView.setEnabled(false);
            filePath = AudioUtil.startRecording(this, audioHandler, 2, qunId);
            state = 1;
        }
        // Clearing finished lets AudioHandler move the progress bar.
        finished = false;
        progressBar.setProgress(0);

        switch (state) {
            case 1:
                // The recording UI is shown only when the mic can be used.
                if (MicUtils.canUseMic(this)) {
                    progressBar.setBackgroundResource(R.drawable.audio_record_pause);
                    playButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.GONE);
                    stateText.setText(getString(R.string.XNW_AddQuickLogActivity_46));
                    // Starts the 500 ms duration loop that AudioHandler keeps re-arming.
                    scheduleVolumeUpdate();
                }
                break;
            case 2:
                resetPlayingState();
                timeText.setBackgroundResource(0);
                // Stops the duration loop by removing every pending audioHandler message.
                cancelVolumeUpdates();
                break;
            case 3:
                progressBar.setBackgroundResource(R.drawable.audio_record_pause);
                progressBar.setProgress(0);
                stateText.setText(getString(R.string.XNW_AddQuickLogActivity_46));
                playButton.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                scheduleVolumeUpdate();
                break;
        }
    }

    /**
     * Acts only when the bundle's "Complete" flag is true. If no recording is open, it stops all
     * playback and shows the file-play layout (state 8). Otherwise it returns to the
     * paused-recording layout (state 2).
     */
    private void onRecordComplete(Message msg) {
        final Bundle b = msg.getData();
        boolean mComplete = b.getBoolean("Complete", false);
        int position = 0;
        long maxProgress = duration;

        Log.i(tag, "mComplete=" + mComplete + "#VoiceCurrentPosition=" + position + "#maxProgress=" + maxProgress);
        if (mComplete) {
            stopVolumeMonitor();
            timeText.setBackgroundResource(0);
            if (finished) {
                AudioUtil.stopAllPlayback();
                state = 8;
                progressBar.setBackgroundResource(R.drawable.audio_file_play_start);
                progressBar.setProgress(0);
                stateText.setText(getString(R.string.XNW_AddQuickLogActivity_43));
            } else {
                VoicePlayManager.stop2();
                state = 2;
                playButton.setImageResource(R.drawable.audio_play_start_large);
                progressBar.setBackgroundResource(R.drawable.audio_record_start);
                progressBar.setEnabled(true);
                progressBar.setProgress(0);
                stateText.setText(getString(R.string.XNW_AddQuickLogActivity_45));
            }
        }
    }

    /**
     * Ends the current clip: it stops the duration updates, pauses recording and playback, then
     * keeps or discards the clip by its length. For example, an 800 ms clip shows a toast and its
     * file is deleted, while a 4200 ms clip becomes an AudioInfo with duration 4200 at the end of
     * the list.
     */
    public void onRecordFinish() {
        cancelVolumeUpdates();
        pauseRecording();
        finished = true;
        state = 0;

        stopVolumeMonitor();
        resetRecordingUi();

        Log.i(tag, "recordDuration=" + duration);
        if (duration < 1000) {
            Toast.makeText(this, getString(R.string.XNW_AddQuickLogActivity_49), Toast.LENGTH_SHORT)
                    .show();
            if (AudioUtil.isRecording()) {
                AudioUtil.setSpeechPaused(false);
            }
            if (AudioUtil.isVoicePlaying() || state == 6) {
                AudioUtil.stopAllPlayback();
            }
            finished = false;
            if (ValueUtil.isNotEmpty(filePath)) {
                // The discarded clip file is removed right away.
                new File(filePath).delete();
            }
            filePath = null;
        } else {
            resetRecordingUi();
            final AudioInfo audio = new AudioInfo();
            audio.setDuration((int) (duration));
            // The display name is the save time in yyyyMMddHHmmss form.
            audio.filename =  TimeUtil.formatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
            audio.url = "";
            audio.local = filePath;
            audio.filetype = "g71";
            audioList.add(audio);
            totalText.setText(String.format(getString(R.string.audio_total), audioList.size()));
            adapter.notifyDataSetChanged();
            // Scrolls to the row just added at the end.
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);

            // The recorder is released only after the clip is stored; duration is zeroed so the
            // next clip's first reading rewrites the label.
            AudioUtil.releaseSpeech();
            filePath = null;
            duration = 0;
        }
        progressBar.setEnabled(true);
        completeView.setEnabled(true);
    }

    private void resetRecordingUi() {
        playButton.setVisibility(View.GONE);
        finishButton.setVisibility(View.GONE);
        progressBar.setBackgroundResource(R.drawable.audio_record_start);
        progressBar.setProgress(0);
        timeText.setText(R.string.audio_time_zero);
        timeText.setBackgroundResource(0);
        stateText.setText(R.string.audio_state_start);
    }

    /**
     * Reuses the launching intent, so its original extras travel back together with "audioList".
     */
    private void returnResult() {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("audioList", audioList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_audio_play:
                togglePlayback();
                break;
            case R.id.btn_audio_record_finish:
                onRecordFinish();
                break;
            case R.id.cpb_audio_record_play:
                toggleRecording();
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_complete:
                // With a recording open, confirming pauses it and returns the list; the open clip
                // was never added, so it is left out of the result.
                if (!finished && recordingType == 10000) {
                    new MyAlertDialog.Builder(this).setMessage(R.string.to_cancel_recording)
                            .setCancelable(true)
                            .setNegativeButton(R.string.continue_to_recording, null)
                            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pauseRecording();
                                    stopVolumeMonitor();
                                    returnResult();
                                }
                            }).create().show();
                }
                if (finished && recordingType == 10000) {
                    returnResult();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        // Missing extras fall back to type 0 (view-only mode) and qunid 0.
        recordingType = getIntent().getIntExtra("type", 0);
        qunId = getIntent().getLongExtra("qunid", 0);
        maxAudioCount = getIntent().getIntExtra("voiceMax", 10);

        // The list is replaced only when the extra is present; otherwise the empty list built at
        // field initialisation stays.
        if (getIntent().getParcelableArrayListExtra("audio_list") != null) {
            audioList = getIntent().getParcelableArrayListExtra("audio_list");
        }
        initViews();
    }

    /**
     * Returns without starting anything when the microphone can't be used; requireNonNull throws
     * if the context doesn't resolve to an Activity. Type 10000 from a BaseActivity is started for
     * a result with request code 10000; any other call starts the screen plainly, with no result.
     */
    public static void launch(Context context, long qunId, ArrayList audioList, int type, int max) {
        final Activity act = BaseActivityUtils.unwrapActivity(context);
        if (!MicUtils.canUseMic(Objects.requireNonNull(act))) {
            return;
        }

        final Intent intent = new Intent(context, RecordingActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("qunid", qunId);
        intent.putExtra("voiceMax", max);
        intent.putParcelableArrayListExtra("audio_list", audioList);
        if (type == 10000 && (context instanceof BaseActivity)) {
            ((BaseActivity) context).startActivityForResult(intent, type);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recordingType == 10000) {
                // In editable mode, back goes through the same confirm-or-return path. The event
                // is consumed here, so default back handling does not follow.
                completeView.performClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the screen pauses an open recording and marks it finished. The finish control is
     * disabled until onRecordFinish enables it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        completeView.setEnabled(false);
        if (AudioUtil.isRecording()) {
            AudioUtil.resumeSpeech(); // pauses (AudioUtil's swapped names)
            state = 2;
        }
        finished = true;
        if (progressBar != null) {
            progressBar.setProgress(0);
            // State 2 here means the recording was just paused above, or was already paused.
            if (state == 2) {
                resetPlayingState();
                timeText.setBackgroundResource(0);
                cancelVolumeUpdates();
            }
        }
    }

    /**
     * Confirming removes the row at clickedPosition if it is still inside the list; cancelling
     * only dismisses the dialog.
     */
    private void showDeleteDialog() {
        MyAlertDialog.Builder b = new MyAlertDialog.Builder(this);
        b.setMessage(ValueUtil.getStringById(R.string.XNW_AddQuickLogActivity_50));
        b.setCancelable(false);
        b.setPositiveButton(ValueUtil.getStringById(R.string.XNW_AddAllFriendActivity_4),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (adapter != null && ValueUtil.isNonEmptyArrayList(audioList)) {
                            if (clickedPosition < audioList.size()) {
                                audioList.remove(clickedPosition);
                                totalText.setText(String.format(getString(R.string.audio_total), audioList.size()));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        b.setNegativeButton(ValueUtil.getStringById(R.string.XNW_AddAllFriendActivity_5),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        b.create().show();
    }

    /**
     * Holds the activity weakly so queued messages don't keep it alive, and drops messages once it
     * is finishing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference activityRef;

        MyHandler(RecordingActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordingActivity activity = (RecordingActivity) activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onRecordComplete(msg);
            }
        }
    }

    /**
     * Holds the activity weakly and dispatches on what: 3 for volume, 2 for playback ticks, 1 for
     * the duration loop.
     */
    private static class AudioHandler extends Handler {
        private final WeakReference activityRef;

        AudioHandler(RecordingActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordingActivity activity = (RecordingActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            // 3: recording volume level, 2: playback progress tick
            if (msg.what == 3) {
                double volumeNumber = ((Double) msg.obj);
                int voiceBg = 0;
                // Thresholds: below 25 clears the icon, 25 up to 30 picks the first frame, 32.5
                // picks the second, and 35 or more picks the third.
                if (volumeNumber < 25) {
                    voiceBg = 0;
                } else if (volumeNumber >= 25 && volumeNumber < 30) {
                    voiceBg = volumeIcons[0];
                } else if (volumeNumber >= 30 && volumeNumber < 35) {
                    voiceBg = volumeIcons[1];
                } else if (volumeNumber >= 35) {
                    voiceBg = volumeIcons[2];
                }
                activity.timeText.setBackgroundResource(voiceBg);
                activity.updateDuration();
            } else if (msg.what == 2) {
                // The progress is the play position over the total length: 3000 of 12000 gives 25.
                long playPosition = AudioUtil.getVoicePlayPosition();
                if (playPosition > 0) {
                    if (activity.playPosition < playPosition) {
                        activity.timeText.setBackgroundResource(volumeIcons[msg.arg1]);
                        activity.timeText.setText(DurationUtils.formatDuration(playPosition));
                    }
                    activity.playPosition = playPosition;

                    long totalDuration = AudioUtil.getVoicePlayDuration();
                    if (totalDuration > 0) {
                        // The float cast keeps the fraction; integer division would give 0 until
                        // the end of playback.
                        int progress = (int) ((playPosition / (float) totalDuration) * 100);
                        // The bar moves only while a recording is open.
                        if (!activity.finished) {
                            activity.progressBar.setProgress(progress);
                        }
                    }
                    Log.i("audio_volume", "msg.arg1=" + msg.arg1 + "#msg.what=" + msg.what + "#playCurrentPosition=" + playPosition);
                }
            } else if (msg.what == 1) {
                // The 500 ms tick started by scheduleVolumeUpdate re-arms itself here.
                activity.updateDuration();
                sendEmptyMessageDelayed(1, 500);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Reads the recorder's elapsed time. Readings of 0 or less are ignored, so duration keeps its
     * last value, and the label changes only when the time grows.
     */
    private void updateDuration() {
        long recordDuration = AudioUtil.getSpeechDuration();
        if (recordDuration > 0) {
            if (duration < recordDuration) {
                this.timeText.setText(DurationUtils.formatDuration(recordDuration));
            }
            duration = recordDuration;
        }
        Log.i(tag, "recordDuration=" + recordDuration);
    }

    private void scheduleVolumeUpdate() {
        audioHandler.sendEmptyMessage(1);
    }

    /**
     * Captures duration before pausing so that onRecordFinish can judge the clip length; it always
     * marks the recording finished.
     */
    private void pauseRecording() {
        if (AudioUtil.isVoicePlaying()) {
            AudioUtil.stopAllPlayback();
            state = 8;
        }
        if (AudioUtil.isRecording() || AudioUtil.isSpeechActive()) {
            duration = AudioUtil.getSpeechDuration();
            AudioUtil.setSpeechPaused(true);
            state = 4;
        }
        finished = true;
    }

    /**
     * A null token removes every pending message, including queued what 2 ticks and the 500 ms
     * loop.
     */
    private void cancelVolumeUpdates() {
        audioHandler.removeCallbacksAndMessages(null);
    }
}
