package com.drarotix.neliveplayer.media;

import android.content.Context;
import android.widget.MediaController;

/**
 * The player's controls (the platform's MediaController), telling listeners when they are shown
 * or hidden. The controller created last is the shared instance.
 */
public class NEMediaController extends MediaController {
    public static NEMediaController sharedInstance;

    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    public NEMediaController(Context context) {
        super(context);
        sharedInstance = this;
    }

    public void setOnShownListener(OnShownListener listener) {
        onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        onHiddenListener = listener;
    }

    @Override
    public void show(int timeout) {
        super.show(timeout);
        if (onShownListener != null) {
            onShownListener.onShown();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (onHiddenListener != null) {
            onHiddenListener.onHidden();
        }
    }

    public void dismiss() {
        hide();
    }
}
