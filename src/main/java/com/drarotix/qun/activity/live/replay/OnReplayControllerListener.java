/*
 * Callbacks for replay control events: play, seek, reset, pause, resume, finish, error and exit.
 */
package com.drarotix.qun.activity.live.replay;

public interface OnReplayControllerListener {
    void onPlay();

    void seekTo2(long progress);

    void onReset();

    void onPause2();

    void onResume2();

    void onFinish();

    void onError();

    void onExit();
}
