/*
 * Delivers album-decoding results to CaptureActivity, holding it through a WeakReference so that
 * messages arriving after the activity is collected are dropped. Message 200 hands the decoded
 * String to dispatchScanText; 300 shows a failure toast and lets finishIfNeeded decide whether to
 * close. Two dialog listeners either call finishIfNeeded or crop the saved photo with request 101.
 */
package com.drarotix.qun.activity.scanner;

import com.drarotix.qun.activity.crop.CropImageActivity;

import android.content.DialogInterface;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.drarotix.qun.R;

import java.lang.ref.WeakReference;

class CaptureHandler extends Handler {

    private final WeakReference activityRef;

    public CaptureHandler(CaptureActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 200: // 解析成功
                CaptureActivity scanActivity = (CaptureActivity) activityRef.get();
                if (scanActivity != null) {
                    // A null obj reaches dispatchScanText as empty text.
                    scanActivity.dispatchScanText((String) message.obj);
                }
                break;
            case 300: // 解析失败
                CaptureActivity activity = (CaptureActivity) activityRef.get();
                // The toast and the finish step both run only while the activity reference is set.
                if (activity != null) {
                    Toast.makeText(activity, R.string.XNW_CaptureActivity_1, Toast.LENGTH_SHORT).show();
                    activity.finishIfNeeded();
                }
                break;
        }
        super.handleMessage(message);
    }

    static final class FinishAfterPhotoListener implements DialogInterface.OnClickListener {
        CaptureActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.activity.finishIfNeeded();
        }
    }

    static final class CropPhotoListener implements DialogInterface.OnClickListener {
        CaptureActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            CropImageActivity.actionStart(this.activity, this.activity.photoPath, 101);
        }
    }
}
