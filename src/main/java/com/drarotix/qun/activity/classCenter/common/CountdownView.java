package com.drarotix.qun.activity.classCenter.common;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left of an order as HH:mm:ss, counting down each second, and tells its listener
 * when it reaches zero.
 */
public class CountdownView extends AppCompatTextView {

    private long endTime;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                showTime(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd();
                }
                return;
            }
            showTime(left);
            postDelayed(this, Math.min(1000L, left));
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Starts counting down from millis milliseconds; a new start replaces the running one. */
    public void start(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }

    private void showTime(long millis) {
        long seconds = millis / 1000;
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    public interface OnCountdownEndListener {
        void onEnd();
    }
}
