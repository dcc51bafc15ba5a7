/*
 * Live-room variant of the press-to-record controller, with the same SpeechManager lifecycle and
 * one-second duration timer. It shows one press dialog laid out for a caller-given width and, in
 * landscape, shifted to the right. A finished recording goes to an OnRecordListener instead of
 * being sent directly. The wake lock is taken in startRecording and released in finishRecord.
 */
package com.drarotix.qun.controller;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.room.interact.util.MicUtils;
import com.drarotix.qun.protocol.SpeechManager;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.WakeLockUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class RecordUIForLive {

    public SpeechManager speechManager;
    private final WeakReference activityRef;
    private final int sourceType;
    private final long targetId;
    private final Handler handler;
    private String content;
    private View pressView;
    private int dialogMode;// mode:1 show
    /**
     * Width for the dialog content; 0 or less means the 300dp default.
     */
    private int dialogWidth;
    /**
     * Left offset of the content in landscape; 0 or less means it is worked out from the screen
     * width.
     */
    private int landscapeOffset;
    private FrameLayout contentFrame;
    private TextView secondsView;
    private int recordMode = 1;//recordMode 1:can send
    private Dialog pressDialog;
    private Timer timer;
    private TimerTask timerTask;
    private long duration;
    private OnRecordListener listener;

    public RecordUIForLive(BaseActivity context, int sourceType, long targetId, Handler handler) {
        this.activityRef = new WeakReference(context);
        this.sourceType = sourceType;
        this.targetId = targetId;
        this.handler = handler;
        this.dialogMode = 1;
    }

    /**
     * Width and margin are stored on every call before the dialog is shown. A manager kept from a
     * too-short recording is reused instead of being recreated. The wake lock is acquired whenever
     * the mic check passes.
     */
    public void startRecording(Activity activity, String content, int dialogWidth, int margin) {
        if (!MicUtils.canUseMic(activity)) {
            return;
        }
        this.dialogWidth = dialogWidth;
        this.landscapeOffset = margin;
        if (speechManager == null) {
            this.duration = 0L;
            speechManager = new SpeechManager(getActivity(), sourceType, targetId);
        }
        this.content = content;
        try {
            if (speechManager.isIdle()) {
                speechManager.startRecording(activity, content);
                duration = 0L;
                if (1 == dialogMode) {
                    this.showPressDialog();
                }
                // The same timer scheme as the chat recorder: one Timer per recording, 1000 ms per
                // unpaused tick and message 101 to the handler.
                if (timer == null) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            SpeechManager manager = speechManager;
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

    public void setRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    /**
     * Resizes the content frame on every call, but the window layout and left padding are set only
     * when the dialog is first created. A later call with another width or orientation therefore
     * keeps the first window setup.
     */
    private void showPressDialog() {
        if (null == pressView) {
            pressView = inflateView(R.layout.msg_dialog_pressrecord_normal_live_landscape);
            contentFrame = pressView.findViewById(R.id.fl_pop_content);
        }
        if (dialogWidth > 0 && contentFrame != null) {
            ViewGroup.LayoutParams params = contentFrame.getLayoutParams();
            params.width = dialogWidth;
            contentFrame.setLayoutParams(params);
        }
        View contentView = pressView.findViewById(R.id.ll_content_dialog);
        int width = 0;
        if (contentView != null) {
            if (contentView.getWidth() > 0) {
                width = contentView.getWidth();
            } else {
                contentView.measure(0, 0);
                width = contentView.getWidth();
            }
        }
        int maxHeight = DensityUtil.dip2px(contentView.getContext(), 125f);
        int mLeft = 0;
        // The default is 300dp when the caller passes no positive width.
        if (dialogWidth <= 0) {
            dialogWidth = DensityUtil.dip2px(getActivity(), 300f);
        }

        // in landscape the dialog is shifted to the right edge of the screen
        if (getActivity().isLandScape() && dialogWidth > 0) {
            mLeft = landscapeOffset;
            // Example: on a 1920 px wide screen with a 900 px dialog, the content starts at 1020,
            // which puts it flush against the right edge.
            if (mLeft <= 0) {
                mLeft = ScreenUtils.getScreenWidth(getActivity()) - dialogWidth;
            }
        }

        // The volume animation is restarted on every show by resetting the background.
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
                if (dialogWidth >= 0) {
                    // The left padding pushes the content to mLeft inside the full-width window.
                    pressView.setPadding(mLeft, 0, 0, 0);
                } else {
                    pressView.setPadding(0, 0, 0, 0);
                }
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (dialogWidth > 0) {
                    // A full-screen-width window with left gravity makes the padding measure from
                    // the screen's left edge.
                    layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    localLayoutParams.width = ScreenUtils.getScreenWidth(activity);
                    localLayoutParams.horizontalMargin = 0;
                    View decorView = window.getDecorView();
                    if (null != decorView) {
                        // No inset, so the full-width dialog really reaches both edges.
                        decorView.setPadding(0, 0, 0, 0);
                    }
                } else {
                    // Without a width, the window is centred at about 69% of the screen width, as
                    // in the chat recorder.
                    layoutParams.gravity = Gravity.CENTER;
                    int devWidth = ScreenUtils.getScreenWidth(activity);
                    localLayoutParams.width = (int) (devWidth * 0.6944444F);
                }
                window.setAttributes(localLayoutParams);
                pressDialog.setCanceledOnTouchOutside(false);
            }
            pressDialog.show();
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
     * Reports content and duration to the listener only when finishMode is 0, recordMode is 1,
     * duration is at least 2000 and a listener is set. No short-recording hint is shown here; a
     * recording of 1500 ms or less simply keeps the manager.
     */
    private void stopRecording(int finishMode) {
        if (speechManager != null) {
            speechManager.stopRecording();
            if (speechManager.isNoError()) {

                Log.i("recorder", "stopRecording1:" + duration);

                if (finishMode == 0 && duration > 1500L && this.recordMode == 1) {
                    Log.i("recorder", "stopRecording2:" + duration);
                    if (this.duration >= 2000) {
                        Log.i("recorder", "stopRecording3:" + duration);
                        if (null != listener) {
                            Log.i("recorder", "stopRecording4:" + duration);
                            listener.onRecordFinished(content, duration);
                        }
                    }
                }
                // too short: keep the speech manager
                if (duration <= 1500L) {
                    return;
                }
            }
            speechManager = null;
        }
    }

    /**
     * Hides the dialog in mode 1, cancels and nulls the timer so the next start builds a new one,
     * and releases the wake lock.
     */
    public void finishRecord(int finishMode) {
        stopRecording(finishMode);
        if (dialogMode == 1) {
            if (pressDialog != null) {
                dismissPressDialog();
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

    /**
     * With isPress, the press dialog must already have been created by a previous showPressDialog.
     */
    public void switchDialog(boolean isPress) {
        if (dialogMode == 1) {
            if (isPress) {
                pressDialog.show();
            } else {
                if (pressDialog != null && pressDialog.isShowing()) {
                    dismissPressDialog();
                }
            }
        }
    }

    public void setDialogMode(int dialogMode) {
        this.dialogMode = dialogMode;
    }

    /**
     * Receives the text passed to startRecording and the counted duration in milliseconds.
     */
    public interface OnRecordListener {
        void onRecordFinished(String content, long timeLength);
    }

}
