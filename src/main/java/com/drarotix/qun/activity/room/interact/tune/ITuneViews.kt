/*
 * Contract shared by each tune variant for laying out the main video renderer from three display
 * flags.
 */
package com.drarotix.qun.activity.room.interact.tune

import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer

interface ITuneViews {
    fun tune(videoMain: MySurfaceViewRenderer, isFullScreen: Boolean, isShowActorsBar: Boolean, isTopState: Boolean)
}
