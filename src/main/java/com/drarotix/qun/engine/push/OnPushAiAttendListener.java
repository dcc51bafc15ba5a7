package com.drarotix.qun.engine.push;

/**
 * Told on the main thread when an AI attendance push arrives, so an open record list can reload.
 */
public interface OnPushAiAttendListener {
    void onAiAttendChanged();
}
