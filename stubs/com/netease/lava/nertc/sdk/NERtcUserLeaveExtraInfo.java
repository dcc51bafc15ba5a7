// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): a callback argument that callers read nothing from.
package com.netease.lava.nertc.sdk;

public class NERtcUserLeaveExtraInfo {
}
