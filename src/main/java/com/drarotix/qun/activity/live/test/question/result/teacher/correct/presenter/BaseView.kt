/*
 * Contract for the screen parts that CachePoolView builds, attaches to anchors and starts.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

import android.view.View

interface BaseView {

    /**
     * 是否显示
     */
    fun isShown():Boolean

    /**
     * Receives the view to hang this part on; the anchor may be null when it cannot be resolved.
     */
    fun attach(anchorView: View?, isOnlyOverride: Boolean)

    fun start() {

    }
}
