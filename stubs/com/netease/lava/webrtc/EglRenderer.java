// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): only the frame listener type that callers implement.
package com.netease.lava.webrtc;

import android.graphics.Bitmap;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
