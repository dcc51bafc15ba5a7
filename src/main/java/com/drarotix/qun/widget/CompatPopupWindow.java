/*
 * On API 24 and above, a drop-down whose height is MATCH_PARENT has that height replaced with the
 * space from the anchor's bottom edge to the bottom of the screen. The popup is then shown after a
 * 100 ms delay. Other heights, and older platform versions, use the normal drop-down.
 */
package com.drarotix.qun.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.drarotix.qun.utils.ScreenUtils;

public class CompatPopupWindow extends PopupWindow {

    // Height last computed from an anchor in place of MATCH_PARENT.
    private int mAnchorHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public CompatPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public CompatPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private void showAsDropDownInternal(View anchor) {
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The second test lets later calls recompute the height, since after the first call
            // the height is no longer MATCH_PARENT; example: screen height 1920 and anchor bottom
            // 400 give 1520.
            if (getHeight() == ViewGroup.LayoutParams.MATCH_PARENT || getHeight() == mAnchorHeight) {
                final Rect r = new Rect();
                anchor.getGlobalVisibleRect(r);
                mAnchorHeight = ScreenUtils.getScreenHeight(anchor.getContext()) - r.bottom;
                setHeight(mAnchorHeight);
                // The popup is shown later, so it is not yet showing when this method returns.
                anchor.postDelayed(() -> showAsDropDownLater(anchor), 100);
            } else {
                super.showAsDropDown(anchor);
            }
        } else {
            super.showAsDropDown(anchor);
        }
    }

    private void showAsDropDownLater(View anchor) {
        showAsDropDownInternal(anchor);
    }
}
