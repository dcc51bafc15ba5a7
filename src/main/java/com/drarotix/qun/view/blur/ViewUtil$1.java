/*
 * Global-layout listener that, once the source view has been laid out, takes its drawing cache as
 * a bitmap, gives the target view a 12-dip margin on every side, and has BitmapUtils.blur draw a
 * blurred copy into the target using the given radius and scale. It then unregisters itself, so
 * each registration runs once.
 */
package com.drarotix.qun.view.blur;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.drarotix.qun.utils.DensityUtil;

    class ViewUtil$1 implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The constructor sets none of these fields, so all four must be assigned before the first
     * layout pass calls onGlobalLayout.
     */
    View sourceView;
    View targetView;
    int blurRadius;
    int scale;

    public ViewUtil$1() {
    }

    @Override
    public void onGlobalLayout() {
        Bitmap snapshot;
        sourceView.buildDrawingCache();
        snapshot = sourceView.getDrawingCache();
        // With no cache, or a recycled one, the margins and blur are skipped, but the listener is
        // still removed below.
        if (snapshot != null && !snapshot.isRecycled()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
            if (layoutParams != null) {
                final int marginSize = DensityUtil.dip2px(targetView.getContext(), 12f);
                layoutParams.leftMargin = marginSize;
                layoutParams.rightMargin = marginSize;
                layoutParams.topMargin = marginSize;
                layoutParams.bottomMargin = marginSize;
                targetView.setLayoutParams(layoutParams);

            }

            BitmapUtils.blur(targetView.getContext(), snapshot, targetView, blurRadius, scale);
        }
        sourceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
