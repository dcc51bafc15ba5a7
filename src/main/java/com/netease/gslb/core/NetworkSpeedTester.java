/*
 * Ranks URLs by how many milliseconds a TCP connect to each host takes, capped at a timeout.
 * testSpeeds submits one SpeedTestTask per URL to a four-thread pool, then waits on each future in
 * turn and maps every URL to its time. A task that throws, as on a failed or timed-out connect or
 * a malformed URL, is recorded as the full timeout. getInstance lazily builds one shared tester
 * with double-checked locking on a class monitor.
 */
package com.netease.gslb.core;

import android.os.SystemClock;

import com.netease.gslb.core.util.Logger2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NetworkSpeedTester {
    public static final Logger2 LOG = Logger2.create("NetworkSpeedTester");

    /**
     * volatile so the unlocked first check in getInstance sees a fully built object.
     */
    public volatile static NetworkSpeedTester instance = null;

    public static Logger2 getLogger() {
        return LOG;
    }

    public ExecutorService executor = null;

    public NetworkSpeedTester() {
        LOG.info("constructor");
        executor = Executors.newFixedThreadPool(4);
    }

    public static NetworkSpeedTester getInstance() {
        if (instance == null) {
            synchronized (GslbCore.class) {
                if (instance == null) {
                    instance = new NetworkSpeedTester();
                }
            }
        }
        return instance;
    }

    /**
     * For duplicate URLs only the last submitted future is kept, and an empty list gives an empty
     * map. With timeout 3000, a 120 ms connect maps to 120 and a refused connect maps to 3000.
     */
    public Map<String, Integer> testSpeeds(List<String> urls, int timeout) {
        Map<String, Future<Integer>> tasks = new HashMap<>();
        for (String url : urls) {
            tasks.put(url, executor.submit(new SpeedTestTask(url, timeout)));
        }
        Map<String, Integer> result = new HashMap<>();
        for (Map.Entry<String, Future<Integer>> entry : tasks.entrySet()) {
            int speed = timeout;
            try {
                speed = entry.getValue().get();
            } catch (Exception e) {
                LOG.error("exception:" + e);
                e.printStackTrace();
            }
            result.put(entry.getKey(), speed);
        }
        return result;
    }

    public static class SpeedTestTask implements Callable<Integer> {
        public final String url;
        public final int timeoutMs;

        public SpeedTestTask(String url, int timeoutMs) {
            this.url = url;
            this.timeoutMs = timeoutMs;
        }

        @Override
        public Integer call() throws IOException {
            getLogger().info("(" + Integer.toHexString(hashCode()) + ") network speed test:" + url);
            final URL urlObj = new URL(url);
            InetSocketAddress addr;
            // rtmp URLs are probed on port 1935 and every other scheme on port 80; any port in the
            // URL is ignored.
            if ("rtmp".equals(urlObj.getProtocol())) {
                addr = new InetSocketAddress(urlObj.getHost(), 1935);
            } else {
                addr = new InetSocketAddress(urlObj.getHost(), 80);
            }
            final Socket socket = new Socket();
            final int speed;
            try {
                // elapsedRealtime is a monotonic clock, so wall-clock changes cannot skew the
                // measurement.
                final long start = SystemClock.elapsedRealtime();
                socket.connect(addr, timeoutMs);
                if (!socket.isConnected()) {
                    speed = timeoutMs;
                } else {
                    final int elapsed = (int) (SystemClock.elapsedRealtime() - start);
                    // Clamps the result, so a 3050 ms connect with a 3000 ms timeout returns 3000.
                    if (elapsed > timeoutMs) {
                        speed = timeoutMs;
                    } else {
                        speed = elapsed;
                    }
                }
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            getLogger().info("(" + Integer.toHexString(hashCode()) + ") result:" + speed);
            return speed;
        }
    }
}
