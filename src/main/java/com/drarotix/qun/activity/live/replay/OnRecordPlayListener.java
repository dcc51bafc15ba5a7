/*
 * Listener with two callbacks, start and stop, for recorded playback.
 */
package com.drarotix.qun.activity.live.replay;

public interface OnRecordPlayListener {
    void start();

    void stop();
}
