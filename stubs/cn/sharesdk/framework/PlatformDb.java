// Stand-in for ShareSDK's PlatformDb (cn.sharesdk, Mob; not served by any registry): the signed-in
// account of a platform, empty until a sign-in succeeds (which it cannot here).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void clear() {
        values.clear();
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getToken() {
        return get("token");
    }

    public long getExpiresTime() {
        String value = get("expiresTime");
        return value == null ? 0 : Long.parseLong(value);
    }
}
