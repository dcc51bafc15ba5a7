package com.drarotix.qun.dialog;

import android.view.View;

/**
 * Starts the slide-in animation of a view.
 */
class LiveCourseQunWriteDialogMgr$1 implements Runnable {
    View view;
    LiveCourseQunWriteDialogMgr mgr;

    @Override
    public void run() {
        LiveCourseQunWriteDialogMgr.slideIn(mgr, view);
    }
}
