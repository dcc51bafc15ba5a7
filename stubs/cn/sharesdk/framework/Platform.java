// Stand-in for ShareSDK's Platform (cn.sharesdk, Mob; not served by any registry). Sign-in and
// sharing need the platform's app and Mob's servers, which are not here: authorize, showUser and
// share tell the listener onError (on the main thread) with the platform's "client not available"
// exception, so the callers' failure path runs.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static ShareParams lastShare;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public static class ShareParams extends HashMap<String, Object> {
        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }
    }

    public abstract String getName();

    /** The exception that tells why this platform cannot be reached. */
    protected Throwable clientNotAvailable() {
        return new IllegalStateException(getName() + " client is not available");
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to sign in through the platform's own app (no effect here). */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** What the last share() was asked to hand to its platform (kept for a run to read; nothing is sent). */
    public static ShareParams lastShare() {
        return lastShare;
    }

    public void share(ShareParams params) {
        lastShare = params;
        fail(ACTION_SHARE);
    }

    private void fail(final int action) {
        final PlatformActionListener target = listener;
        if (target != null) {
            final Throwable error = clientNotAvailable();
            MAIN.post(() -> target.onError(this, action, error));
        }
    }
}
