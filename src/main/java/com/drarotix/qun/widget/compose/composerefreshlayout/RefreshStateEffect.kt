/*
 * Reacts to the load-more state: on InProgress it calls onRefresh and holds the layout at the
 * stored height, and while finishing it animates back to zero, then calls finish.
 */
package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 向上加载松开手指，滑到高度，自动加载更多
 */
@Composable
internal fun RefreshStateEffect(
    scope: CoroutineScope,
    state: RefreshLayoutState,
    onRefresh: () -> Unit,
    offsetState: MutableState<Int>,
) {

    LaunchedEffect(state, state.refreshState().state) {
        scope.launch {
            when {
                state.refreshState().state == State.InProgress -> {
                    onRefresh()
                    // The offset is negated so the layout moves up, opposite to the positive pull
                    // offset; a stored 120 gives -120.
                    state.animateOffset(-getRefreshOffset(offsetState).toFloat())
                }

                state.refreshState().state.isFinishing -> {
                    state.animateOffset(0f)
                    state.finish()
                }
            }
        }
    }
}
