/*
 * Long-press handler that closes the bottom panels and hides the keyboard for the content field,
 * returning false so the press is not consumed.
 */
package com.drarotix.qun.activity.qun;

import android.view.View;

import com.drarotix.qun.activity.base.BaseActivity;

class WriteContentActivity$7 implements View.OnLongClickListener {
    WriteContentActivity activity ;
    @Override
    public boolean onLongClick(View v) {
        activity.hidePanels();
        BaseActivity
                .hideSoftInput(activity, activity.contentEdit);
        return false;
    }
}
