package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 下拉松开手指，滑到高度，启动
 */
@Composable
internal fun PullStateEffect(
    scope: CoroutineScope,
    state: RefreshLayoutState,
    onRefresh: () -> Unit,
    offsetState: MutableState<Int>,
) {

    // Keyed on state and its current pull state, so this runs again whenever the pull state
    // changes or a different RefreshLayoutState is passed.
    LaunchedEffect(state, state.pullState().state) {
        scope.launch {
            when {
                // onRefresh runs before the animation starts, then the content is held at the pull
                // height as a positive offset.
                state.pullState().state == State.InProgress -> {
                    onRefresh()
                    state.animateOffset(getPullOffset(offsetState).toFloat())
                }

                // Slides back to zero before finish(), so finish() only runs once the content has
                // returned.
                state.pullState().state.isFinishing -> {
                    state.animateOffset(0f)
                    state.finish()
                }
            }
        }
    }
}
