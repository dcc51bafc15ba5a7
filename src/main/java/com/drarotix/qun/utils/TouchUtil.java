/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent. The work is posted
 * to the view, so the hit rectangle is read later on the view's thread rather than at call time.
 * All the methods after expandTouchArea forward to it, and the ones taking an owner ignore that
 * argument.
 */
package com.drarotix.qun.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public final class TouchUtil {

    public static void expandTouchArea(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                view.getHitRect(r);

                boolean changed = false;
                // The minimum side is 48 × 1.5 scaled by density, for example 216 px at density
                // 3.0. At density 1.0 or below it stays at 72 px.
                final float density = ScreenUtils.getDensity(view.getContext());
                int touchArea;
                if (density > 1.f) {
                    touchArea = (int) (48 * 1.5f * density);
                } else {
                    touchArea = (int) (48 * 1.5);
                }

                // A short side grows evenly around its center. A 100 px wide view centered at x =
                // 150 with a 216 px target spans 150 - 108 = 42 to 258. A side already at least
                // that long is kept.
                if (r.width() < touchArea) {
                    final int center = r.centerX();
                    r.left = center - touchArea / 2;
                    r.right = center + touchArea / 2;
                    changed = true;
                }
                if (r.height() < touchArea) {
                    final int center = r.centerY();
                    r.top = center - touchArea / 2;
                    r.bottom = center + touchArea / 2;
                    changed = true;
                }
                if (changed) {
                    TouchDelegate expandedArea = new TouchDelegate(r, view);
                    // getHitRect gives the rect in the parent's coordinates, which is what a
                    // delegate on the parent expects. A view holds only one TouchDelegate, so a
                    // later call for a sibling replaces this one. Without a View parent, nothing
                    // is set.
                    if (view.getParent() instanceof View) {
                        ((View) view.getParent()).setTouchDelegate(expandedArea);
                    }
                }
            }
        });
    }

    public static void setTouchEffect(View view) {
        expandTouchArea(view);
    }

    public static void applyTouchEffect(View view) {
        expandTouchArea(view);
    }

    public static void addTouchEffect(View view) {
        expandTouchArea(view);
    }

    public static void addTouchFeedback(View view) {
        expandTouchArea(view);
    }

    public static void attachTouchEffect(View view) {
        expandTouchArea(view);
    }

    public static void applyTouchFeedback(View view) {
        expandTouchArea(view);
    }

    public static void setDelegate(View view) {
        expandTouchArea(view);
    }

    public static void setDelegate(Object owner, View view) {
        expandTouchArea(view);
    }

    public static void setTouchEffect(Object owner, View view) {
        expandTouchArea(view);
    }

    public static void addTouchEffect(Object owner, View view) {
        expandTouchArea(view);
    }

    public static void setTouchFeedback(Object owner, View view) {
        expandTouchArea(view);
    }
}
