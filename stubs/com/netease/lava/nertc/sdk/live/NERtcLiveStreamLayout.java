// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): the canvas of a live stream task.
package com.netease.lava.nertc.sdk.live;

import java.util.ArrayList;

public class NERtcLiveStreamLayout {
    public int width;
    public int height;
    public int backgroundColor;
    public ArrayList<NERtcLiveStreamUserTranscoding> userTranscodingList;
}
