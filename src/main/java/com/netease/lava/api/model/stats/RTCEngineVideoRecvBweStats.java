/*
 * Carries one user's estimated available receive bandwidth, which native code fills through the
 * setters and Java reads through the getters. obtain reuses a pooled instance when its soft
 * reference is still live, otherwise allocates one, and then zeroes both fields. recycle returns
 * the instance to a pool capped at two entries, and both operations synchronize on one lock.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

@Keep
public class RTCEngineVideoRecvBweStats {
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Bounded at two soft references, so a cleared reference only costs obtain a fresh allocation.
     */
    private static Queue<SoftReference<RTCEngineVideoRecvBweStats>> mPool =
            new ArrayDeque<>(MAX_CACHE_SIZE);
    private static final Object mPoolSync = new Object();
    /// userID
    private long userID;
    /// available receive bandwidth
    private int availableReceiveBandwidth;

    private RTCEngineVideoRecvBweStats() {}

    @CalledByNative
    @Keep
    public static RTCEngineVideoRecvBweStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineVideoRecvBweStats stats = null;
            if (mPool.size() > 0) {
                // Polling removes the entry even when get yields null, so a cleared reference is
                // dropped rather than left in the queue.
                stats = mPool.poll().get();
            }
            if (stats == null) {
                stats = new RTCEngineVideoRecvBweStats();
            }
            stats.reset();
            return stats;
        }
    }

    private void reset() {
        userID = 0;
        // Both fields return to zero, so a reused instance reads exactly like a new one until a
        // setter runs.
        availableReceiveBandwidth = 0;
    }

    /**
     * 推测的接收码率
     */
    public int getAvailableReceiveBandwidth() {
        return availableReceiveBandwidth;
    }

    /**
     * 统计对象的uid
     */
    public long getUserID() {
        return userID;
    }

    @CalledByNative
    @Keep
    public void recycle() {
        synchronized (mPoolSync) {
            // With two entries already queued, a third recycle adds nothing and the instance is
            // left to the collector.
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    @CalledByNative
    @Keep
    public void setAvailableReceiveBandwidth(int availableReceiveBandwidth) {
        this.availableReceiveBandwidth = availableReceiveBandwidth;
    }

    @CalledByNative
    @Keep
    public void setUserID(long userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "RTCEngineVideoRecvBweStats{" +
                "userID=" + userID +
                ", availableReceiveBandwidth=" + availableReceiveBandwidth +
                '}';
    }
}
