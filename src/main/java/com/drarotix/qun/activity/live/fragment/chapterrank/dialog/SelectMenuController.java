/*
 * Builds a small popup menu with two optional rows, one for setting a compere and one for
 * encouragement stars, and shows it just below an anchor view. The constructor inflates the layout
 * and creates the focusable popup once. Callers then set row text, click listeners and visibility
 * before calling show.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;

public final class SelectMenuController {

    private final Activity activity;
    private PopupWindow popupWindow;
    private TextView compereText;
    private LinearLayout compereLayout;
    private TextView encourageStarText;
    private LinearLayout encourageStarLayout;

    public SelectMenuController(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.icon_select_menu, null);
        compereLayout = view.findViewById(R.id.llSetCompere);
        compereText = view.findViewById(R.id.tvSetCompere);
        encourageStarLayout = view.findViewById(R.id.llEncourageStar);
        encourageStarText = view.findViewById(R.id.tvEncourageStar);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Giving the popup a background, even an empty ColorDrawable, lets a focusable PopupWindow
        // be dismissed by outside touches on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public void dismiss() {
        // Repeated calls, or calls while the popup is hidden, do nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setCompereText(String name) {
        if (compereText != null) compereText.setText(name);
    }

    public void setCompereClickListener(View.OnClickListener listener) {
        // Listeners attach to the text views, not the row layouts, so only taps on the text fire
        // them.
        if (compereText != null) compereText.setOnClickListener(listener);
    }

    public void setEncourageStarClickListener(View.OnClickListener listener) {
        if (encourageStarText != null) encourageStarText.setOnClickListener(listener);
    }

    public void show(View view) {
        if (compereLayout.getVisibility() == View.GONE && encourageStarLayout.getVisibility() ==
                View.VISIBLE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) encourageStarText
                    .getLayoutParams();
            params.topMargin = 0;
            compereLayout.setLayoutParams(params);
        }
        // The popup width is a fixed 99dp, not measured from its content.
        int popupWidth = DensityUtil.dip2px(view.getContext(), 99.0f);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        final int xOff = location[0];
        final int yOff = location[1];
        final int center = view.getWidth() / 2;
        final int leftPadding = DensityUtil.dip2px(view.getContext(), 3.0f);
        final int rightPadding = DensityUtil.dip2px(view.getContext(), 27.0f);

        // Places the popup's left edge so that a point 27dp in from its right edge sits 3dp left
        // of the anchor's centre. At density 1, an anchor at x=200 with width 40 gives 200 - (99 -
        // 27) + 20 - 3 = 145.
        final int xPos = xOff - (popupWidth - rightPadding) + center - leftPadding;
        // The top edge sits 4dp below the anchor's bottom edge on screen.
        final int yPos = yOff + view.getHeight() + DensityUtil.dip2px(view.getContext(), 4.0f);
        // With NO_GRAVITY, xPos and yPos act as plain screen offsets.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void setEncourageStarVisible(boolean isShow) {
        if (encourageStarLayout != null) {
            // GONE takes the row out of layout, so the wrap-content popup shrinks to the rows that
            // remain.
            encourageStarLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setCompereVisible(boolean isShow) {
        if (compereLayout != null) {
            compereLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


}
