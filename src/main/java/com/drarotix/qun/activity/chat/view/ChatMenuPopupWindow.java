/*
 * Shows a chat message menu inside the window rather than in a real PopupWindow. The constructor
 * adds a full-size FrameLayout with id id_mypop_root to the Activity's decor view, or to the
 * enclosing root BaseFrameLayout when there is no decor view. It fills that overlay with a
 * horizontal row made of a weighted spacer and an inflated menu layout. showAtAnchor positions the
 * row with margins and gravity and makes it visible. A touch-down on the overlay calls hideMenu,
 * which detaches it.
 */
package com.drarotix.qun.activity.chat.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.view.BaseFrameLayout;

public class ChatMenuPopupWindow {

    /**
     * This is the enclosing BaseFrameLayout tagged fl_root_container. When none is found the
     * constructor does nothing more, and every view field stays null.
     */
    private BaseFrameLayout anchorLayout;
    private FrameLayout rootLayout;
    private FrameLayout popupRoot;
    private LinearLayout contentLayout;
    private DataSource dataSource;

    public ChatMenuPopupWindow(DataSource dataSource) {
        this.dataSource = dataSource;

        // The anchor view must not be null, because findRootContainer reads its parent
        // unconditionally.
        anchorLayout = findRootContainer(dataSource.getAnchorView());
        if (anchorLayout != null) {
            rootLayout = findDecorView(anchorLayout);
            if (rootLayout == null) {
                rootLayout = anchorLayout;
            }
            if (rootLayout != null) {
                // Any overlay with the same id that is already in the container is removed, so a
                // new menu replaces the earlier one instead of stacking on it.
                int count = rootLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = rootLayout.getChildAt(i);
                    if (childView.getId() == R.id.id_mypop_root) {
                        rootLayout.removeView(childView);
                        break;
                    }
                }
            }

            if (rootLayout == null) {
                rootLayout = anchorLayout;
            }

            if (rootLayout != null) {
                // The inflated view must be a RelativeLayout whose children 0 and 2 are the two
                // tip views switched below.
                RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(anchorLayout.getContext()).inflate(dataSource.isLeftSide() ? R.layout.menu_popupwindow : R.layout.menu_right_popupwindow, null);
                popupRoot = new FrameLayout(anchorLayout.getContext());
                popupRoot.setId(R.id.id_mypop_root);
                rootLayout.addView(popupRoot);

                // Layout params exist only after addView, so the overlay is added first and then
                // resized to fill the container.
                FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) popupRoot.getLayoutParams();
                rootLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                rootLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                popupRoot.setLayoutParams(rootLayoutParams);
                // Returning true keeps touches from reaching the views under the overlay. A
                // touch-down that reaches the overlay closes the menu.
                popupRoot.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            hideMenu();
                        }
                        return true;
                    }
                });

                contentLayout = new LinearLayout(anchorLayout.getContext());
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                popupRoot.addView(contentLayout);

                // These params are the object the view itself holds, so changing them takes effect
                // at the next layout even without setLayoutParams.
                ViewGroup.LayoutParams contentLayoutParams = contentLayout.getLayoutParams();
                contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                contentLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                FrameLayout blackBoard = new FrameLayout(anchorLayout.getContext());
                contentLayout.addView(blackBoard);

                // With weight 1 and zero height, the spacer takes whatever width the menu leaves
                // and pushes the menu to the end of the row. showAtAnchor hides it for left-side
                // menus.
                LinearLayout.LayoutParams blackBoardLayoutParams = (LinearLayout.LayoutParams) blackBoard.getLayoutParams();
                blackBoardLayoutParams.weight = 1;
                blackBoardLayoutParams.width = DensityUtil.dip2px(anchorLayout.getContext(), 15);
                blackBoardLayoutParams.height = 0;
                blackBoard.setLayoutParams(blackBoardLayoutParams);

                contentLayout.addView(contentView);

                View tipsLeft = contentView.getChildAt(0);
                View tipsRight = contentView.getChildAt(2);

                if (dataSource.isMine()) {
                    tipsLeft.setVisibility(View.VISIBLE);
                    tipsRight.setVisibility(View.GONE);
                } else {
                    tipsLeft.setVisibility(View.GONE);
                    tipsRight.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Walks up the parents recursively and returns null once a parent is not a View.
     */
    private BaseFrameLayout findRootContainer(View view) {
        if (view instanceof BaseFrameLayout && ("fl_root_container".equals(view.getTag()))) {
            return (BaseFrameLayout) view;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            return findRootContainer((View) parent);
        }
        return null;
    }

    /**
     * Returns null when the view's context is not itself an Activity or when the decor view is not
     * a FrameLayout.
     */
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
     * The fields keep their references after this, so isShowing reports false because the overlay
     * is GONE.
     */
    public void dismissMenu() {
        if (popupRoot != null) {
            popupRoot.removeAllViews();
            popupRoot.setVisibility(View.GONE);
        }

        if (rootLayout != null) {
            rootLayout.removeView(popupRoot);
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
     * The gravity argument is used as a pixel offset, not a Gravity flag. Style 3 puts the row
     * offset pixels above the anchor: anchor at screen y 800, root at 0 and offset 120 give
     * topMargin 680. Style 2 puts it just below the anchor: a height of 100 gives 900. Any other
     * style leaves topMargin at zero.
     */
    public void showAtAnchor(View anchor, int animationStyle, int gravity) {
        if (contentLayout == null || rootLayout == null || popupRoot == null) {
            return;
        }

        // Margins and gravity are reset first, so nothing from an earlier call carries over.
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
                rootLayout.getLocationOnScreen(rootLocation);
                contentLayoutParams.topMargin = anchorLocation[1] - rootLocation[1] - gravity;
                break;
            case 2:
                if (anchor == null) {
                    return;
                }
                anchor.getLocationOnScreen(anchorLocation);
                rootLayout.getLocationOnScreen(rootLocation);
                contentLayoutParams.topMargin = anchorLocation[1] - rootLocation[1] + anchor.getHeight();
                break;
            case 1:
                // In a BaseFrameLayout root the row is centered vertically by gravity. Otherwise
                // it is centered on anchorLayout by hand: anchorLayout at y 200 with height 1000,
                // root at 0 and offset 120 give 200 + 500 - 60 = 640.
                if (rootLayout instanceof BaseFrameLayout) {
                    if (dataSource.isLeftSide()) {
                        contentLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    } else {
                        contentLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    }
                } else {
                    anchorLayout.getLocationOnScreen(anchorLocation);
                    rootLayout.getLocationOnScreen(rootLocation);
                    contentLayoutParams.topMargin = anchorLocation[1] - rootLocation[1] + anchorLayout.getHeight() / 2 - gravity / 2;
                }
                break;
        }

        // Outside a BaseFrameLayout root, the horizontal gravity replaces whatever was set above,
        // and vertical placement comes only from topMargin.
        if (!(rootLayout instanceof BaseFrameLayout)) {
            if (dataSource.isLeftSide()) {
                contentLayoutParams.gravity = Gravity.START;
            } else {
                contentLayoutParams.gravity = Gravity.END;
            }
        }

        // Child 0 of the row is the spacer. On the left side it is hidden and the row is inset 61
        // dip from the left. On the right side it fills the free width and the menu sits 61 dip
        // from the right edge.
        if (dataSource.isLeftSide()) {
            contentLayoutParams.leftMargin = DensityUtil.dip2px(contentLayout.getContext(), 61);
            View tipsLeft = contentLayout.getChildAt(0);
            tipsLeft.setVisibility(View.GONE);
        } else {
            View tipsLeft = contentLayout.getChildAt(0);
            tipsLeft.setVisibility(View.VISIBLE);
            contentLayoutParams.rightMargin = DensityUtil.dip2px(contentLayout.getContext(), 61);
        }

        // bringToFront keeps the overlay above siblings that were added to the container after it.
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
