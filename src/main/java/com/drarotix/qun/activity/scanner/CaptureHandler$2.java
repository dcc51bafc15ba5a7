package com.drarotix.qun.activity.scanner;

import android.content.DialogInterface;

import com.drarotix.qun.activity.crop.CropImageActivity;

class CaptureHandler$2 implements DialogInterface.OnClickListener {
    CaptureActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Crops the picked photo; the result comes back to onActivityResult as request 101.
        CropImageActivity.startCrop(this.activity, this.activity.photoPath, 101);
    }
}
