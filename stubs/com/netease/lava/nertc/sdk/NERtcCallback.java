// Stand-in for the NetEase NERTC SDK (com.netease.lava, not served by any registry): the channel
// events. Every event has an empty default, so an implementer overrides only what it handles; where
// the SDK has a short and a long form of one event, the long form hands on to the short one.
package com.netease.lava.nertc.sdk;

public interface NERtcCallback {
    default void onJoinChannel(int result, long channelId, long elapsed) {
    }

    default void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        onJoinChannel(result, channelId, elapsed);
    }

    default void onLeaveChannel(int result) {
    }

    default void onUserJoined(long uid) {
    }

    default void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {
        onUserJoined(uid);
    }

    default void onUserLeave(long uid, int reason) {
    }

    default void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {
        onUserLeave(uid, reason);
    }

    default void onUserAudioStart(long uid) {
    }

    default void onUserAudioStop(long uid) {
    }

    default void onUserVideoStart(long uid, int maxProfile) {
    }

    default void onUserVideoStop(long uid) {
    }

    default void onDisconnect(int reason) {
    }

    default void onClientRoleChange(int oldRole, int newRole) {
    }
}
