package com.drarotix.qun.activity.scanner;

import android.view.View;

import com.drarotix.qun.activity.scanner.Utils.CameraScaleUtil;

/***测试焦距**/
class CaptureActivity$3 implements View.OnClickListener {
    CaptureActivity activity;

    @Override
    public void onClick(View view) {
        // Opens a dialog for manual zoom testing; values outside 0..100 are ignored.
        CameraScaleUtil.Companion.showEditDialog(view.getContext(), new CameraScaleUtil.OnEditListener() {
            @Override
            public void onEditValue(int value) {
                if ((value >= 0) && (value <= 100)) {
                    // Zoom is set only when it changes, and any manual value stops the auto-zoom
                    // timer.
                    if ((CaptureActivity.cameraManagerOf(activity) != null) && (CaptureActivity.cameraManagerOf(activity).getZoom() != value)) {
                        CaptureActivity.cameraManagerOf(activity).setZoom(value);
                    }
                    if (CaptureActivity.cameraTimerCheckOf(activity) != null) {
                        CaptureActivity.cameraTimerCheckOf(activity).stopTimer();
                    }
                }
            }
        });
    }
}
