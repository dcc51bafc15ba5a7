package com.drarotix.qun.widget.videoplay;

import android.app.Activity;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The player controller for a page whose video scrolls inside a collapsing AppBarLayout:
 * recomputes the player mode on every offset change so it floats once the anchor leaves view.
 */
public final class BlogViewController01 extends BaseVideoController implements AppBarLayout.OnOffsetChangedListener {
    private final AppBarLayout appBarLayout;

    public BlogViewController01(Activity activity, MyVideoLayout videoLayout, View anchorView, AppBarLayout appBarLayout) {
        super(activity, videoLayout, anchorView);
        this.appBarLayout = appBarLayout;
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        refreshScreenMode();
    }

    @Override
    protected int getAnchorTop() {
        // The app bar's top in its parent: the floating player sits there.
        return appBarLayout.getTop();
    }
}
