/*
 * Start, reset and stop contract with audio and camera toggles and a running query.
 */
package com.drarotix.qun.activity.live.live.interact;

public interface IEnvironment {
    boolean isRunning();
    void setAudioEnabled(boolean enabled);
    void setCameraEnabled(boolean enabled);
    void start();
    void reset();
    void stop();
}
