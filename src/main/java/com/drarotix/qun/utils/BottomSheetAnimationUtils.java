package com.drarotix.qun.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Slides a bottom sheet's content up into view, and down out of view before the sheet closes.
 */
public final class BottomSheetAnimationUtils {
    private static final long DURATION = 250L;

    /** Told when the content has slid out. */
    public interface AnimationListener {
        void onFinish();
    }

    private BottomSheetAnimationUtils() {
    }

    /** Slides the content up from below its own height. */
    public static void animateIn(final View view) {
        if (view == null) {
            return;
        }
        view.post(() -> {
            view.setTranslationY(view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels);
            view.animate().translationY(0).setDuration(DURATION).setListener(null).start();
        });
    }

    /** Slides the content down out of view, then tells the listener. */
    public static void animateOut(View view, final AnimationListener listener) {
        if (view == null) {
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        view.animate().translationY(view.getHeight()).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                }).start();
    }

    public static void animateOut(View view) {
        animateOut(view, null);
    }

    public static void show(View view) {
        animateIn(view);
    }

    public static void startShowAnimation(View view) {
        animateIn(view);
    }

    public static void hide(View view, AnimationListener listener) {
        animateOut(view, listener);
    }

    public static void startHideAnimation(View view, AnimationListener listener) {
        animateOut(view, listener);
    }

    public static void startHideAnimation(View view) {
        animateOut(view, null);
    }

    public static void startExitAnimation(View view, AnimationListener listener) {
        animateOut(view, listener);
    }

    public static void showWithAnimation(View view) {
        animateIn(view);
    }

    public static void playEnterAnimation(View view) {
        animateIn(view);
    }

    public static void hideWithAnimation(View view, AnimationListener listener) {
        animateOut(view, listener);
    }

    public static void playExitAnimation(View view, AnimationListener listener) {
        animateOut(view, listener);
    }
}
