/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime; it allows
 * scrolling only while the flag is set and the base manager also allows it.
 */
package com.drarotix.qun.activity.userinfo.quncard;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class MyLinearManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public MyLinearManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // 禁止滑动
        return scrollEnabled && super.canScrollVertically();
    }
}
