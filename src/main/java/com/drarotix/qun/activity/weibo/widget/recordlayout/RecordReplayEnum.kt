package com.drarotix.qun.activity.weibo.widget.recordlayout

/**
 * Record messages enumeration
 */
enum class RecordReplayEnum {
    /**
     * Preparation record
     */
    RECORDPREPARE,

    /**
     * Recording started
     */
    RECORDSTART,

    /**
     * Recording pause
     */
    RECORDPAUSE,

    /**
     * Recording continues
     */
    RECORDRESUME,

    /**
     * Playback starts
     */
    REPLAYSTART,

    /**
     * Playback suspended
     */
    REPLAYPAUSE,

    /**
     * Continue playback
     */
    REPLAYRESUME,

    /**
     * Record file playback started
     */
    PLAYSTART,

    /**
     * Recording file playback stopped
     */
    PLAYSTOP
}
