/*
 * A full-width drop-down popup whose open state is mirrored on a title TextView: showAsDropDown
 * sets the up arrow and dismiss sets the down arrow. It closes on outside touches, and also when a
 * touch on its content is released above or below the checkbox area.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.CompatPopupWindow;

public final class TitlePopupWindow extends CompatPopupWindow {

    private final View m_rlCheckboxes;
    private final TextView titleView;

    public TitlePopupWindow(View contentView, TextView titleView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.titleView = titleView;
        // This checkbox area is the vertical band the touch listener uses to decide whether a
        // release dismisses the popup.
        m_rlCheckboxes = contentView.findViewById(R.id.ll_ppw_weibo_edit_root);

        initPopup(contentView);
    }


    private void initPopup(View contentView){
        setTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
        //设置点击窗口外边窗口消失
        setOutsideTouchable(true);
        // 设置触摸监听，当点击事件不在下拉编辑界面的时候就让popwindow消失
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The bounds are read on every touch, so they follow layout changes. For example,
                // with top 40 and bottom 400, a release at y 450 or y 20 dismisses, and a release
                // at y 200 does not.
                int bottom = m_rlCheckboxes.getBottom();
                int top = m_rlCheckboxes.getTop();
                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom) { // 如果点击的y坐标不在checkboxes的y坐标范围内就让popwindow消失
                        dismiss();
                    } else if (y < top) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the content view, including downs and
                // moves that never dismiss.
                return true;
            }
        });

    }



    @Override
    public void dismiss() {
        // Every dismissal that goes through dismiss() also resets the title arrow to down.
        super.dismiss();
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_down, 0);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_up, 0);
    }

}
