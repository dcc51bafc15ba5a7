package com.drarotix.qun.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.OrientationEventListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 随设备方向旋转图片的 ImageView：setOrientation 让图片转到与设备方向相反的角度，保持正向显示
 */
public class RotateImageView extends ImageView {

    // 旋转动画速度：度/秒
    private static final int ANIMATION_SPEED = 270;
    // 方向变化超过 45 度再加这个余量才算转到下一个 90 度
    private static final int ORIENTATION_HYSTERESIS = 5;

    private int currentDegree;
    private int startDegree;
    private int targetDegree;
    private boolean clockwise;
    private long animationStartTime;
    private long animationEndTime;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 把 OrientationEventListener 给出的角度取整到 0/90/180/270；离上次的方向不够远时保留上次的方向
     */
    public static int roundOrientation(int orientation, int orientationHistory) {
        boolean changeOrientation;
        if (orientationHistory == OrientationEventListener.ORIENTATION_UNKNOWN) {
            changeOrientation = true;
        } else {
            int dist = Math.abs(orientation - orientationHistory);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = dist >= 45 + ORIENTATION_HYSTERESIS;
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return orientationHistory;
    }

    public void setOrientation(int degree, boolean animation) {
        degree = degree >= 0 ? degree % 360 : degree % 360 + 360;
        if (degree == targetDegree) {
            return;
        }
        targetDegree = degree;
        if (animation) {
            startDegree = currentDegree;
            animationStartTime = AnimationUtils.currentAnimationTimeMillis();
            int diff = targetDegree - currentDegree;
            diff = diff >= 0 ? diff : 360 + diff;
            diff = diff > 180 ? diff - 360 : diff;
            clockwise = diff >= 0;
            animationEndTime = animationStartTime + Math.abs(diff) * 1000 / ANIMATION_SPEED;
        } else {
            currentDegree = targetDegree;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        if (currentDegree != targetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < animationEndTime) {
                int deltaTime = (int) (time - animationStartTime);
                int degree = startDegree + ANIMATION_SPEED * (clockwise ? deltaTime : -deltaTime) / 1000;
                currentDegree = degree >= 0 ? degree % 360 : degree % 360 + 360;
                invalidate();
            } else {
                currentDegree = targetDegree;
            }
        }
        int saveCount = canvas.save();
        canvas.rotate(-currentDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
