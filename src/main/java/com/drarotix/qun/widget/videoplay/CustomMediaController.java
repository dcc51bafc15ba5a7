/*
 * A MediaController that reports each show and hide to an optional HideCallBack, so other views
 * can show or hide their own controls in step with it.
 */
package com.drarotix.qun.widget.videoplay;

import android.content.Context;
import android.widget.MediaController;

import androidx.annotation.Nullable;

public final class CustomMediaController extends MediaController {
    private HideCallBack hideCallBack;

    public CustomMediaController(Context context) {
        super(context);
    }

    @Override
    public void hide() {
        super.hide();
        if (hideCallBack != null) {
            hideCallBack.hideControls();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hiding on detach makes sure hideControls runs when the view is removed while shown.
        hide();
    }

    public void setHideCallBack(@Nullable HideCallBack hideCallBack) {
        // Passing null stops the notifications; only one callback is held at a time.
        this.hideCallBack = hideCallBack;
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (hideCallBack != null) {
            hideCallBack.showControls();
        }
    }

    public interface HideCallBack {
        void showControls();

        void hideControls();
    }
}
