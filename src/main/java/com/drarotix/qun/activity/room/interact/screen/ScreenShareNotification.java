package com.drarotix.qun.activity.room.interact.screen;

import android.app.Notification;

/**
 * Callback that supplies the Notification a screen-share service shows while in the foreground.
 */
public interface ScreenShareNotification {

    Notification getNotification();
}
