// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry).
package com.netease.lava.api;

public interface IVideoRender {
    enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
