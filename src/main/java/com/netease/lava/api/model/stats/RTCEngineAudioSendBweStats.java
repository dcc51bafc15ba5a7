/*
 * Carries one user's audio send statistics: transmit, retransmit and red bitrates plus a sent
 * packet count. Native code obtains an instance, fills it through the setters, and Java reads it
 * through the getters. obtain reuses a pooled instance whose soft reference is still live,
 * otherwise allocates one, and in both cases zeroes all five fields. recycle queues the instance
 * back while fewer than two are held, and both pool operations synchronize on one shared lock.
 */
package com.netease.lava.api.model.stats;

import com.netease.lava.base.annotation.CalledByNative;
import com.netease.lava.base.annotation.Keep;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

@Keep
public class RTCEngineAudioSendBweStats {

  /**
   * Once two references are queued, any further recycled instance is not kept and is left to the
   * garbage collector.
   */
  private static final int MAX_CACHE_SIZE = 2;
  /**
   * Soft references let the collector reclaim idle pooled objects under memory pressure, so a
   * queued entry may come back empty.
   */
  private static Queue<SoftReference<RTCEngineAudioSendBweStats>> mPool =
      new ArrayDeque<>(MAX_CACHE_SIZE);
  private static final Object mPoolSync = new Object();
  /// userID
  private long userID;
  /// transmit bitrate
  private int transmitBitrate;
  /// retransmit bitrate
  private int retransmitBitrate;
  /// red bitrate
  private int redBitrate;
  private int audioSendPktCount;

  private RTCEngineAudioSendBweStats() {}

  @CalledByNative
  @Keep
  public static RTCEngineAudioSendBweStats obtain() {
    synchronized (mPoolSync) {
      RTCEngineAudioSendBweStats stats = null;
      if (mPool.size() > 0) {
        // poll cannot return null here because the size was checked under the same lock, but get
        // returns null once the referent has been cleared, which sends control to the allocation
        // below.
        stats = mPool.poll().get();
      }
      if (stats == null) {
        stats = new RTCEngineAudioSendBweStats();
      }
      // Runs for new and reused instances alike, so no value from a previous use survives into the
      // caller's copy.
      stats.reset();
      return stats;
    }
  }

  private void reset() {
    userID = 0L;
    transmitBitrate = 0;
    retransmitBitrate = 0;
    redBitrate = 0;
    audioSendPktCount = 0;
  }

  /** 发送包数 */
  public int getAudioSendPktCount() {
    return audioSendPktCount;
  }

  /** 冗余包码率 */
  public int getRedBitrate() {
    return redBitrate;
  }

  /** 重传码率 */
  public int getRetransmitBitrate() {
    return retransmitBitrate;
  }

  /** 发送码率 */
  public int getTransmitBitrate() {
    return transmitBitrate;
  }

  /** 统计对象的uid */
  public long getUserID() {
    return userID;
  }

  @CalledByNative
  @Keep
  public void recycle() {
    synchronized (mPoolSync) {
      // Recycling one instance twice would queue it twice, and two later obtain calls would then
      // share it. The caller must not keep using an instance after this call.
      if (mPool.size() < MAX_CACHE_SIZE) {
        mPool.add(new SoftReference<>(this));
      }
    }
  }

  @CalledByNative
  @Keep
  public void setAudioSendPktCount(int audioSendPktCount) {
    this.audioSendPktCount = audioSendPktCount;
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
    // Every field is included in this output.
    return "RTCEngineAudioSendBweStats{"
        + "userID="
        + userID
        + ", transmitBitrate="
        + transmitBitrate
        + ", retransmitBitrate="
        + retransmitBitrate
        + ", redBitrate="
        + redBitrate
        + ", audioSendPktCount="
        + audioSendPktCount
        + '}';
  }
}
