/*
 * Gives EditTextDialog the control's activity, which may be null if none is set; control must be
 * assigned before the dialog asks.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import com.drarotix.qun.activity.base.BaseActivity;

class LandscapeEditDialogDataSource implements EditTextDialog.DataSource {
    LandscapeEditDialogControl control;

    @Override
    public BaseActivity getActivity4() {
        return LandscapeEditDialogControl.getActivity(control);
    }
}
