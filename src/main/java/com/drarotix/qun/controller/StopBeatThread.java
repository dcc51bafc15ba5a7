/*
 * Worker that sends the stop request with the manager's userId and qunId, off the caller's thread.
 */
package com.drarotix.qun.controller;

class StopBeatThread extends Thread {

    NearerManager manager;

    @Override
    public void run() {
        WeiBoData.stopBeat(Long.toString(this.manager.userId), "/v1/weibo/one_beat_stop",
                this.manager.qunId);
    }
}
