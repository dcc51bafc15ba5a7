// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): options handed to NERtc.init.
package com.netease.lava.nertc.sdk;

public class NERtcOption {
    public String logDir;
    public int logLevel;
}
