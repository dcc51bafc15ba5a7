/*
 * Sizes a two-video live layout with the base presenter, passing false as its last flag and a 9:16
 * ratio. After the base arrangement, in full screen it raises the middle and top views, then
 * refreshes the layout.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import android.view.View;

public final class  LiveDoubleVideoViewSizePresenter extends LiveViewSizePresenter {

    public LiveDoubleVideoViewSizePresenter(Activity activity, View view, View v2, View v3, View v4, boolean isTeach) {
        super(activity, view, v2, v3, v4, isTeach,false);
    }

    @Override
    public void arrangeViews(){
        super.arrangeViews();
        if (isFullScreen()) {
            middleView.bringToFront();
            // Raising topView last places it above middleView.
            topView.bringToFront();
        }
        refreshLayout();
    }

    @Override
    protected float getAspectRatio() {
        return AspectRatio;
    }
    /**
     * 9f / 16 = 0.5625, the value getAspectRatio returns to the base class.
     */
    private static float AspectRatio = ((float) 9) / 16;
}
