/*
 * A gesture helper for vertical swipes whose constructor only reads the platform's maximum fling
 * velocity, and whose listener interface declares no methods.
 */
package com.drarotix.qun.activity.live.live.controller;

import android.view.ViewConfiguration;

/**
 * 手势上下滑动
 **/
public final class ViewFlingVerticalEventTracker {

    public ViewFlingVerticalEventTracker() {
        ViewConfiguration.getMaximumFlingVelocity();
    }

    public interface OnFlingListener {

    }
}
