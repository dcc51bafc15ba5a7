// Stand-in for NetEase vcloud's NeteaseView (com.netease.vcloud.video.render, not served by any
// registry): the surface that a camera preview is drawn into; with no capture engine it stays empty.
package com.netease.vcloud.video.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NeteaseView extends SurfaceView {
    public NeteaseView(Context context) {
        super(context);
    }

    public NeteaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the view, cropping the frames (no frames arrive here). */
    public void asCrop() {
    }
}
