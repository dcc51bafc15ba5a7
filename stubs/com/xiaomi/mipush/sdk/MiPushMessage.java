// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush, not served by any registry): a pushed message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String content;
    private String topic;
    private String alias;
    private int notifyId;
    private final HashMap<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    /** The id of the notification that shows the message. */
    public int f() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
