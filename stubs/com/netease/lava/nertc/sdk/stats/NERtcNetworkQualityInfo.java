// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): one user's network quality.
package com.netease.lava.nertc.sdk.stats;

public class NERtcNetworkQualityInfo {
    public long userId;
    public int upStatus;
}
