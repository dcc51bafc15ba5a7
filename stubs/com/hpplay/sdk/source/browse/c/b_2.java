// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): a browsed device's record (its
// obfuscated class), with the device's extra fields such as "manufacturer".
package com.hpplay.sdk.source.browse.c;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    private final Map<String, String> extras = new HashMap<>();

    /** The device's extra fields. */
    public Map<String, String> j() {
        return extras;
    }
}
