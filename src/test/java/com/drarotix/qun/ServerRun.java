package com.drarotix.qun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.PathUtil;

import java.util.function.BooleanSupplier;

import server.SchoolServer;

/** A run against the school server's stand-in: start it, point the app at it, sign in, wait for answers. */
public final class ServerRun {
    private ServerRun() {
    }

    /**
     * Starts a fresh stand-in and selects it as the app's site, as the server switcher does, and as its update host; the
     * CDN's fixed http hosts reach its file store through the JVM's http proxy (127.0.0.1 itself stays direct).
     */
    public static SchoolServer start() throws Exception {
        SchoolServer server = SchoolServer.start();
        PathUtil.getInstance().selectSite(server.site());
        PathUtil.getInstance().writeSetting("update_host", server.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url().substring(server.url().lastIndexOf(':') + 1));
        return server;
    }

    /**
     * Signs in through the engine that the password page calls, and waits until this account is the one online. The
     * account signed in before (the engine is static) is signed out first, and stays current until the new one is.
     */
    public static void logIn(String account, String password) {
        long uid = 0;
        for (org.json.JSONObject user : SchoolServer.current().items("user")) {
            if (account.equals(user.optString("account"))) {
                uid = user.optLong("id");
            }
        }
        long expected = uid;
        for (int tries = 1; ; tries++) {
            OnlineData.getInstance().logout(); // also drops a log-in of the app's own that is under way
            try {
                Thread.sleep(1100); // the engine lets one log-in through a second, and drops the others
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            OnlineData.getInstance().loginEncrypted(account, password, PathUtil.getCurrentSiteBean());
            try {
                // the account's id is set before its passport is kept: a screen opened in between asks without one
                waitFor("the log-in of " + account, () -> OnlineData.getCurrentGid() == expected && com.drarotix.qun.utils.AppUtils.hasPassport());
                return;
            } catch (AssertionError dropped) { // the app's own log-in (a test before) took the second, or was under way
                if (tries == 2) {
                    throw dropped;
                }
            }
        }
    }

    /** Runs the main looper until the condition holds (answers come back on other threads); fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
