/*
 * Wraps the title row: text goes to the title TextView, clicks are taken on the whole row, and the
 * down arrow is drawn as the text's right-hand drawable.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

public final class WriteTitleView implements IContractWriteWeibo.IViewTitle {

    private final TextView titleView;
    private final View rootView;

    public WriteTitleView(View view) {
        rootView = view.findViewById(R.id.rl_mubiao_all);
        titleView = view.findViewById(R.id.tv_mubiao_name);
    }

    @Override
    public void setArrowDown(boolean isDown) {
        // Passing 0 removes the right-hand drawable, so false shows no arrow at all rather than an
        // up arrow.
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isDown ? R.drawable.selector_down : 0, 0);
    }

    @Override
    public void setTitleClickListener(View.OnClickListener listener) {
        // The listener sits on the whole row, not only on the title text.
        rootView.setOnClickListener(listener);
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

}
