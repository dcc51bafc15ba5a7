/*
 * Works like the chat message overlay menu, but for a landscape live screen. It attaches only to
 * the Activity's decor view and always inflates the landscape menu layout. The constructor removes
 * any existing id_mypop_root child, adds a full-size FrameLayout that closes on touch-down, and
 * builds a row of a weighted spacer plus the menu. showAtAnchor sets margins and gravity and shows
 * the overlay, placing left-side menus at the anchor's own screen coordinates. hideMenu and
 * dismissMenu detach the overlay.
 */
package com.drarotix.qun.activity.chat.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.view.BaseFrameLayout;

public class ChatMenuPopupWindowForLive {
    private FrameLayout anchorParent;
    private FrameLayout popupRoot;
    private DataSource dataSource;
    private LinearLayout contentLayout;
    public ChatMenuPopupWindowForLive(DataSource dataSource) {

        this.dataSource = dataSource;
        // Without an Activity context or a FrameLayout decor view the constructor stops below,
        // leaving popupRoot and contentLayout null. showAtAnchor then returns at once and
        // isShowing is false.
        anchorParent = findDecorView(dataSource.getAnchorView());
        if (anchorParent != null) {
            int count = anchorParent .getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = anchorParent .getChildAt(i);
                if (childView.getId() == R.id.id_mypop_root) {
                    anchorParent .removeView(childView);
                    break;
                }
            }
        }

        if (anchorParent ==null){
            return;
        }
        RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(anchorParent.getContext()).inflate(R.layout.menu_popupwindow_live_landscape, null);
        popupRoot = new FrameLayout(anchorParent.getContext());
        // This is the same id the chat menu uses, so a previous overlay with this id in the decor
        // view is replaced by whichever menu is created next.
        popupRoot.setId(R.id.id_mypop_root);
        anchorParent.addView(popupRoot);

        // Params exist only after addView; the overlay is then resized to fill the decor view.
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) popupRoot.getLayoutParams();
        rootLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        rootLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        popupRoot.setLayoutParams(rootLayoutParams);
        // Consuming every touch keeps it from the screen beneath, and a touch-down that reaches
        // the overlay closes the menu.
        popupRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideMenu();
                }
                return true;
            }
        });

        contentLayout = new LinearLayout(anchorParent.getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        popupRoot.addView(contentLayout);

        ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
        contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        FrameLayout blackBoard = new FrameLayout(anchorParent.getContext());
        contentLayout.addView(blackBoard);

        // With weight 1 and zero height, the spacer takes the width the menu leaves and pushes the
        // menu to the end of the row unless it is hidden.
        LinearLayout.LayoutParams blackBoardLayoutParams = (LinearLayout.LayoutParams) blackBoard.getLayoutParams();
        blackBoardLayoutParams.weight = 1;
        blackBoardLayoutParams.width = DensityUtil.dip2px(anchorParent.getContext(), 15);
        blackBoardLayoutParams.height = 0;
        blackBoard.setLayoutParams(blackBoardLayoutParams);

        contentLayout.addView(contentView);

        View tipsLeft = contentView.getChildAt(0);
        View tipsRight = contentView.getChildAt(2);

        // Own messages show tip 0 of the inflated layout; other messages show tip 2.
        if (dataSource.isMine()) {
            tipsLeft.setVisibility(View.VISIBLE);
            tipsRight.setVisibility(View.GONE);
        } else {
            tipsLeft.setVisibility(View.GONE);
            tipsRight.setVisibility(View.VISIBLE);
        }
    }


    private FrameLayout findDecorView(View view) {
        if (view != null && view.getContext() instanceof Activity) {
            Window window = ((Activity) view.getContext()).getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView instanceof FrameLayout) {
                    return (FrameLayout) decorView;
                }
            }
        }
        return null;
    }

    /**
     * The fields are not cleared, so isShowing returns false afterwards because the overlay is
     * GONE.
     */
    public void dismissMenu() {
        if (popupRoot != null) {
            popupRoot.removeAllViews();
            popupRoot.setVisibility(View.GONE);
        }

        if (anchorParent != null) {
            anchorParent.removeView(popupRoot);
        }
    }

    public void hideMenu() {
        if (popupRoot != null) {
            popupRoot.setVisibility(View.GONE);
        }

        dismissMenu();
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public boolean isShowing() {
        return popupRoot != null && popupRoot.getVisibility() == View.VISIBLE;
    }

    /**
     * The gravity argument is a pixel offset. Style 3 puts the row offset pixels above the anchor
     * and style 2 puts it just below, both measured from the decor view's screen position. Style 1
     * only adds vertical centering when the decor view is a BaseFrameLayout.
     */
    public void showAtAnchor(View anchor, int animationStyle, int gravity) {
        if (contentLayout == null || anchorParent == null || popupRoot == null) {
            return;
        }

        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

        contentLayoutParams.setMargins(0, 0, 0, 0);
        contentLayoutParams.gravity = Gravity.NO_GRAVITY;

        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];

        switch (animationStyle) {
            case 3:
                if (anchor == null) {
                    return;
                }
                anchor.getLocationOnScreen(anchorLocation);
                anchorParent.getLocationOnScreen(rootLocation);
                contentLayoutParams.topMargin = anchorLocation[1] - rootLocation[1] - gravity;
                break;
            case 2:
                if (anchor == null) {
                    return;
                }
                anchor.getLocationOnScreen(anchorLocation);
                anchorParent.getLocationOnScreen(rootLocation);
                contentLayoutParams.topMargin = anchorLocation[1] - rootLocation[1] + anchor.getHeight();
                break;
            case 1:
                if (anchorParent instanceof BaseFrameLayout) {
                    if (dataSource.isLeftSide()) {
                        contentLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    } else {
                        contentLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    }
                }
                break;
        }

        // Otherwise the horizontal gravity replaces any centering set by style 1.
        if (!(anchorParent instanceof BaseFrameLayout)) {
            if (dataSource.isLeftSide()) {
                contentLayoutParams.gravity = Gravity.START;
            } else {
                contentLayoutParams.gravity = Gravity.END;
            }
        }

        // For left-side menus the anchor's screen position overrides the result of the switch: an
        // anchor at (300, 500) with offset 120 gives leftMargin 300 and topMargin 380. The anchor
        // must be non-null here whatever the style. Child 0 of the row is the spacer, which is
        // hidden so the menu starts at the margin.
        if (dataSource.isLeftSide()) {
            anchor.getLocationOnScreen(anchorLocation);
            contentLayoutParams.leftMargin = anchorLocation[0];
            contentLayoutParams.topMargin = anchorLocation[1] - gravity;
            View tipsLeft = contentLayout.getChildAt(0);
            tipsLeft.setVisibility(View.GONE);
        } else {
            // The right side keeps the spacer, so the menu sits 12 dip from the right edge.
            View tipsLeft = contentLayout.getChildAt(0);
            tipsLeft.setVisibility(View.VISIBLE);
            contentLayoutParams.rightMargin = DensityUtil.dip2px(contentLayout.getContext(), 12);
        }

        popupRoot.setVisibility(View.VISIBLE);
        popupRoot.bringToFront();
        contentLayout.setLayoutParams(contentLayoutParams);
    }

    public interface DataSource {
        boolean isMine();
        boolean isLeftSide();
        View getAnchorView();
    }


}
