// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): what NERtcEx.startAudioMixing plays.
package com.netease.lava.nertc.sdk.audio;

public class NERtcCreateAudioMixingOption {
    public String path;
    public int loopCount = 1;
    public boolean sendEnabled = true;
    public int sendVolume = 100;
    public boolean playbackEnabled = true;
    public int playbackVolume = 100;
}
