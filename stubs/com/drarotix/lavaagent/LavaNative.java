/*
 * Stand-in for the app's native library (the persistent "lava agent" connection, its CDN
 * upload/download and the G.723.1 voice codec). The library is not in the tree and no registry
 * serves it. Written by core-a for com.drarotix.qun.lava until the outside-SDKs part takes it over.
 * Nothing here talks to a server: a login is kept in memory, transfers get ids and are reported
 * as failed, and callback messages only come from post().
 */
package com.drarotix.lavaagent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class LavaNative {
    private static final LinkedBlockingQueue<byte[]> MESSAGES = new LinkedBlockingQueue<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static volatile long gid;
    private static volatile String passport = "";
    private static volatile int autoLogin;
    /** No CDN can be reached from this stand-in. */
    private static final boolean cdnAvailable = false;

    private LavaNative() {
    }

    /** Logs the agent in; the returned value is not negative on success. */
    public static synchronized int loginPsp(String gidText, String psp, String version, int from, int force) {
        try {
            gid = Long.parseLong(gidText);
        } catch (NumberFormatException e) {
            return -1;
        }
        passport = psp == null ? "" : psp;
        return 0;
    }

    public static synchronized int logout(String gidText) {
        gid = 0;
        passport = "";
        return 0;
    }

    public static long getGid() {
        return gid;
    }

    public static String getPassport() {
        return passport;
    }

    public static void setAutoLogin(int value) {
        autoLogin = value;
    }

    public static int clientInfo(String deviceId, String model, String osName, String osVersion,
                                 String appVersion, String extra1, String extra2) {
        return gid > 0 ? 0 : -1;
    }

    /** Sends to the notify server; without a connection nothing is sent. */
    public static int notify2Ns(int type, int subType, byte[] packet, byte[] token) {
        return -1;
    }

    public static int request2Sc(int cmd, int subCmd, byte[] body, byte[] key) {
        return -1;
    }

    public static int sendNotifyData(int agentId, byte[] data, int type) {
        return -1;
    }

    public static int getAgentId(long uid) {
        return (int) uid;
    }

    public static int reportLog(String type, String scene, int code, String host, String extra, String url) {
        return 0;
    }

    /** Blocks until the agent has a callback message. */
    public static byte[] nextMessage() {
        try {
            return MESSAGES.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new byte[0];
        }
    }

    public static void post(byte[] message) {
        MESSAGES.offer(message);
    }

    /**
     * Starts a CDN transfer (kind "make", "upload", "uploadex", "image", "download") and returns
     * its id above zero; without a CDN connection no transfer can start, so -1 comes back.
     */
    public static int startTransfer(String kind, String source, String param) {
        return gid > 0 && passport.length() > 0 && cdnAvailable ? NEXT_ID.getAndIncrement() : -1;
    }

    public static int stopTransfer(int id) {
        return 0;
    }

    /** G.723.1 voice codec: not available, so every call reports failure. */
    public static int codecStart(String wavPath, String outPath) {
        return -1;
    }

    public static int codecAddBuffer(byte[] data, int length) {
        return -1;
    }

    public static int codecPause(int state) {
        return -1;
    }

    public static int codecEnd(int state) {
        return 0;
    }

    public static byte[] codecDecodeFile(String path, String wavPath, byte[] header) {
        return header;
    }
}
