/*
 * Gives EmotionDialog the control's activity, which its onStart passes straight to full-screen
 * mode; control must be assigned first.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import com.drarotix.qun.activity.base.BaseActivity;

class LandscapeEmotionDataSource implements EmotionDialog.DataSource {
    LandscapeEditDialogControl control;

    @Override
    public BaseActivity getActivity() {
        return LandscapeEditDialogControl.getActivity(control);
    }
}
