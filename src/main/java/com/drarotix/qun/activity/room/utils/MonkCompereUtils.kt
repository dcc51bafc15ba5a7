/*
 * Declares only an empty companion object, so it adds no behaviour.
 */
package com.drarotix.qun.activity.room.utils

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class MonkCompereUtils {

    companion object {
    }
}
