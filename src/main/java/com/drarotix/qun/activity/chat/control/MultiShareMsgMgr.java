/*
 * Holds the multi-select share state: a mode int, a shared MultiSelectData, and the resend and OK
 * text views found in the given layout. Mode 0 means not selecting. setMode stores any int without
 * checks, so only 1 or 2 makes isSelecting true. reset clears both the mode and the selection.
 */
package com.drarotix.qun.activity.chat.control;

import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.MultiSelectData;

/**
 * 复制、重发、转发管理器。
 */
public final class MultiShareMsgMgr implements View.OnClickListener {

    public MultiSelectData selectData = new MultiSelectData();

    // 1=复制转发 2=重发转发
    public int shareMode;

    public TextView resendView;
    public TextView okView;

    public final boolean isResendMode() {
        return shareMode == 2;
    }

    public final boolean isOkMode() {
        return shareMode == 1;
    }

    public final boolean isSelecting() {
        return isOkMode() || isResendMode();
    }

    public MultiShareMsgMgr(View vg) {
        initViews(vg);
    }

    private void initViews(View vg) {
        // Either field stays null if the layout lacks that id.
        resendView = vg.findViewById(R.id.tv_resend);
        okView = vg.findViewById(R.id.tv_ok);

    }

    public final void reset() {
        clearMode();
        selectData.clearAll();
    }

    public final void clearMode() {
        shareMode = 0;
    }

    public final void setMode(int shareMode) {
        this.shareMode = shareMode;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
