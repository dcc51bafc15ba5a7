package com.drarotix.qun.activity.scanner;

import android.content.DialogInterface;

class CaptureHandler$1 implements DialogInterface.OnClickListener {
    CaptureActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A dialog choice that returns to a fresh capture screen.
        this.activity.finishAfterPhoto();
    }
}
