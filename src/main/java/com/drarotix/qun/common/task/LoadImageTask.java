/*
 * Loads an image URL through Glide at a fixed target size while a progress dialog is up. load
 * shows the dialog first. Both the success and the failure callbacks of the Glide target then lead
 * into onImageLoaded, which gets null on failure and takes the dialog down. The context is held
 * weakly, so each step reads it again and skips dialog work once it is gone or is not a live
 * Activity.
 */
package com.drarotix.qun.common.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarotix.qun.dialog.XnwProgressDialog;

import java.lang.ref.WeakReference;

public class LoadImageTask {
    private final String imageUrl;
    private final int width;
    private final int height;
    private XnwProgressDialog progressDialog;
    /**
     * Weak so that a pending load does not keep the Activity alive.
     */
    private final WeakReference contextRef;

    public LoadImageTask(Context context, String imageUrl, int width, int height) {
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        contextRef = new WeakReference(context);
    }

    public void load() {
        showProgress();
        Glide.with((Context) contextRef.get()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                onImageLoaded(null);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                onImageLoaded(resource);
            }
        });
    }

    protected void onImageLoaded(Bitmap bitmap) {
        try {
            Context context = (Context) contextRef.get();
            if (context != null) {
                // The dialog is dismissed only when it exists, is still showing and its Activity
                // is not finishing; in every other case it is left alone.
                if ((progressDialog == null) || !progressDialog.isShowing() || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showProgress() {
        // Cleared first so that a skipped or failed show leaves no stale dialog for onImageLoaded
        // to dismiss.
        progressDialog = null;
        try {
            Context context = (Context) contextRef.get();
            if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }
            progressDialog = new XnwProgressDialog((Context) contextRef.get(), null);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
