/*
 * Stand-in for the app's native library: the persistent "lava agent" connection, its CDN
 * transfers and the G.723.1 voice codec. The library is not in the tree and no registry serves it.
 * A login is kept in memory and sends to the notify server fail. A transfer goes to the school
 * server's stand-in (server.SchoolServer) when one runs: an upload keeps the file there, a download
 * writes the kept file to its local path, and the result comes back as the agent's callback
 * messages (protocol.LavaAgntMessage, CDN categories) through nextMessage(). With no stand-in
 * running, no transfer can start. The codec passes the recorded sound through unencoded.
 */
package com.drarotix.lavaagent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.SchoolServer;

public final class LavaNative {
    private static final LinkedBlockingDeque<byte[]> MESSAGES = new LinkedBlockingDeque<>();
    private static volatile Thread reader;
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static volatile long gid;
    private static volatile String passport = "";
    private static volatile int autoLogin;
    private static final Set<Integer> STOPPED = ConcurrentHashMap.newKeySet();
    /** Message tag, categories and types of the agent's callback messages (see LavaAgntMessage). */
    private static final int TAG = 0x6156416C;
    private static final int CATEGORY_DOWNLOAD = 7;
    private static final int CATEGORY_UPLOAD = 8;
    private static final int TYPE_DONE = 0;
    private static final int TYPE_PROGRESS = 1;
    private static final int TYPE_FILE_ID = 2;
    private static final long TRANSFER_MILLIS = 1000;
    /** The codec's state: the sound of the recording under way, and where it goes. */
    private static ByteArrayOutputStream recording;
    private static String recordingWav;
    private static String recordingOut;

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

    /**
     * Blocks until the agent has a callback message. The agent serves one reader: the thread that
     * asked last (an app started anew in the same process takes it over); an earlier one waits on.
     */
    public static byte[] nextMessage() {
        reader = Thread.currentThread();
        try {
            while (true) {
                byte[] message = MESSAGES.poll(100, TimeUnit.MILLISECONDS);
                if (reader != Thread.currentThread()) {
                    if (message != null) {
                        MESSAGES.offerFirst(message);
                    }
                    Thread.sleep(Long.MAX_VALUE);
                } else if (message != null) {
                    return message;
                }
            }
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
     * its id above zero, or -1 when it cannot start (not logged in, no server stand-in running).
     * An upload reads the file at source and keeps it on the server stand-in; "make" takes the id
     * of a kept file as source; a download takes a kept file's id as source and writes the file
     * to the local path in param. The result comes back as callback messages, see transfer().
     */
    public static int startTransfer(String kind, String source, String param) {
        final SchoolServer server = SchoolServer.current();
        if (gid <= 0 || passport.isEmpty() || server == null || source == null) {
            return -1;
        }
        final int id = NEXT_ID.getAndIncrement();
        Thread worker = new Thread(() -> transfer(server, id, kind, source, param == null ? "" : param), "cdn-" + id);
        worker.setDaemon(true);
        worker.start();
        return id;
    }

    public static int stopTransfer(int id) {
        STOPPED.add(id);
        return 0;
    }

    /**
     * An upload ends with: progress (type 1, subtype 100), the file id (type 2, body "id;size"),
     * then the end (type 0, error 0, body "id,id" and ",id" more when a rotated copy was asked
     * for); the group id field carries the size. A download ends with progress and the end, body
     * the local path. A failure is an end with error -1.
     */
    private static void transfer(SchoolServer server, int id, String kind, String source, String param) {
        boolean download = kind.equals("download");
        int category = download ? CATEGORY_DOWNLOAD : CATEGORY_UPLOAD;
        try {
            byte[] data;
            String fileId;
            if (download) {
                data = server.file(Long.parseLong(source.trim()));
                File local = new File(param);
                if (data == null || (local.getParentFile() != null && !local.getParentFile().isDirectory()
                        && !local.getParentFile().mkdirs())) {
                    throw new IOException("no file " + source);
                }
                Files.write(local.toPath(), data);
                fileId = source.trim();
            } else if (kind.equals("make")) {
                data = server.file(Long.parseLong(source.trim()));
                if (data == null) {
                    throw new IOException("no file " + source);
                }
                fileId = source.trim();
            } else {
                data = Files.readAllBytes(new File(source).toPath());
                fileId = String.valueOf(server.keepFile(data));
            }
            // a transfer takes its time, as one over the network does: its end never comes within
            // the second in which the caller started it (AutoSend drops a restart inside that second)
            Thread.sleep(TRANSFER_MILLIS);
            if (STOPPED.remove(id)) {
                return;
            }
            post(message(category, id, 0, TYPE_PROGRESS, data.length, 100, ""));
            if (download) {
                post(message(category, id, 0, TYPE_DONE, data.length, 100, param));
                return;
            }
            post(message(category, id, 0, TYPE_FILE_ID, data.length, 0, fileId + ";" + data.length));
            String ids = fileId + "," + fileId + (param.contains("angle=") ? "," + fileId : "");
            post(message(category, id, 0, TYPE_DONE, data.length, 0, ids));
        } catch (IOException | InterruptedException | RuntimeException e) {
            if (!STOPPED.remove(id)) {
                post(message(category, id, -1, TYPE_DONE, 0, 0, download ? param : ""));
            }
        }
    }

    /** A callback message in the layout that protocol.LavaAgntMessage reads, in native byte order. */
    private static byte[] message(int category, int trid, int error, int type, long groupId, int subtype, String body) {
        byte[] text = body.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocate(36 + text.length + 1).order(ByteOrder.nativeOrder());
        buffer.put((byte) 16).put((byte) category).putShort((short) error).putInt(trid).putLong(gid);
        buffer.putInt(TAG).putShort((short) (text.length + 1)).putShort((short) type)
                .putInt((int) groupId).putShort((short) (groupId >>> 32)).putShort((short) subtype).putInt(0);
        buffer.put(text).put((byte) 0);
        return buffer.array();
    }

    // ---- voice codec: the recorded sound (8 kHz, mono, 16-bit) is kept unencoded

    /** Starts a recording that goes to outPath, with a WAV copy at wavPath; 0 when it can. */
    public static synchronized int codecStart(String wavPath, String outPath) {
        recording = new ByteArrayOutputStream();
        recordingWav = wavPath;
        recordingOut = outPath;
        return 0;
    }

    public static synchronized int codecAddBuffer(byte[] data, int length) {
        if (recording == null) {
            return -1;
        }
        recording.write(data, 0, length);
        return 0;
    }

    public static int codecPause(int state) {
        return 0;
    }

    /** Ends the recording; state 0 keeps it (both files written). Returns its length in ms. */
    public static synchronized int codecEnd(int state) {
        if (recording == null) {
            return 0;
        }
        byte[] sound = recording.toByteArray();
        recording = null;
        if (state == 0) {
            try {
                Files.write(new File(recordingOut).toPath(), sound);
                Files.write(new File(recordingWav).toPath(), wav(sound, 8000, 1, 16));
            } catch (IOException e) {
                return 0;
            }
        }
        return sound.length / 16;
    }

    /**
     * "Decodes" the sound file at path into a WAV file at wavPath, as the header (protocol.WaveHdr:
     * size, result, format, channels, rate, byte rate, block align, bits) describes it; the header
     * comes back with result 1 when the file was written, 0 when not.
     */
    public static byte[] codecDecodeFile(String path, String wavPath, byte[] header) {
        ByteBuffer hdr = ByteBuffer.wrap(header.clone()).order(ByteOrder.nativeOrder());
        int rate = hdr.getInt(12);
        int channels = hdr.getShort(10);
        int bits = hdr.getShort(22);
        try {
            byte[] sound = Files.readAllBytes(new File(path).toPath());
            Files.write(new File(wavPath).toPath(), wav(sound, rate, channels, bits));
            hdr.putInt(4, 1).putShort(8, (short) 1).putInt(16, rate * channels * bits / 8)
                    .putShort(20, (short) (channels * bits / 8));
        } catch (IOException | RuntimeException e) {
            hdr.putInt(4, 0);
        }
        return hdr.array();
    }

    /** The sound as a RIFF WAV file of plain PCM. */
    private static byte[] wav(byte[] sound, int rate, int channels, int bits) {
        ByteBuffer out = ByteBuffer.allocate(44 + sound.length).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + sound.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(rate).putInt(rate * channels * bits / 8)
                .putShort((short) (channels * bits / 8)).putShort((short) bits)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(sound.length).put(sound);
        return out.array();
    }
}
