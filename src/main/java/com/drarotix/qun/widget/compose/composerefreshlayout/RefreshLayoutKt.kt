/*
 * Reads a pixel offset held in a MutableState<Int>; both public getters return its current value
 * unchanged.
 */
package com.drarotix.qun.widget.compose.composerefreshlayout

import androidx.compose.runtime.MutableState

public fun getPullOffset(state: MutableState<Int>): Int = state.readPullOffset()

public fun getRefreshOffset(state: MutableState<Int>): Int = state.readRefreshOffset()

private fun MutableState<Int>.readPullOffset(): Int = value

private fun MutableState<Int>.readRefreshOffset(): Int = value
