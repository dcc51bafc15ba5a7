/*
 * Holds the pull-to-refresh model: a header state, a footer state and one shared vertical offset,
 * where a positive offset belongs to the header and a negative one to the footer.
 * dispatchScrollDelta moves the offset and turns the matching side Dragging or ReadyForAction
 * against its trigger. finishRefresh and finishLoadMore show Success or Failed, wait, then switch
 * to Resetting. Offset changes go through one MutatorMutex, so a new drag delta or animation
 * cancels the one still running. Both side states are Compose snapshot state, so composables
 * reading them recompose on every change.
 */
package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.delay

@Stable
class RefreshLayoutState {
    /**
     * Both sides start IDLE with hasMoreData true.
     */
    private var headerState: MutableState<RefreshState> =
        mutableStateOf(RefreshState(State.IDLE, true))
    private var footerState: MutableState<RefreshState> =
        mutableStateOf(RefreshState(State.IDLE, true))

    private var offsetAnimatable: Animatable<Float, AnimationVector1D> = Animatable(0f)
    /**
     * mutate cancels any earlier mutation still running, so a drag delta stops an animateOffsetTo
     * in progress, and the reverse.
     */
    private var mutatorMutex: MutatorMutex = MutatorMutex()

    var negativeExtent: Int = 0
        private set
    var positiveExtent: Int = 0
        private set

    /**
     * Thresholds for ReadyForAction: with positiveTrigger 100, offset 80 and delta 30 give 110, so
     * the header becomes ReadyForAction; 80 plus 10 gives 90 and stays Dragging.
     */
    var positiveTrigger: Int = 0
        private set
    var negativeTrigger: Int = 0
        private set

    val offset: Float
        get() = offsetAnimatable.value

    private fun setFooterState(state: RefreshState) {
        footerState.value = state
    }

    private fun setHeaderState(state: RefreshState) {
        headerState.value = state
    }

    suspend fun animateOffsetTo(target: Float)
            : AnimationResult<Float, AnimationVector1D> {
        return mutatorMutex.mutate {
            offsetAnimatable.animateTo(target = target)
        }
    }

    suspend fun dispatchScrollDelta(delta: Float) {
        mutatorMutex.mutate {
            val newOffset = offsetAnimatable.value + delta
            // When newOffset is exactly 0, neither side changes state.
            when {
                newOffset > 0f -> setHeaderState(
                    headerState.value.copy(
                        state = if (newOffset < positiveTrigger) State.Dragging else State.ReadyForAction
                    )
                )
                newOffset < 0f -> setFooterState(
                    footerState.value.copy(
                        state = if (newOffset > negativeTrigger) State.Dragging else State.ReadyForAction
                    )
                )
            }
            // The offset jumps with no animation, after the side state has been set.
            offsetAnimatable.snapTo(newOffset)
        }
    }

    suspend fun finishRefresh(
        success: Boolean,
        hasMoreData: Boolean,
        delayMillis: Long
    ) {
        setHeaderState(
            headerState.value.copy(
                state = if (success) State.Success else State.Failed
            )
        )
        delay(delayMillis)
        // The header is replaced whole with Resetting and the new hasMoreData, but the footer only
        // gets hasMoreData, so its loading state stays as it was.
        setHeaderState(RefreshState(State.Resetting, hasMoreData))
        setFooterState(footerState.value.copy(hasMoreData = hasMoreData))
    }

    suspend fun finishLoadMore(
        success: Boolean,
        hasMoreData: Boolean,
        delayMillis: Long
    ) {
        setFooterState(
            footerState.value.copy(
                state = if (success) State.Success else State.Failed
            )
        )
        // Suspends so the result stays visible for delayMillis; the header is not touched here.
        delay(delayMillis)
        setFooterState(RefreshState(State.Resetting, hasMoreData))
    }

    fun getHeaderState(): RefreshState {
        return headerState.value
    }

    fun getFooterState(): RefreshState {
        return footerState.value
    }

    fun reset() {
        // Writes only when the state differs, and keeps hasMoreData as it is.
        if (getHeaderState().state != State.IDLE) {
            setHeaderState(getHeaderState().copy(state = State.IDLE))
        }
        if (getFooterState().state != State.IDLE) {
            setFooterState(getFooterState().copy(state = State.IDLE))
        }
    }

    fun setFooterInProgress() {
        setFooterState(getFooterState().copy(state = State.InProgress))
    }

    fun setHeaderInProgress() {
        setHeaderState(getHeaderState().copy(state = State.InProgress))
    }

    /**
     * Kept as a data class so the methods can change one field through copy.
     */
    data class RefreshState(val state: State, val hasMoreData: Boolean)
}
