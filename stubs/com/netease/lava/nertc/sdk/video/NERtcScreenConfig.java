// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): screen sharing settings.
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig extends NERtcEncodeConfig {
    public int videoProfile;
}
