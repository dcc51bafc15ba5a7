/*
 * Variant of LiveViewSizePresenter that passes all constructor arguments through and only replaces
 * the aspect ratio with a fixed value.
 */
package com.drarotix.qun.activity.live.utils;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.view.View;

public class LiveViewSizePresenter03 extends LiveViewSizePresenter {

    public LiveViewSizePresenter03(Activity activity, View surfView, @NonNull View view, View rootView,
            View view1, boolean isWrapContent) {
        super(activity, surfView, view, rootView, view1, isWrapContent);
    }

    /**
     * Always returns 0.5625, which is 9 divided by 16, in place of the base class's ratio.
     */
    @Override
    protected float getAspectRatio() {
        return 0.5625f;
    }
}
