/*
 * Connects a scrolling child to RefreshLayoutState through the nested scroll callbacks, and
 * handles finger drags only. onPreScroll runs before the child and first pulls a shown header or
 * footer back toward 0. onPostScroll takes the drag the child left unused, scaled by dragFactor,
 * unless either side is InProgress. onPreFling, on release, starts a refresh or load-more or
 * resets both sides. Each offset change is launched in scope rather than awaited, so the consumed
 * value goes back to the framework before the offset moves. scope and refreshState are lateinit
 * and must be set before the first callback.
 */
package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class RefreshNestedScrollConnection : NestedScrollConnection {

    private lateinit var scope: CoroutineScope
    lateinit var refreshState: RefreshLayoutState
        private set
    private var pullDownEnabled = false
    private var pullUpEnabled = false

    /**
     * Resistance for pulling: it is recomputed after each drag step and set back to initialFactor
     * on release.
     */
    private var dragFactor: Float = 0.0f
    private var initialFactor: Float = 0.0f

    private fun consumeDragDelta(available: Offset): Offset {
        // Drags toward a disabled side are left to the parent.
        if ((available.y > 0 && !pullDownEnabled) || (available.y < 0 && !pullUpEnabled)) return Offset.Zero
        val pulled = available.y * dragFactor
        val consumed = (refreshState.offset + pulled) - refreshState.offset
        dispatchScroll(consumed)
        updateDragFactor(if (available.y > 0) 1 else -1)
        // Reports all of available.y as consumed even though the offset moves only by the scaled
        // amount: with available.y 20 and dragFactor 0.5, the offset moves 10 and nothing is
        // passed on.
        return Offset(0f, available.y)
    }

    private fun consumeUpDelta(available: Offset): Offset {
        return when {
            available.y < 0 -> {
                if (refreshState.offset > 0 && pullDownEnabled) {
                    // Clamped at 0 so the rest goes to the child: with offset 30 and available.y
                    // -50, the offset moves -30 and -20 is left.
                    val expectedOffset = (refreshState.offset + available.y).coerceAtLeast(0f)
                    val consumed = expectedOffset - refreshState.offset
                    dispatchScroll(consumed)
                    Offset(0f, consumed)
                } else {
                    Offset.Zero
                }
            }
            // Reached for a downward or zero delta while the footer is showing; it clamps at 0 the
            // same way and does not check pullUpEnabled.
            refreshState.offset < 0 -> {
                val expectedOffset = (refreshState.offset + available.y).coerceAtMost(0f)
                val consumed = expectedOffset - refreshState.offset
                dispatchScroll(consumed)
                Offset(0f, consumed)
            }
            else -> Offset.Zero
        }
    }

    private fun dispatchScroll(delta: Float) {
        scope.launch {
            refreshState.dispatchScrollDelta(delta)
        }
    }

    private fun updateDragFactor(direction: Int) {
        val extent = if (direction > 0) refreshState.positiveExtent else refreshState.negativeExtent
        // 0.9 minus the fraction already pulled, floored at 0: with extent 200 and offset 90 this
        // gives 0.45, and from offset 180 on the factor is 0, so the pull stops.
        dragFactor = (0.9f - abs(refreshState.offset) / extent).coerceAtLeast(0f)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        if (source != NestedScrollSource.Drag) return Offset.Zero
        // Disabled nested scroll if refreshing or loading more.
        if (refreshState.getHeaderState().state == State.InProgress ||
            refreshState.getFooterState().state == State.InProgress
        ) return Offset.Zero
        return consumeDragDelta(available)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        when {
            // Release checks the header first. Without ReadyForAction and hasMoreData, both sides
            // reset to IDLE unless one of them is refreshing or showing its result.
            refreshState.getHeaderState().state == State.ReadyForAction
                    && refreshState.getHeaderState().hasMoreData -> refreshState.setHeaderInProgress()

            refreshState.getFooterState().state == State.ReadyForAction
                    && refreshState.getFooterState().hasMoreData -> refreshState.setFooterInProgress()

            else -> {
                val busy = arrayOf(State.InProgress, State.Success, State.Failed)
                // Keeps a running refresh or a shown result from being cleared by a release.
                if (refreshState.getHeaderState().state !in busy &&
                    refreshState.getFooterState().state !in busy
                ) refreshState.reset()
            }
        }
        dragFactor = initialFactor
        // Returns zero, so the whole fling velocity is left to the child.
        return Velocity.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source != NestedScrollSource.Drag) return Offset.Zero
        return consumeUpDelta(available)
    }
}
