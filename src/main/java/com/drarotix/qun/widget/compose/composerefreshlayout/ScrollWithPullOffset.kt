/*
 * Keeps the scrollable content in step with the pull offset: on InProgress it records the offset,
 * and while finishing it scrolls by how far the offset moved.
 */
package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlin.jvm.internal.Ref

//下拉加载
internal suspend fun scrollWithPullOffset(
    state: RefreshLayoutState,
    offsetRef: Ref.FloatRef,
    scrollableState: ScrollableState,
) {

    when {
        state.pullState().state == State.InProgress -> {
            offsetRef.element = state.offset
        }

        state.pullState().state.isFinishing -> {
            // Recorded 120 and offset now 80 gives a scroll of 40; storing 80 makes the next call
            // scroll only the further change.
            val delta = offsetRef.element - state.offset
            offsetRef.element = state.offset
            if (delta != 0f) scrollableState.animateScrollBy(delta)
        }
    }
}
