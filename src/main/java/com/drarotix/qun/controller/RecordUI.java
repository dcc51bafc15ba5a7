/*
 * Drives press-to-record voice messages in a chat. startRecording checks the mic, starts a
 * SpeechManager, shows the press dialog and builds the slide-up dialog. It then starts a
 * one-second Timer that adds 1000 ms to duration while not paused and posts message 101 to the
 * handler. finishRecord stops the manager, sends through ChatMgr when the recording is long
 * enough, hides the dialogs, cancels the timer and releases the wake lock. switchDialog swaps
 * between the two dialogs, and cancelRecording hides one and posts message 52.
 */
package com.drarotix.qun.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.room.interact.util.MicUtils;
import com.drarotix.qun.protocol.SpeechManager;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.WakeLockUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class RecordUI {

    /**
     * Volatile because the timer thread reads it while the caller thread may replace or null it.
     */
    public volatile SpeechManager speechManager;
    /**
     * Weak so dialogs are built only while the activity is still reachable.
     */
    private final WeakReference activityRef;
    private final int sourceType;
    private final long targetId;
    private final Handler handler;
    private String content;
    private View pressView;
    private TextView secondsView;
    private int dialogMode;// mode:1 show

    private int recordMode = 1;//recordMode 1:can send
    private Dialog pressDialog;
    private Dialog slideUpDialog;
    private Dialog shortDialog;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Written by the timer thread and reset on the caller thread, hence volatile. It only ever
     * holds 0 or whole multiples of 1000.
     */
    private volatile long duration;
    private ChatSendMgr chatSendMgr;

    public RecordUI(BaseActivity activity, int sourceType, long targetId, Handler handler) {
        this.activityRef = new WeakReference(activity);
        this.sourceType = sourceType;
        this.targetId = targetId;
        this.handler = handler;
        this.dialogMode = 1;

        // Built up front so getShortDialog has a dialog to return before any recording.
        initShortDialog();
    }

    /**
     * A SpeechManager kept from a too-short recording is reused; startRecording resets duration
     * for each new recording.
     */
    public void initSpeechManager() {
        if (speechManager == null) {
            this.duration = 0L;
            speechManager = new SpeechManager(getActivity(), sourceType, targetId);
        }
    }

    /**
     * Does nothing without mic access. Recording starts only when the manager is idle, and any
     * exception there is swallowed. The wake lock is still acquired whenever the mic check passes,
     * and finishRecord releases it.
     */
    public void startRecording(Activity activity, String content) {
        if (!MicUtils.canUseMic(activity)) {
            return;
        }
        initSpeechManager();
        this.content = content;
        try {
            if (speechManager.isIdle()) {
                speechManager.startRecording(activity, content);
                duration = 0L;
                if (1 == dialogMode) {
                    if (null != secondsView) {
                        secondsView.setText(R.string.str_time_show_press_dialog);
                    }
                    this.showPressDialog();
                    this.showSlideUpDialog();
                }
                // The timer and task are created once per recording. finishRecord cancels and
                // nulls both, so the next start builds new ones, since a cancelled Timer cannot
                // schedule again. Example: after three ticks, duration is 3000.
                if (timer == null) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            SpeechManager manager = speechManager;
                            // Ticks that land while the manager is paused are not counted.
                            if (manager == null || !manager.isPaused()) {
                                duration += 1000;
                                if (handler != null) {
                                    handler.sendEmptyMessage(101);
                                }
                            }
                        }
                    };
                }
                timer.schedule(timerTask, 1000, 1000);
            }
        } catch (Exception ignored) {
        }


        WakeLockUtil.acquire();
    }

    private BaseActivity getActivity() {
        return (BaseActivity) activityRef.get();
    }

    private View inflateView(int layoutID) {
        return LayoutInflater.from(getActivity()).inflate(layoutID, null);
    }

    /**
     * Only builds the slide-up dialog; it becomes visible later through switchDialog. Its width is
     * about 69% of the smaller screen side, so it fits in either orientation.
     */
    private void showSlideUpDialog() {
        if (this.slideUpDialog == null && getActivity() != null) {
            View pView = inflateView(R.layout.msg_dialog_slideuprecord_normal);
            slideUpDialog = new Dialog(getActivity(), R.style.voice_dialog_style2);
            slideUpDialog.setContentView(pView);
            Window window = slideUpDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                window.getAttributes().gravity = Gravity.CENTER;
                int heit = Math.min(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
                localLayoutParams.width = (int) (heit * 0.6944444F);
                slideUpDialog.setCanceledOnTouchOutside(false);
                slideUpDialog.getWindow().setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * Reuses the inflated view and the dialog across recordings. The volume animation is restarted
     * each time by resetting the background drawable.
     */
    private void showPressDialog() {
        if (null == pressView) {
            pressView = inflateView(R.layout.msg_dialog_pressrecord_normal);
        }

        if (null == secondsView) {
            secondsView = pressView.findViewById(R.id.tv_pressrecord_seconds2);
            secondsView.setBackgroundResource(R.drawable.audio_volume);
            AnimationDrawable animationDrawable = (AnimationDrawable) secondsView.getBackground();
            animationDrawable.start();
        } else {
            secondsView.setBackgroundResource(R.drawable.audio_volume);
            AnimationDrawable animationDrawable = (AnimationDrawable) secondsView.getBackground();
            animationDrawable.start();
        }

        BaseActivity activity = getActivity();
        if (null != activity) {
            if (pressDialog == null) {
                pressDialog = new Dialog(activity, R.style.voice_dialog_style2);
                pressDialog.setContentView(pressView,
                        new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
                Window window = pressDialog.getWindow();
                if (null == window) {
                    return;
                }
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                window.getAttributes().gravity = Gravity.CENTER;
                int devWidth = ScreenUtils.getScreenWidth(activity);
                localLayoutParams.width = (int) (devWidth * 0.6944444F);
                window.setAttributes(localLayoutParams);
                pressDialog.setCanceledOnTouchOutside(false);
            }
            pressDialog.show();
        }
    }

    private void dismissShortDialog() {
        shortDialog.dismiss();
    }

    /**
     * Does nothing if the dialog exists or the activity is gone. Width is about 69% of the screen
     * width, and touches outside do not close it.
     */
    private void initShortDialog() {
        if (this.shortDialog == null && getActivity() != null) {
            View pView = inflateView(R.layout.msg_dialog_shortrecord_normal);
            shortDialog = new Dialog(getActivity(), R.style.voice_dialog_style2);
            shortDialog.setContentView(pView, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            Window window = shortDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                window.getAttributes().gravity = Gravity.CENTER;
                int devWidth = ScreenUtils.getScreenWidth(getActivity());
                localLayoutParams.width = (int) (devWidth * 0.6944444F);
                shortDialog.setCanceledOnTouchOutside(false);
                shortDialog.getWindow().setAttributes(localLayoutParams);
                shortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
            }
        }
    }

    private void dismissPressDialog() {
        if (null != pressDialog && pressDialog.isShowing()) {
            if (null != secondsView) {
                AnimationDrawable animationDrawable = (AnimationDrawable) secondsView.getBackground();
                animationDrawable.stop();
            }
            pressDialog.dismiss();
        }
    }

    /**
     * Sends only when finishMode is 0, recordMode is 1 and duration is at least 2000. Because
     * duration moves in steps of 1000, the tests above 1500 and at least 2000 pick the same
     * values. At 1500 or less without an error, the short hint is shown for one second and the
     * manager is kept for reuse. In every other case the manager is dropped.
     */
    private void stopRecording(int finishMode) {
        if (speechManager != null) {
            speechManager.stopRecording();
            if (speechManager.isNoError()) {
                if (finishMode == 0 && duration > 1500L) {
                    if (this.recordMode == 1) {
                        if (this.duration >= 2000) {
                            ChatMgr.sendWithText(chatSendMgr, AppUtils.getLoginUid(), sourceType, targetId, content, duration);
                        }
                    }
                }
                // too short: show the hint and keep the speech manager
                if (duration <= 1500L) {
                    // Retried here in case the constructor ran when no activity was available.
                    initShortDialog();
                    shortDialog.show();
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     dismissShortDialog();
                                                 }
                                             }
                                , 1000L);
                    }
                    return;
                }
            }
            speechManager = null;
        }
    }

    public void setChatSendMgr(ChatSendMgr manager) {
        this.chatSendMgr = manager;
    }

    /**
     * Hides the press dialog too, so both dialogs end up hidden.
     */
    public void dismissSlideUpDialog() {
        if (null != slideUpDialog && slideUpDialog.isShowing()) {
            slideUpDialog.dismiss();
        }
        dismissPressDialog();
    }

    /**
     * The timer is still running during stopRecording, so the duration it reads includes every
     * tick so far. Both dialogs are hidden only in dialog mode 1.
     */
    public void finishRecord(int finishMode) {
        stopRecording(finishMode);
        if (dialogMode == 1) {
            if (pressDialog != null) {
                dismissPressDialog();
            }
            if (slideUpDialog != null) {
                slideUpDialog.dismiss();
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        WakeLockUtil.release();
    }

    public long getDuration() {
        return duration;
    }

    public TextView getSecondsView() {
        return secondsView;
    }

    public Dialog getShortDialog() {
        return shortDialog;
    }

    /**
     * With isPress, the press dialog returns only if the slide-up dialog was showing. Otherwise
     * the press dialog is replaced by the slide-up dialog, but only if it was showing.
     */
    public void switchDialog(boolean isPress) {
        if (dialogMode == 1) {
            if (isPress) {
                if (slideUpDialog != null && slideUpDialog.isShowing()) {
                    slideUpDialog.dismiss();
                    pressDialog.show();
                }
            } else {
                if (pressDialog != null && pressDialog.isShowing()) {
                    dismissPressDialog();
                    slideUpDialog.show();
                }
            }
        }
    }

    /**
     * Hides only the dialog matching the finger position and leaves the manager and timer running.
     * Message 52 tells the handler's owner to react.
     */
    public void cancelRecording(boolean isUpThanStartY) {
        if (isUpThanStartY) {
            if (slideUpDialog != null && slideUpDialog.isShowing()) {
                slideUpDialog.dismiss();
            }
        } else {
            if (pressDialog != null && pressDialog.isShowing()) {
                dismissPressDialog();
            }
        }
        if (handler != null) {
            handler.sendEmptyMessage(52);
        }
    }

    public void pauseRecording() {
        if (speechManager != null) {
            speechManager.pause();
        }
    }

    public void resumeRecording() {
        if (speechManager != null) {
            speechManager.resume();
        }
    }

    /**
     * Only mode 1 lets stopRecording send.
     */
    public void setRecordMode(int mode) {
        this.recordMode = mode;
    }

    public void setDialogMode(int dialogMode) {
        this.dialogMode = dialogMode;
    }
}
