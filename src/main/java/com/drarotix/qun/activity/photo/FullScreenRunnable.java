/*
 * Copies the view's fit-to-width matrix into its drawMatrix and applies it in MATRIX mode;
 * photoView must be set first.
 */
package com.drarotix.qun.activity.photo;

import android.widget.ImageView;

class FullScreenRunnable implements Runnable {
    MyXPhotoView photoView;
    @Override
    public void run() {
        photoView.drawMatrix.set(photoView.getFullScreen());
        photoView.setScaleType(ImageView.ScaleType.MATRIX);
        photoView.setImageMatrix(photoView.drawMatrix);
    }
}
