/*
 * Turns raw degree readings from OrientationEventListener into a portrait or landscape class and
 * tells one listener only when that class changes. onOrientationChanged snaps the reading into
 * angle, getOrientationType maps angle to a Configuration orientation, and lastOrientation holds
 * back repeats. The owner calls enable to start readings, and calls resetLastOrientation before
 * re-enabling so the first class seen afterwards is reported again.
 */
package com.drarotix.qun.hardware;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

/** @noinspection unused*/
final class ScreenOrientationDetector extends OrientationEventListener {

    private int angle;
    /**
     * Starts at 0, the value of Configuration.ORIENTATION_UNDEFINED, so the first portrait or
     * landscape reading always differs and is reported.
     */
    private int lastOrientation = 0;
    private OrientationChangeListener listener;

    public interface OrientationChangeListener {
        void onOrientationChange(int orientation);
    }

    public ScreenOrientationDetector(Context context, int rate) {
        super(context, rate);
    }

    /** 恢复为自动旋转时需要重置一下，否则可能不回调*/
    public void resetLastOrientation() {
        lastOrientation = 0;
    }

    public void setListener(OrientationChangeListener listener) {
        this.listener = listener;
    }

    private int getOrientationType() {
        if (angle == 0 || angle == 180) {
            return Configuration.ORIENTATION_PORTRAIT;
        }
        if (angle == 90 || angle == 270) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;  //手机平放时，检测不到有效的角度
        }

        // Readings below 45 or above 315 snap to 0. Exactly 45, 135, 225 or 315 match no inner
        // branch and keep the previous angle. Example: 100 gives 90 (landscape), and 200 gives 180
        // (portrait).
        if (orientation >= 45 && orientation <= 315) {
            if (orientation > 45 && orientation < 135)
                // 如果在45到135度之间，则说明是横屏
                this.angle = 90;
            else if (orientation > 135 && orientation < 225)
                // 如果在135到225度之间，则说明是反方向竖屏
                this.angle = 180;
            else if (orientation > 225 && orientation < 315)
                // 如果在225到315度之间，则说明是反方向横屏
                this.angle = 270;
        } else {
            this.angle = 0;
        }

        int orientationType = getOrientationType();
        if (orientationType != Configuration.ORIENTATION_UNDEFINED && orientationType != lastOrientation) {
            lastOrientation = orientationType;
            OrientationChangeListener listener = this.listener;
            if (listener != null) {
                listener.onOrientationChange(orientationType);
            }
        }
    }
}
