// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): what replaces the camera background.
package com.netease.lava.nertc.sdk.video;

public class NERtcVirtualBackgroundSource {
    public int backgroundSourceType;
    public String source;
    public int blur_degree;
}
