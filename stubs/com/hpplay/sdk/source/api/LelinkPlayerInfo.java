// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): what to play on the receiver.
package com.hpplay.sdk.source.api;

import java.util.HashMap;
import java.util.Map;

public class LelinkPlayerInfo {
    private int type;
    private String url;
    private int startPosition;
    private final Map<Integer, Object> options = new HashMap<>();

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOption(int option, Object value) {
        options.put(option, value);
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }
}
