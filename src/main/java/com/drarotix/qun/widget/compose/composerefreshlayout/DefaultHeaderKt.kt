/*
 * Draws the header of a pull-to-refresh layout from the status held in a RefreshLayoutState. Each
 * recomposition maps the header status and its isLoadMore flag to a label and to one 40dp icon
 * slot: a down arrow, an up arrow, a spinning loading image or an empty box. The label is kept in
 * remembered state, so statuses that produce no new text leave the previous label on screen. A
 * private helper formats the current time for the label.
 */
package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.drarotix.qun.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Reads only state.header.status and state.header.isLoadMore, and recomposes whenever the caller's
 * state object reports a change in them.
 */
@Composable
fun renderDefaultHeader(state: RefreshLayoutState) {
    // Remembered across recompositions, unlike refresh and showRefreshIcon, which are rebuilt on
    // every pass.
    var sTime by remember{mutableStateOf("")}
    var refresh = ""
    var showRefreshIcon = false
    // Every branch except Resetting assigns refresh, so only Resetting leaves it empty.
    when (state.header.status) {
        State.Resetting -> Unit
        // With isLoadMore true, the down arrow is shown with the current time. With it false, the
        // fixed no-more-data text is shown and no icon is chosen here.
        State.IDLE, State.Dragging -> if (state.header.isLoadMore) {
            showRefreshIcon = true
            refresh = "更新于：" + getCurrentTimeText()
        } else {
            refresh = "没有更多数据了"
        }
        // These four statuses all show the current time, read again on each recomposition.
        State.ReadyForAction, State.InProgress, State.Success, State.Failed ->
            refresh = "更新于：" + getCurrentTimeText()
    }
    // An empty refresh from Resetting skips this assignment, so the header keeps its last label
    // while it resets.
    if (refresh.isNotEmpty()) {
        sTime = refresh
    }

    Column(
        Modifier
    ) {

        // This hint text is shown in every status. It is not tied to the when block above.
        Box(Modifier.align(Alignment.CenterHorizontally)) {
            Text(
                text = "松开可以刷新",
                Modifier
                    .align(Alignment.CenterStart)
                    .clickable { },
            )

        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Checked in order: the isLoadMore arrow takes precedence even when status is
            // ReadyForAction or InProgress, although in those statuses showRefreshIcon stays
            // false.
            if (showRefreshIcon) {
                Box(modifier = Modifier
                    .size(40.dp)
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                ) {
                    Image(
                        painter = painterResource(
                            id = R.drawable.z_arrow_down
                        ),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center))
                }
            } else if (state.header.status == State.ReadyForAction) {
                Box(modifier = Modifier
                    .size(40.dp)
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                ) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.z_arrow_down
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(0.dp, 0.dp, 0.dp, 0.dp)
                            .graphicsLayer {
                                // A 180 degree turn makes the same down-arrow drawable point up in
                                // ReadyForAction.
                                rotationZ = 180f
                            },
                    )
                }
            } else if (state.header.status == State.InProgress) {
                Box(modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(40.dp)
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                ) {
                    // Spins the loading image continuously while refreshing
                    val anim = rememberInfiniteTransition()
                    // Runs from 0 to 360 degrees linearly over 3000 ms and repeats, which is 120
                    // degrees per second, for as long as this branch stays in composition.
                    val angle by anim.animateFloat(
                        0f, 360f,
                        infiniteRepeatable(
                            tween(durationMillis = 3000, easing = LinearEasing),
                        )
                    )
                    Image(
                        painter = painterResource(
                            id = R.drawable.pulldown_top_loading1
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .graphicsLayer {
                                rotationZ = angle
                            }
                            .align(Alignment.Center),
                    )
                }
            } else {
                // An empty box of the same size keeps the label in the same horizontal position
                // when no icon is shown.
                Box(modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(40.dp)
                    .padding(0.dp, 0.dp, 0.dp, 0.dp),
                )
            }

            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .height(40.dp)
            ) {
                // Shows the remembered text, not refresh, so the label persists through Resetting.
                Text(text = sTime, modifier = Modifier.align(Alignment.CenterStart))
            }
        }
    }
}

private fun getCurrentTimeText(): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()
    // The pattern gives month-day and a 24-hour time. For example, 5 March at 14:07 becomes "03-05
    // 14:07".
    return SimpleDateFormat("MM-dd HH:mm").format(calendar.time)
}
