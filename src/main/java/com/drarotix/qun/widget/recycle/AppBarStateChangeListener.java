package com.drarotix.qun.widget.recycle;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns an AppBarLayout's offset into a state and reports each change of it: EXPANDED (0, the
 * bar fully open), COLLAPSED (1) or IDLE (2, in between).
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public static final int EXPANDED = 0;
    public static final int COLLAPSED = 1;
    public static final int IDLE = 2;

    private int currentState = IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int state;
        if (verticalOffset == 0) {
            state = EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = COLLAPSED;
        } else {
            state = IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(state);
        }
    }

    public abstract void onStateChanged(int state);
}
