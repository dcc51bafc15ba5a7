/*
 * Supplies the edit dialog with the outer control's activity; outer must be set before getActivity
 * is called.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import com.drarotix.qun.activity.base.BaseActivity;

class LandscapeEditDialogControlNew$1 implements EditChatTextLandscapeDialog.DataSource {
    LandscapeEditDialogControlNew outer;
    @Override
    public BaseActivity getActivity() {
        return LandscapeEditDialogControlNew.getActivity(outer);
    }
}
