/*
 * Carries one user's video send statistics: estimated, target and actual encode bitrates, several
 * rate breakdowns, a bucket delay, overuse and probe counters, an estimation limit and jitter.
 * Native code obtains an instance, fills it through the setters, and Java reads it through the
 * getters. Each getter returns the value last set since obtain, or zero if no setter ran. obtain
 * reuses a recycled object whose soft reference is still live, otherwise allocates one, then
 * resets all twenty-one fields. recycle queues the instance back while fewer than two are held,
 * with both pool operations sharing one lock.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

@Keep
public class RTCEngineVideoSendBweStats {
    /**
     * Pool capacity: recycle stops queuing once two references are held, so at most two idle
     * instances are kept reachable.
     */
    private static final int MAX_CACHE_SIZE = 2;
    /**
     * Entries are soft references, so an idle pooled instance can be reclaimed by the collector
     * and later surface in obtain as a cleared reference.
     */
    private static Queue<SoftReference<RTCEngineVideoSendBweStats>> mPool =
            new ArrayDeque<>(MAX_CACHE_SIZE);
    /**
     * Single lock guarding mPool. Both obtain and recycle synchronize on it because ArrayDeque is
     * not thread-safe on its own.
     */
    private static final Object mPoolSync = new Object();
    /// userID
    private long userID;
    /// available send bandwidth
    private int availableSendBandwidth;
    /// target encode bitrate
    private int targetEncBitrate;
    /// actual encode bitrate
    private int actualEncBitrate;
    /// transmit bitrate
    private int transmitBitrate;
    /// retransmit bitrate
    private int retransmitBitrate;
    /// fec bitrate
    private int fecBitrate;
    /// bucket delay
    private long bucketDelay;
    /// gcc delayBased bandwidth
    private int gccDelayBaseBandwidth;
    /// gcc lossBased bandwidth
    private int gccLossBaseBandwidth;
    /// padding bitrate
    private int paddingBitrate;
    /// red bitrate
    private int redBitrate;

    /**
     * Overuse counters carry no range checks, so any int the native side sets, including a
     * negative one, is stored and reported as it is.
     */
    private int overuseDetectedCount;
    private int overuseCumulativeDuration;
    private int overuseSkipedCount;

    /**
     * The two probe cluster counts are independent ints, and nothing here enforces that the
     * succeeded count stays at or below the sent count.
     */
    private int gccProbeBandwidth;
    private int probeSendedClusterCount;
    private int probeSucceedClusterCount;

    /**
     * Like every metric here, this reads zero after obtain until its setter runs.
     */
    private int maxBandwidthEstimationLimit;

    /// networkJitter
    private int networkJitter;
    /// max network jitter
    private int maxNetworkJitter;

    /**
     * Private so callers must go through obtain, which always hands out a reset instance.
     */
    private RTCEngineVideoSendBweStats() {}

    @CalledByNative
    @Keep
    public static RTCEngineVideoSendBweStats obtain() {
        synchronized (mPoolSync) {
            RTCEngineVideoSendBweStats stats = null;
            if (mPool.size() > 0) {
                // poll cannot return null because the size check runs under the same lock. get can
                // return null when the collector has cleared the reference, and the next branch
                // then allocates instead.
                stats = mPool.poll().get();
            }
            if (stats == null) {
                stats = new RTCEngineVideoSendBweStats();
            }
            // Reset applies to fresh instances too. For a reused one it clears values from its
            // previous use; for example, a bucketDelay of 40 left behind becomes 0.
            stats.reset();
            return stats;
        }
    }

    /**
     * Must touch every field so that a reused instance reports nothing from its previous use. A
     * field added to the class needs a line here as well, or stale values would leak out through
     * obtain.
     */
    private void reset() {
        userID = 0;
        availableSendBandwidth = 0;
        targetEncBitrate = 0;
        actualEncBitrate = 0;
        transmitBitrate = 0;
        retransmitBitrate = 0;
        fecBitrate = 0;
        bucketDelay = 0;
        gccDelayBaseBandwidth = 0;
        gccLossBaseBandwidth = 0;
        paddingBitrate = 0;
        redBitrate = 0;

        overuseDetectedCount = 0;
        overuseCumulativeDuration = 0;
        overuseSkipedCount = 0;

        gccProbeBandwidth = 0;
        probeSendedClusterCount = 0;
        probeSucceedClusterCount = 0;

        maxBandwidthEstimationLimit = 0;

        networkJitter = 0;
        maxNetworkJitter = 0;
    }

    /**
     * 实际编码码率
     */
    public int getActualEncBitrate() {
        return actualEncBitrate;
    }

    /**
     * 推测的可用发送码率
     */
    public int getAvailableSendBandwidth() {
        return availableSendBandwidth;
    }

    /**
     * 发送的bucket delay
     */
    public long getBucketDelay() {
        return bucketDelay;
    }

    /**
     * 前向纠错码率
     */
    public int getFecBitrate() {
        return fecBitrate;
    }

    /**
     * gcc delay base码率
     */
    public int getGccDelayBaseBandwidth() {
        return gccDelayBaseBandwidth;
    }

    /**
     * gcc loss base码率
     */
    public int getGccLossBaseBandwidth() {
        return gccLossBaseBandwidth;
    }

    /**
     * gcc probe码率
     */
    public int getGccProbeBandwidth() {
        return gccProbeBandwidth;
    }

    /**
     * 最大码率估计限制
     */
    public int getMaxBandwidthEstimationLimit() {
        return maxBandwidthEstimationLimit;
    }

    /**
     * 最大网络抖动
     */
    public int getMaxNetworkJitter() {
        return maxNetworkJitter;
    }

    /**
     * 网络抖动
     */
    public int getNetworkJitter() {
        return networkJitter;
    }

    /**
     * 过载累计耗时
     */
    public int getOveruseCumulativeDuration() {
        return overuseCumulativeDuration;
    }

    /**
     * 过载检测次数
     */
    public int getOveruseDetectedCount() {
        return overuseDetectedCount;
    }

    /**
     * 过载跳过次数
     */
    public int getOveruseSkipedCount() {
        return overuseSkipedCount;
    }

    /**
     * padding码率
     */
    public int getPaddingBitrate() {
        return paddingBitrate;
    }

    /**
     * 发送的probe cluster数
     */
    public int getProbeSendedClusterCount() {
        return probeSendedClusterCount;
    }

    /**
     * 成功的probe cluster数
     */
    public int getProbeSucceedClusterCount() {
        return probeSucceedClusterCount;
    }

    /**
     * 冗余包码率
     */
    public int getRedBitrate() {
        return redBitrate;
    }

    /**
     * 重传码率
     */
    public int getRetransmitBitrate() {
        return retransmitBitrate;
    }

    /**
     * 目标编码码率
     */
    public int getTargetEncBitrate() {
        return targetEncBitrate;
    }

    /**
     * 发送码率
     */
    public int getTransmitBitrate() {
        return transmitBitrate;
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
        // Holding the lock makes the size check and the add atomic, so two concurrent recycles
        // cannot push the pool past two entries.
        synchronized (mPoolSync) {
            // With the pool full, the instance is simply not queued; for example, with two entries
            // held, a third recycle leaves the queue at two. The caller must not touch the
            // instance after recycling, since obtain may hand it to another user.
            if (mPool.size() < MAX_CACHE_SIZE) {
                mPool.add(new SoftReference<>(this));
            }
        }
    }

    /**
     * Like every setter here, this stores its argument unchecked. Values written after recycle
     * would land in an object that obtain may already have handed out again.
     */
    @CalledByNative
    @Keep
    public void setActualEncBitrate(int actualEncBitrate) {
        this.actualEncBitrate = actualEncBitrate;
    }

    @CalledByNative
    @Keep
    public void setAvailableSendBandwidth(int availableSendBandwidth) {
        this.availableSendBandwidth = availableSendBandwidth;
    }

    /**
     * Apart from userID, bucketDelay is the only metric held as a long, so the full 64-bit value
     * passed in is kept without narrowing.
     */
    @CalledByNative
    @Keep
    public void setBucketDelay(long bucketDelay) {
        this.bucketDelay = bucketDelay;
    }

    @CalledByNative
    @Keep
    public void setFecBitrate(int fecBitrate) {
        this.fecBitrate = fecBitrate;
    }

    @CalledByNative
    @Keep
    public void setGccDelayBaseBandwidth(int gccDelayBaseBandwidth) {
        this.gccDelayBaseBandwidth = gccDelayBaseBandwidth;
    }

    @CalledByNative
    @Keep
    public void setGccLossBaseBandwidth(int gccLossBaseBandwidth) {
        this.gccLossBaseBandwidth = gccLossBaseBandwidth;
    }

    @CalledByNative
    @Keep
    public void setGccProbeBandwidth(int gccProbeBandwidth) {
        this.gccProbeBandwidth = gccProbeBandwidth;
    }

    @CalledByNative
    @Keep
    public void setMaxBandwidthEstimationLimit(int maxBandwidthEstimationLimit) {
        // The limit is stored as given. Nothing in this class compares it against the bandwidth
        // figures.
        this.maxBandwidthEstimationLimit = maxBandwidthEstimationLimit;
    }

    @CalledByNative
    @Keep
    public void setMaxNetworkJitter(int maxNetworkJitter) {
        this.maxNetworkJitter = maxNetworkJitter;
    }

    @CalledByNative
    @Keep
    public void setNetworkJitter(int networkJitter) {
        this.networkJitter = networkJitter;
    }

    @CalledByNative
    @Keep
    public void setOveruseCumulativeDuration(int overuseCumulativeDuration) {
        this.overuseCumulativeDuration = overuseCumulativeDuration;
    }

    @CalledByNative
    @Keep
    public void setOveruseDetectedCount(int overuseDetectedCount) {
        this.overuseDetectedCount = overuseDetectedCount;
    }

    @CalledByNative
    @Keep
    public void setOveruseSkipedCount(int overuseSkipedCount) {
        this.overuseSkipedCount = overuseSkipedCount;
    }

    @CalledByNative
    @Keep
    public void setPaddingBitrate(int paddingBitrate) {
        this.paddingBitrate = paddingBitrate;
    }

    @CalledByNative
    @Keep
    public void setProbeSendedClusterCount(int probeSendedClusterCount) {
        this.probeSendedClusterCount = probeSendedClusterCount;
    }

    @CalledByNative
    @Keep
    public void setProbeSucceedClusterCount(int probeSucceedClusterCount) {
        this.probeSucceedClusterCount = probeSucceedClusterCount;
    }

    @CalledByNative
    @Keep
    public void setRedBitrate(int redBitrate) {
        this.redBitrate = redBitrate;
    }

    @CalledByNative
    @Keep
    public void setRetransmitBitrate(int retransmitBitrate) {
        this.retransmitBitrate = retransmitBitrate;
    }

    @CalledByNative
    @Keep
    public void setTargetEncBitrate(int targetEncBitrate) {
        this.targetEncBitrate = targetEncBitrate;
    }

    @CalledByNative
    @Keep
    public void setTransmitBitrate(int transmitBitrate) {
        this.transmitBitrate = transmitBitrate;
    }

    @CalledByNative
    @Keep
    public void setUserID(long userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, so a freshly obtained instance prints every value as
        // 0.
        return "RTCEngineVideoSendBweStats{" +
                "userID=" + userID +
                ", availableSendBandwidth=" + availableSendBandwidth +
                ", targetEncBitrate=" + targetEncBitrate +
                ", actualEncBitrate=" + actualEncBitrate +
                ", transmitBitrate=" + transmitBitrate +
                ", retransmitBitrate=" + retransmitBitrate +
                ", fecBitrate=" + fecBitrate +
                ", bucketDelay=" + bucketDelay +
                ", gccDelayBaseBandwidth=" + gccDelayBaseBandwidth +
                ", gccLossBaseBandwidth=" + gccLossBaseBandwidth +
                ", paddingBitrate=" + paddingBitrate +
                ", redBitrate=" + redBitrate +
                ", overuseDetectedCount=" + overuseDetectedCount +
                ", overuseCumulativeDuration=" + overuseCumulativeDuration +
                ", overuseSkipedCount=" + overuseSkipedCount +
                ", gccProbeBandwidth=" + gccProbeBandwidth +
                ", probeSendedClusterCount=" + probeSendedClusterCount +
                ", probeSucceedClusterCount=" + probeSucceedClusterCount +
                ", maxBandwidthEstimationLimit=" + maxBandwidthEstimationLimit +
                ", networkJitter=" + networkJitter +
                ", maxNetworkJitter=" + maxNetworkJitter +
                '}';
    }
}
