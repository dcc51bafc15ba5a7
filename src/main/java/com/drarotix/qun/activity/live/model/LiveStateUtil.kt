/*
 * Names the integer codes for live status and for video model, and gives one predicate per status
 * code. Each predicate is a plain equality check, so callers can test a status without comparing
 * raw numbers.
 */
package com.drarotix.qun.activity.live.model

object LiveStateUtil {
    /**
     * Status codes run from 0 to 5, and any other value matches none of the predicates below.
     */
    object State {
        const val NOT_START = 0
        const val LIVING = 1
        const val END = 2
        const val MISS = 3
        const val PAUSE = 4
        const val STOP = 5
    }

    /**
     * Video model codes are a separate range from status codes; ALWAYS_CLOSE and END are both 2,
     * so the two must not be mixed.
     */
    object Model {
        const val DEFAULT_OPEN = 1
        const val DEFAULT_CLOSE = 0
        const val ALWAYS_CLOSE = 2
    }

    fun stop(i: Int): Boolean = i == State.STOP

    fun pause(i: Int): Boolean = i == State.PAUSE

    fun miss(i: Int): Boolean = i == State.MISS

    fun end(i: Int): Boolean = i == State.END

    fun living(i: Int): Boolean = i == State.LIVING

    fun notStart(i: Int): Boolean = i == State.NOT_START

    /** The video model code (not a live status) says the video stays closed. */
    @JvmStatic
    fun isAlwaysClose(videoModel: Int): Boolean = videoModel == Model.ALWAYS_CLOSE
}
