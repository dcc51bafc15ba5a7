/*
 * Self-introduction input reused for editing. The parent constructor inflates and wires the
 * layout, then initView replaces the title with the modify prompt.
 */
package com.drarotix.qun.activity.myinfo.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;

/**
 * 功能：自我介绍修改
 */
public final class ViewUserDescModify extends ViewUserDescription {
    public ViewUserDescModify(Context context) {
        super(context);
        initView();
    }

    public ViewUserDescModify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.title.setText(R.string.modify_desp_tip);
    }
}
