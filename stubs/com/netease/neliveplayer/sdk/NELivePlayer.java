// Stand-in for NetEase's NELivePlayer (com.netease.neliveplayer.sdk, not served by any registry):
// the player type and the listener interfaces that the app's views and controllers implement.
package com.netease.neliveplayer.sdk;

public abstract class NELivePlayer {
    public interface OnPreparedListener {
        void onPrepared(NELivePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(NELivePlayer player);
    }

    public interface OnErrorListener {
        boolean onError(NELivePlayer player, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(NELivePlayer player);
    }

    public interface OnInfoListener {
        boolean onInfo(NELivePlayer player, int what, int extra);
    }

    /** The length of the media in milliseconds. */
    public abstract long getDuration();
}
