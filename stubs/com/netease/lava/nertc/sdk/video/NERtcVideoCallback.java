// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): sees each captured frame; returns whether it changed the frame.
package com.netease.lava.nertc.sdk.video;

public interface NERtcVideoCallback {
    boolean onVideoCallback(NERtcVideoFrame frame);
}
