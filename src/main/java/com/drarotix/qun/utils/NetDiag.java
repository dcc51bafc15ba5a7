/*
 * Runs a network diagnosis by starting the system ping command and streaming every output line to
 * a Handler and to logcat. diagnose logs the local IP, then pings the API host and several fixed
 * hosts. For most of them it also traces the route, by repeating one-shot pings with a rising TTL
 * and parsing each hop from ping's text output. It also pings the first server listed in an app
 * config file, and finally files a caught exception with the crash reporter. The trace steps share
 * the fields ttl, lastLatency, targetIp and hops, and the Handler is set only while diagnose runs.
 */
package com.drarotix.qun.utils;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.engine.storage.ConfigReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Rootless ping trace
 * Linux系统中可使用ping指令来测试网络的状况。
 * Linux中ping命令使用ICMP通信协议，向目标主机发出一个ICMP请求封包，要求回应。
 * Linux系统中ping命令不必带参数，ping命令会发送数据包到网络主机上，并且显示出返回信息。
 * <p>
 * ping命令指定ttl测试：
 */
public final class NetDiag {
    /**
     * Created lazily on first getInstance call.
     */
    private static NetDiag instance = null;
    /**
     * Hop records build up across every traceRoute call and are never cleared. isReached only
     * reads the last one added.
     */
    private final List hops = new ArrayList();
    private Handler handler;
    /**
     * The loop variable of traceRoute, kept as a field because pingWithTtl and processTraceLine
     * read it.
     */
    private int ttl = 1;
    /**
     * Milliseconds from starting the ping process to its first "From"/"from" line. If a reply has
     * no such line, the previous value carries over.
     */
    private float lastLatency;
    /**
     * Taken from the PING header of the TTL-1 reply and compared with each hop's address to detect
     * arrival.
     */
    private String targetIp;

    public static NetDiag getInstance() {
        if (instance == null) {
            instance = new NetDiag();
        }
        return instance;
    }

    /**
     * Blocks the calling thread for every ping process it starts, and each of them can run up to
     * ping's 100-second deadline.
     */
    public void diagnose(Handler handler, String reason) {
        setHandler(handler);
        try {
            if (!NetCheck.isConnected()) {
                sendLog(" Net is disconnected. ");
                return;
            }
            if (NetCheck.isWifi()) {
                sendLog(
                        " **** WIFI IP: " + getWifiIp() + " ****");
            } else {
                sendLog(
                        " **** 2/3/4G IP: " + getMobileIp() + " ****");
            }

            // OR-ed over the API host and the fixed hosts. The fallback ping further down runs
            // only if none of them succeeded.
            boolean suc = false;
            String host = SiteHelper.getApiBaseUrl();
            suc |= pingHost(Uri.parse(host).getHost());
            traceRoute(Uri.parse(host).getHost());

            suc |= pingHost("cdn.imghost.example");
            traceRoute("cdn.imghost.example");

            suc |= pingHost("u1.imghost.example");
            traceRoute("u1.imghost.example");

            suc |= pingHost("u2.imghost.example");
            traceRoute("u2.imghost.example");

            suc |= pingHost("u3.imghost.example");

            // The first value of key "sc" in section "general" of lava.ini under the app data
            // path. Its ping result is not added to suc.
            final ConfigReader config = new ConfigReader(Xnw.getInstance().getAppDataPath() + "/lava.ini");
            final List<String> sevr = config.getValues("general", "sc");
            if (ValueUtil.isNonEmptyList(sevr)) {
                final String uri = sevr.get(0);
                final int i = uri.indexOf(":");
                final String host1 = i > 0 ? uri.substring(0, i) : uri;
                pingHost(host1);
            }

            if (!suc) {
                pingHost("baidu.com");
            }
            try {
                // The exception is thrown and caught at once, only to give the crash reporter an
                // exception object that carries the reason text.
                throw new IllegalArgumentException(" Network diagnosis. " + reason);
            } catch (IllegalArgumentException ex) {
                CrashReport.postCatchedException(ex);
            }
        } finally {
            // Clearing the handler means that later sendLog calls reach only logcat.
            setHandler(null);
        }
    }

    private void traceRoute(String host) {
        if (!ValueUtil.isNotEmpty(host)) {
            return;
        }

        sendLog("trace " + host);
        try {
            String replyText;
            // TTL runs from 1 up to 29 and stops early once isReached reports arrival.
            for (ttl = 1; ttl < 30; ttl++) {
                replyText = pingWithTtl(host);
                if (isReached(replyText)) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendLog("* trace " + host + " *****");
    }

    private boolean isReached(String replyText) {
        if (!ValueUtil.isNotEmpty(replyText)) {
            // An empty reply, meaning the process printed nothing, counts as arrival, which ends
            // the trace.
            return true;
        }
        final int n = hops.size() - 1;
        final TracerouteContainer lastContainer = (TracerouteContainer) hops.get(n);
        return lastContainer.getAddress().equals(targetIp);
    }


    private boolean pingHost(String host) {
        if (!ValueUtil.isNotEmpty(host)) {
            return false;
        }
        Process process = null;
        try {
            // -c 3 sends three echo requests, and -w 100 is the overall deadline in seconds.
            // Output is read to the end before waitFor, so the process cannot block on a full
            // pipe. If exec or waitFor throws, the message is logged and the method goes on to
            // return true.
            process = Runtime.getRuntime().exec("ping -c 3 -w 100 " + host);
            InputStream inputStream = process.getInputStream();
            try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sendLog(line);
                }
            }
            int t = process.waitFor();
            // ping exits non-zero when it gets no reply or fails, and this returns false.
            if (t != 0) {
                sendLog("ERROR ping: " + t);
                return false;
            }
        } catch (IOException | InterruptedException ex) {
            sendLog(ex.getLocalizedMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        sendLog("* ping " + host + " *****");
        return true;
    }

    private String pingWithTtl(String host) throws IOException {
        // Sends one echo request with the current TTL. The router at that hop answers with a
        // "From" line saying the time to live was exceeded.
        final String cmd = String.format(Locale.ENGLISH, "ping -c 1 -t %d ", ttl);
        String replyText = "";

        final long startTime = System.nanoTime();
        final Process process = Runtime.getRuntime().exec(cmd + host);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                replyText += line + "\n";
                if (line.contains("From") || line.contains("from")) {
                    final long endTime = System.nanoTime();
                    // Nanoseconds to milliseconds: 12,500,000 ns becomes 12.5 ms. The span
                    // includes process start-up, not just network time.
                    float delta = (endTime - startTime) / 1e6f;
                    lastLatency = delta;
                }
            }
        } finally {
            reader.close();
            process.destroy();
        }
        if ("".equals(replyText)) {
            return replyText;
        }
        if (ttl == 1) {
            // The first trace step fixes the target address for the whole trace of this host.
            targetIp = parsePingTarget(replyText);
        }
        processTraceLine(replyText);
        return replyText;
    }

    private String parsePingTarget(String replyText) {
        String ret = "";
        if (replyText.contains("PING")) {
            final int from = replyText.indexOf("(");
            final int to = replyText.indexOf(")");
            ret = replyText.substring(from + 1, to);
        }
        return ret;
    }

    private void processTraceLine(String replyText) {
        try {
            final TracerouteContainer container;
            final String address = parseHopAddress(replyText);
            // 100% loss without an "exceeded" notice means no hop answered, so the stored latency
            // is reused. At TTL 30 the latency is instead parsed from "time=".
            if (replyText.contains("100%") && !replyText.contains("exceed")) {
                container = new TracerouteContainer(address, lastLatency);
            } else {
                container = new TracerouteContainer(address,
                        ttl == 30 ? Float.parseFloat(parseTime(replyText)) : lastLatency);
            }
            hops.add(container);
            sendLog(String.format(Locale.ENGLISH, "  (%2d) %15s %4.2fms", ttl, container.getAddress(), container.latency));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private String parseHopAddress(String replyText) {
        String ret;
        if (replyText.contains("From")) {
            int from = replyText.indexOf("From");
            final String host = replyText.substring(from + 5);
            if (host.contains("(")) {
                final int from1 = host.indexOf("(");
                final int to1 = host.indexOf(")");
                final String ip = host.substring(from1 + 1, to1);
                ret = ip;
            } else {
                final int to1 = host.indexOf("\n");
                final String ip = host.substring(0, to1);
                int k = ip.contains(":") ? ip.indexOf(":") : ip.indexOf(" ");
                ret = ip.substring(0, k);
            }
        } else if (replyText.contains("from")) {
            // A lowercase "from" comes from an echo reply by the destination. The first
            // parentheses in the whole reply are in the PING header, so this returns the target
            // address, which makes isReached stop.
            int from = replyText.indexOf("(");
            int to = replyText.indexOf(")");
            ret = replyText.substring(from + 1, to);
        } else {
            // "*" marks a hop that did not answer.
            ret = "*";
        }
        return ret;
    }

    private String parseTime(String replyText) {
        String ret = "";
        if (replyText.contains("time=")) {
            // "time=12.3 ms" gives "12.3", the text up to the next space.
            int from = replyText.indexOf("time=");
            final String text = replyText.substring(from + 5);
            int spaceIndex = text.indexOf(" ");
            ret = text.substring(0, spaceIndex);
        }
        return ret;
    }

    private String getWifiIp() {
        WifiManager wifiMgr = (WifiManager) Xnw.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

        int ipAddress = wifiInfo.getIpAddress();
        String ip = String.format(Locale.ENGLISH, "%d.%d.%d.%d",
                (ipAddress & 0xff),
                (ipAddress >> 8 & 0xff),
                (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));

        return ip;
    }

    /**
     * Returns the first non-loopback address of any interface, which may be IPv6 or belong to any
     * interface. It returns null if there is none or if enumeration fails.
     */
    private String getMobileIp() {
        try {
            String ip;
            Enumeration<NetworkInterface> enInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> enInners = enInterfaces.nextElement().getInetAddresses();
                while (enInners.hasMoreElements()) {
                    InetAddress inner = enInners.nextElement();
                    if (!inner.isLoopbackAddress()) {
                        ip = inner.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void sendLog(String reply) {
        if (handler != null) {
            // Each line goes to the handler as a message with what 0 and the text as obj.
            handler.sendMessage(handler.obtainMessage(0, reply));
        }
        Log.w("NetDiag", reply);
    }

    private void setHandler(Handler handler) {
        this.handler = handler;
    }

    // ====================================================================
    // == Container that holds the IP address and latency of each hop.
    // ====================================================================
    private final class TracerouteContainer {
        final String address;
        final float latency;

        TracerouteContainer(String address, float latency) {
            this.address = address;
            this.latency = latency;
        }

        String getAddress() {
            return address;
        }
    }
}
