// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): the view that a video stream is drawn into. With no
// media engine it shows nothing; frame listeners are kept until release.
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.webrtc.EglRenderer;

import java.util.ArrayList;
import java.util.List;

public class NERtcVideoView extends SurfaceView implements IVideoRender {
    private ScalingType scalingType = ScalingType.SCALE_ASPECT_BALANCED;
    private final List<EglRenderer.FrameListener> frameListeners = new ArrayList<>();

    public NERtcVideoView(Context context) {
        super(context);
    }

    public NERtcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingType getScalingType() {
        return scalingType;
    }

    public void setScalingType(ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /** Listens for the next drawn frame, scaled by the given factor. */
    public void addFrameListener(EglRenderer.FrameListener listener, float scale) {
        frameListeners.add(listener);
    }

    /** Clears the last drawn image. */
    public void clearImage() {
        invalidate();
    }

    public void release() {
        frameListeners.clear();
    }
}
