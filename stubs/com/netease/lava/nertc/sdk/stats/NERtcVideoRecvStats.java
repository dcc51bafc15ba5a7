// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): a statistics report that callers read nothing from.
package com.netease.lava.nertc.sdk.stats;

public class NERtcVideoRecvStats {
}
