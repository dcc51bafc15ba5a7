// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): a relayed live stream task.
package com.netease.lava.nertc.sdk.live;

public class NERtcLiveStreamTaskInfo {
    public enum NERtcLiveStreamMode {
        kNERtcLsModeVideo,
        kNERtcLsModeAudio
    }

    public String taskId;
    public String url;
    public boolean serverRecordEnabled;
    public NERtcLiveStreamMode liveMode = NERtcLiveStreamMode.kNERtcLsModeVideo;
    public NERtcLiveStreamLayout layout;
}
