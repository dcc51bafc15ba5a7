package com.drarotix.qun.activity.ad;

/**
 * Drops calls that come less than the interval after the last accepted one (taps, seeks, requests);
 * only accepted calls move the timer.
 */
public class TooFastUtil {
    private final long interval;
    private long nextAllowedMillis;

    public TooFastUtil() {
        this(1000L);
    }

    public TooFastUtil(long interval) {
        this.interval = interval;
    }

    public synchronized boolean isTooFast() {
        final long now = System.currentTimeMillis();
        if (now < nextAllowedMillis) {
            return true;
        }
        nextAllowedMillis = now + interval;
        return false;
    }

    /** The next call inside the interval from now counts as too fast. */
    public void delayNext() {
        delayNext(interval);
    }

    public synchronized void delayNext(long ms) {
        nextAllowedMillis = System.currentTimeMillis() + ms;
    }

    public synchronized void reset() {
        nextAllowedMillis = 0;
    }
}
