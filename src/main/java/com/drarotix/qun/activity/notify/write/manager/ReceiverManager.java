/*
 * Shows or hides the receiver row of the edit screen according to the edit mode that the view
 * helper reports.
 */
package com.drarotix.qun.activity.notify.write.manager;

import android.view.View;
import android.widget.RelativeLayout;

import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;

public final class ReceiverManager {
    private final WeiboEditViewHelper editViewHelper;
    private final RelativeLayout receiverLayout;

    public ReceiverManager(WeiboEditViewHelper editViewHelper, RelativeLayout layoutReceiver) {
        this.editViewHelper = editViewHelper;
        receiverLayout = layoutReceiver;
    }

    /**
     * The checks run in order, so add takes precedence over every later check. A modify that is
     * also a draft shows the row, and any other modify hides it. A forward, or no matching mode,
     * leaves the visibility as it was.
     */
    public void updateVisibility() {
        if (editViewHelper.isAdd()) {
            receiverLayout.setVisibility(View.GONE);
        } else if (editViewHelper.isForward()) {
            // visibility stays unchanged
        } else if (editViewHelper.isModify() && editViewHelper.isDraft()) {
            receiverLayout.setVisibility(View.VISIBLE);
        } else if (editViewHelper.isModify()) {
            receiverLayout.setVisibility(View.GONE);
        }

    }
}
