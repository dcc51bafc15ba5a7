/*
 * Slides a text label across a container as a scrolling overlay at random intervals, driven by a
 * main-thread Handler. scheduleBarrage posts message 1 after two seconds. Message 1 places the
 * label at one of two heights and starts a ten-second slide; message 2 hides it afterwards, and
 * each slide schedules the next message 1 three to ten minutes later. cancelSchedule removes both
 * messages, and stopBarrage clears the running animation.
 */
package com.drarotix.qun.activity.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;

import java.util.Random;

public final class LiveBarrageUtil {

    /**
     * Index into heightRatios that flips between 0 and 1 after each run, so passes alternate
     * between the upper and lower positions.
     */
    private int position;
    /**
     * Top margin as a fraction of the container height: 0.2 for the first pass after scheduling,
     * then 0.8 for the next.
     */
    private final float[] heightRatios = new float[]{0.2f, 0.8f};
    private final TextView barrageText;
    private View barrageView;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1) {
                barrageText.clearAnimation();
                updateMargins();
                animateBarrage();
            } else if (what == 2) {
                barrageText.clearAnimation();
                barrageText.setVisibility(View.GONE);
            }
        }
    };

    public LiveBarrageUtil(View containerView, TextView barrageText) {
        this.barrageView = containerView;
        this.barrageText = barrageText;
        hideBarrage();
    }

    private void hideBarrage() {
        barrageText.setVisibility(View.GONE);
    }

    /**
     * Slides from one label-width left of the origin to the container width plus the label width.
     * fillAfter keeps the label at its end position until message 2 hides it one second after the
     * ten-second run. nextInt(8) yields 0 to 7, so the next run starts 3 to 10 minutes later; for
     * example, 5 gives 8 minutes, or 480000 ms.
     */
    private void animateBarrage() {
        barrageText.setVisibility(View.VISIBLE);
        barrageText.bringToFront();
        long duration = 10000;
        int fromX = -barrageText.getWidth();
        int toX = barrageView.getWidth() + barrageText.getWidth();
        Animation anim = new TranslateAnimation(fromX, toX, 0, 0);
        anim.setFillAfter(true);
        anim.setDuration(duration);
        barrageText.startAnimation(anim);
        handler.sendEmptyMessageDelayed(2, duration + 1000);
        long nextDuration = 3 + new Random().nextInt(8);
        // Flipped after updateMargins has already used the current value, so the next run uses the
        // other ratio.
        position = 1 - position;
        handler.sendEmptyMessageDelayed(1, nextDuration * 60 * 1000);
    }

    private void updateMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) barrageText.getLayoutParams();
        // A negative left margin the width of the label starts it just off the left edge. The cast
        // requires the label's parent to give it margin layout params.
        params.setMargins(-barrageText.getWidth(), (int) (barrageView.getHeight() * heightRatios[position]), 0, 0);
        barrageText.setLayoutParams(params);
    }

    public void raiseIfVisible() {
        if (barrageText.getVisibility() == View.VISIBLE) {
            barrageText.bringToFront();
        }
    }

    public void stopBarrage() {
        barrageText.clearAnimation();
        barrageText.setVisibility(View.GONE);
    }

    /**
     * Replaces the view whose width and height set the slide distance and top margin for later
     * runs.
     */
    public void setView(View view) {
        barrageView = view;
        barrageText.bringToFront();
    }

    /**
     * Shows the current user's uid as text.
     */
    public void showDefaultText(Xnw xnw) {
        barrageText.setText(AppUtils.getCurrentUidString());
    }

    public void setText(String text) {
        barrageText.setText(text);
    }

    /**
     * Resets to the 0.2 height and replaces any pending start, so repeated calls do not stack
     * runs.
     */
    public void scheduleBarrage() {
        position = 0;
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    public void cancelSchedule() {
        handler.removeMessages(1);
        handler.removeMessages(2);
    }
}
