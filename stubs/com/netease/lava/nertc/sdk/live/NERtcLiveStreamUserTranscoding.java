// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): one user's place on a live stream canvas.
package com.netease.lava.nertc.sdk.live;

public class NERtcLiveStreamUserTranscoding {
    public enum NERtcLiveStreamVideoScaleMode {
        kNERtcLsModeVideoScaleFit,
        kNERtcLsModeVideoScaleCropFill
    }

    public long uid;
    public boolean audioPush;
    public boolean videoPush;
    public NERtcLiveStreamVideoScaleMode adaption = NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleFit;
    public int x;
    public int y;
    public int width;
    public int height;
}
