// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): key/value engine parameters.
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcParameters {
    public static final String KEY_PUBLISH_SELF_STREAM = "publish_self_stream";

    private final Map<String, Object> values = new HashMap<>();

    public void setBoolean(String key, boolean value) {
        values.put(key, value);
    }
}
