/*
 * Subclass that passes every argument to PointSizePresenter, with startShowBoardMode as
 * startExpanded. It overrides getAspectRatio with the same 9/16 value, so its layout is the same
 * as the base class's.
 */
package com.drarotix.qun.activity.live.point;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.view.View;

public class PointSizePresenter03 extends PointSizePresenter {
    public PointSizePresenter03(Activity activity, View primaryView, @NonNull View secondaryView, View thirdView, View fourthView, boolean startShowBoardMode) {
        super(activity, primaryView, secondaryView, thirdView, fourthView, startShowBoardMode);
    }

    @Override
    protected float getAspectRatio() {
        return  9.0f / 16;
    }
}
