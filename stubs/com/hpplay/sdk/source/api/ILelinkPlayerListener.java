// Stand-in for the Hpplay/Lebo cast SDK (com.hpplay, not served by any registry): playback events of the receiver; each has an empty default.
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    default void onLoading() {
    }

    default void onStart() {
    }

    default void onPause() {
    }

    default void onCompletion() {
    }

    default void onStop() {
    }

    default void onSeekComplete(int position) {
    }

    default void onInfo(int what, int extra) {
    }

    default void onError(int what, int extra) {
    }

    default void onVolumeChanged(float percent) {
    }

    default void onPositionUpdate(long duration, long position) {
    }
}
