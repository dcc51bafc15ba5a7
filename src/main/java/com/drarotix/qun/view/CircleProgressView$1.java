/*
 * Listener for a ValueAnimator: each animation frame's value, cast to Integer, becomes the view's
 * progress and triggers a redraw.
 */
package com.drarotix.qun.view;

import android.animation.ValueAnimator;

class CircleProgressView$1 implements ValueAnimator.AnimatorUpdateListener {
    CircleProgressView view;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        view.setProgress((Integer) animation.getAnimatedValue());
        view.invalidate();
    }
}
